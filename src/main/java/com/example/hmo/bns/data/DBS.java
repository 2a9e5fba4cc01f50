/*
 * Keeps the app's local state in one SQLite database: reactions to news, posts and comments,
 * settings, navigation and custom tabs, followed topics, sources, cities, teams and users, blocked
 * users, saved and cached news, and engagement scores. Every method reads and writes through the
 * static database field, which the constructor assigns, so a DBS must be built (normally via
 * getInstance) before any static method runs. onCreate declares each table with CREATE TABLE IF
 * NOT EXISTS and onUpgrade simply reruns it. Engagement methods append scored rows that the
 * ranking queries later add up with SUM and GROUP BY to pick sources, topics and users to suggest.
 */
package com.example.hmo.bns.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Learner;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Extends SQLiteOpenHelper, so the framework decides whether onCreate or onUpgrade runs when the
 * database is first opened, based on the stored version compared with dbversion.
 */
public class DBS extends SQLiteOpenHelper {

    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes existing installs go through
     * onUpgrade on their next open, which here only adds tables that do not exist yet.
     */
    public static final int dbversion = 2009;
    /**
     * File name of the database in the app's private database directory; changing it starts a new,
     * empty database and leaves the old file where it is.
     */
    public static final  String dbname = "db";
    /**
     * Cached helper returned by getInstance; calling the constructor directly builds another
     * helper and also reassigns the shared static database field.
     */
    private static  DBS mInstance= null;
    /**
     * Holds the application context, which checkSetting and trackNewsN pass to Setting and Tools
     * lookups.
     */
    public Context context;
    /**
     * Static handle shared by all instance and static methods; it is set in the constructor, so
     * static calls made before any DBS exists hit a null reference.
     */
    static SQLiteDatabase database;
    public DBS(Context context ){
        super(context, dbname, null,  dbversion);
        // Keeps the application context instead of the caller's, so a long-lived helper does not
        // hold a reference to a short-lived activity.
        this.context = context.getApplicationContext();
        // getWritableDatabase creates or opens the file and runs onCreate or onUpgrade before it
        // returns, so every table exists by the time the constructor finishes.
        database = this.getWritableDatabase();
    }
    /**
     * Lazily creates the single helper on the first call; later calls ignore their ctx argument
     * and return the same object.
     */
    public static DBS getInstance(Context ctx) {
        // Use the application context.
        if (mInstance == null) {
            // Passes the application context so the cached helper is tied to the process, not to
            // whichever screen called first.
            mInstance = new DBS(ctx.getApplicationContext());
        }
        return mInstance;
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because every statement in onCreate uses IF NOT EXISTS, an upgrade keeps all existing
        // tables and rows untouched and only creates tables that are missing; a changed column
        // list on an existing table is not applied.
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Reaction tables are keyed by item id, so each news, post or comment id holds at most one
        // row, and type records which reaction was chosen.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UPostsLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsFeedLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CommentLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PostCommentLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
        // Settings stores each flag as the text "ok" or "ko" rather than a number; the readers
        // treat any value other than "ok" as off.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`id`INTEGER PRIMARY KEY, `svalue`TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Topics` (`id`INTEGER PRIMARY KEY, `topicName`TEXT,`edition`INTEGER,`ordre`INTEGER,`topicPhoto`TEXT)");
        // Banned sources keep their name and url so bannedSources can list them without another
        // lookup.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BANNEDSOURCES` (`id`INTEGER PRIMARY KEY,`name`TEXT,`url`TEXT)");
        // The AUTOINCREMENT ids increase with each insert, which is what cleanEngagements relies
        // on to keep only the latest 100 rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Engagements` (`id`INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`source`INTEGER,`points`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `EngagementsTopics` (`id`INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,`topic`INTEGER,`points`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `News` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`temsnews`TEXT,`isbreaking`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsCache` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`temsnews`TEXT,`isbreaking`INTEGER,`breakingstate`INTEGER,`usedFor`INTEGER,`ordre`INTEGER,`dashcall`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sources` (`idsource`INTEGER PRIMARY KEY, `namesource`TEXT, `urlsource`TEXT, `iconsource`TEXT)");
        // These user tables have no primary key or unique column, so the schema itself does not
        // stop the same value from being stored twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS `followinguser` (`followed`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Tooltip` (`id`INTEGER PRIMARY KEY )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bannedaUsers` (`userid`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `blockedUsers` (`u_publicKey`TEXT)");
        // Id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid; when an insert leaves it
        // out, SQLite assigns the next free rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNews` (`Id`INTEGER PRIMARY KEY, `Time`TEXT,`Source`INTEGER,`Topic`INTEGER,`Local`INTEGER, `isBreaking`INTEGER, `isVideo`INTEGER,`Score`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNewsTopics` (`NewsId`INTEGER PRIMARY KEY, `TopicId`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingSourcesGo` (`SourceId`INTEGER PRIMARY KEY, `IsFollowing`INTEGER,`SourceName`TEXT,`SourceUrl`TEXT,`SourceIcon`TEXT,`Isverified`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingTopicsGo` (`TopicId`INTEGER PRIMARY KEY, `IsFollowing`INTEGER, `IsRoot`INTEGER,`TopicName`TEXT,`TopicPhoto`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingLocalsGo` (`LocalId`INTEGER PRIMARY KEY,`cityname`TEXT,`cityShortname`TEXT,`state`TEXT,`countryShortName`TEXT,`countryLongName`TEXT,`region`TEXT,`country`INTEGER )");
        // Saved articles keep their own copy of text and a save timestamp string, so they survive
        // when the caches are trimmed or cleared.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SavedNewsGo` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`htmlnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`tempsnews`TEXT,`tempssavenews`TEXT,`isbreaking`INTEGER,`breakingstate`INTEGER,`ordre`INTEGER)");
        // Per-tab feed cache: tab groups the rows, while dashcall and ordre give the display order
        // used by getCacheNewsGo, and the counters keep likes, comments and shares for offline
        // display.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsCacheGo` (`idnews`INTEGER PRIMARY KEY, `titlenews`TEXT, `imagenews`TEXT,`textnews`TEXT,`sourcenews`INTEGER,`topicnews`INTEGER,`urlnews`INTEGER,`temsnews`TEXT,`isbreaking`INTEGER,`breakingstate`INTEGER,`likes`INTEGER,`dislikes`INTEGER,`comments`INTEGER,`shares`INTEGER,`tab`INTEGER,`viewType`INTEGER,`ordre`INTEGER,`dashcall`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackEngagement3g` (`Id`INTEGER PRIMARY KEY, `User`TEXT,`Score`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bannMe3g` (`userid`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Sections` (`id`INTEGER PRIMARY KEY, `sectionName`TEXT,`sectionEdition`INTEGER,`sectionLocal`INTEGER,`sectionOrdre`INTEGER,`sectionPhoto`TEXT)");
        // TopicsN, TopicsGo and the TrackNews variants share one layout; TopicsGo and TrackNewsX
        // are the pair used by trackNewsN and getAllTopicsWithScoreN.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TopicsN` (`id`INTEGER PRIMARY KEY, `topicName`TEXT,`edition`INTEGER,`country`INTEGER,`ordreTopic`INTEGER,`topicPhoto`TEXT, `isinterestTopic`INTEGER, `isfollowedFopic`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNewsN` (`Id`INTEGER PRIMARY KEY, `Time`TEXT,`Source`INTEGER,`Topic`INTEGER,`Local`INTEGER, `isBreaking`INTEGER, `isVideo`INTEGER,`Score`INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS `TopicsGo` (`id`INTEGER PRIMARY KEY, `topicName`TEXT,`edition`INTEGER,`country`INTEGER,`ordreTopic`INTEGER,`topicPhoto`TEXT, `isinterestTopic`INTEGER, `isfollowedFopic`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrackNewsX` (`Id`INTEGER PRIMARY KEY, `Time`TEXT,`Source`INTEGER,`Topic`INTEGER,`Local`INTEGER, `isBreaking`INTEGER, `isVideo`INTEGER,`Score`INTEGER)");

        // timecreated holds whole seconds since the epoch, written by addnewsnotif and used by
        // getNotifNews to pick the most recent entry.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsNotif` (`idnews`INTEGER PRIMARY KEY, `timecreated`INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS `Tabs` (`idtab`INTEGER PRIMARY KEY, `titletab`TEXT,`isactive`INTEGER,`ishide`INTEGER,`ordertab`INTEGER,`type`INTEGER,`istopic`INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingTeam` (`TeamId`INTEGER PRIMARY KEY)");
        // Custom tabs carry the country and language they belong to, so one table can hold tabs
        // for several editions at once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CustomTabs` (`idtab`INTEGER PRIMARY KEY, `titletab`TEXT,`countrytab`INTEGER,`languetab`INTEGER,`keywordstab`TEXT,`typetab`INTEGER,`ordertab`INTEGER,`linktab`TEXT)");




    }
    /**
     * CONFLICT_REPLACE on the id primary key means recording the same tip twice leaves a single
     * row; any failure is printed and swallowed.
     */
    public void addTooltip(int tip){
        try {
            ContentValues values = new ContentValues();
            values.put("id", tip);
            database.insertWithOnConflict("Tooltip", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns true once addTooltip has stored this tip id, letting callers show each tooltip only
     * until it has been recorded.
     */
    public boolean checkTooltip(int tip){
        boolean istip = false;
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT * FROM Tooltip WHERE id= "+ tip, new String[]{});
            if (cursor.moveToNext()){
                istip = true;
            }
        }finally {
            cursor.close();
        }
        return istip;
    }

    /**
     * Records the user's public key in bannMe3g; that table has no unique column, so
     * CONFLICT_REPLACE cannot merge repeats and repeated calls can leave several identical rows.
     */
    public static void blockMe(User user){

        try {
            ContentValues values = new ContentValues();
            values.put("userid",user.getPublickey());
            database.insertWithOnConflict("bannMe3g", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Builds one User per bannMe3g row with only the public key filled in; no other user fields
     * are stored in that table.
     */
    public static ArrayList<User> BlockMeUsers(){
        ArrayList<User> users = new ArrayList<>();
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT * FROM bannMe3g ", new String[]{});
            while (cursor.moveToNext()){
                User user = new User();
                user.setPublickey(cursor.getString(cursor.getColumnIndex("userid")));
                users.add(user);
            }
        }finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Same shape as BlockMeUsers but reads blockedUsers, the list written by blockUser and cleared
     * by unblockUser or clearuserData.
     */
    public static ArrayList<User> BlockedUsers(){
        ArrayList<User> users = new ArrayList<>();
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT * FROM blockedUsers ", new String[]{});
            while (cursor.moveToNext()){
                User user = new User();
                user.setPublickey(cursor.getString(cursor.getColumnIndex("u_publicKey")));
                users.add(user);
            }
        }finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Uses a bound ? parameter for the key, so the key text is matched exactly; any query error is
     * printed and the method returns false.
     */
    public static boolean isBlockedme(User user){
        boolean result=false;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM bannMe3g WHERE userid=?", new String[]{String.valueOf(user.getPublickey())});
            if (cursor.moveToNext()){
                result = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return result;
    }
    /**
     * Empties bannMe3g in one statement; errors are printed rather than thrown.
     */
    public static void cleanblockMe(){
        try {
            database.execSQL("DELETE FROM bannMe3g");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Clears all per-user scores collected by trackengagement; a failure is silently ignored.
     */
    public static void cleanengagementsgo(){
        try {
            database.execSQL("DELETE FROM TrackEngagement3g");
        }catch (Exception ignore){}
    }
    /**
     * Returns every stored navigation tab by ascending ordertab; ishide and istopic are read as
     * integers where only 1 means true, and type is set to 0 for every tab whatever the stored
     * column holds.
     */
    public static ArrayList<TabsNavigation> getalltabs(){
        ArrayList<TabsNavigation> tabs = new ArrayList<>();
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT * FROM Tabs ORDER BY ordertab ASC", new String[]{});
            while (cursor.moveToNext()) {
                TabsNavigation tab = new TabsNavigation();
                tab.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("idtab"))));
                tab.setTitle(cursor.getString(cursor.getColumnIndex("titletab")));
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("ishide"))) == 1) {
                    tab.setIshide(true);
                } else {
                    tab.setIshide(false);
                }
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("istopic"))) == 1) {
                    tab.setIstopic(true);
                } else {
                    tab.setIstopic(false);
                }
                tab.setOrdertab(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ordertab"))));
                tab.setType(0);
                tabs.add(tab);
            }
        }finally {
            cursor.close();
        }
        return tabs;
    }

    /**
     * Same mapping as getalltabs but only rows with istopic=1, still sorted by ordertab.
     */
    public static ArrayList<TabsNavigation> getalltabsTopic(){
        ArrayList<TabsNavigation> tabs = new ArrayList<>();
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT * FROM Tabs where istopic=1 ORDER BY ordertab ASC", new String[]{});
            while (cursor.moveToNext()){
                TabsNavigation tab = new TabsNavigation();
                tab.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("idtab"))));
                tab.setTitle(cursor.getString(cursor.getColumnIndex("titletab")));
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("ishide"))) == 1 ){
                    tab.setIshide(true);
                }else {
                    tab.setIshide(false);
                }
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("istopic"))) == 1 ){
                    tab.setIstopic(true);
                }else {
                    tab.setIstopic(false);
                }
                tab.setOrdertab(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ordertab"))));
                tab.setType(0);
                tabs.add(tab);
            }
        }finally {
            cursor.close();
        }
        return tabs;

    }
    /**
     * Filters custom tabs by the current default country and edition from Tools, so tabs for other
     * editions stay stored but are not returned; each result is flagged as a custom tab.
     */
    public static ArrayList<TabsNavigation> getAllCustomTabs(Context context){
        int country=Tools.defaultLocal(context);
        int langue=Tools.defaultEdition(context);
        ArrayList<TabsNavigation> tabs = new ArrayList<>();
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM CustomTabs where countrytab="+country+" and languetab="+langue+" ORDER BY ordertab ASC", new String[]{});
            while (cursor.moveToNext()){
                TabsNavigation tab = new TabsNavigation();
                tab.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("idtab"))));
                tab.setTitle(cursor.getString(cursor.getColumnIndex("titletab")));
                tab.setCountrytab(Integer.parseInt(cursor.getString(cursor.getColumnIndex("countrytab"))));
                tab.setLanguetab(Integer.parseInt(cursor.getString(cursor.getColumnIndex("languetab"))));
                tab.setKeywords(cursor.getString(cursor.getColumnIndex("keywordstab")));
                tab.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("typetab"))));
                tab.setOrdertab(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ordertab"))));
                tab.setLinkweb(cursor.getString(cursor.getColumnIndex("linktab")));
                tab.setIscustomTab(true);
                tabs.add(tab);
            }
        }finally {
            cursor.close();
        }
        return tabs;
    }
    /**
     * Upserts by idtab: adding a tab whose id already exists replaces every column with the new
     * values.
     */
    public static void addnewCustomTab(TabsNavigation tabsNavigation){
        try {

            ContentValues values = new ContentValues();
            values.put("idtab", tabsNavigation.getId());
            values.put("titletab", tabsNavigation.getTitle());
            values.put("countrytab", tabsNavigation.getCountrytab());
            values.put("languetab", tabsNavigation.getLanguetab());
            values.put("keywordstab",tabsNavigation.getKeywords());
            values.put("typetab",tabsNavigation.getType());
            values.put("ordertab", tabsNavigation.getOrdertab());
            values.put("linktab", tabsNavigation.getLinkweb());
            database.insertWithOnConflict("CustomTabs", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Decides visibility in two steps: a stored row with ishide=1 wins; otherwise a non-topic tab
     * is visible, while a topic tab is hidden unless a Tabs row exists for it. Example: topic tab
     * 12 with no row gives true, non-topic tab 12 with no row gives false.
     */
    public static boolean istabhide(TabsNavigation tabsNavigation){
        boolean ishide = false;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM Tabs WHERE "+ " idtab= " +tabsNavigation.getId() + " AND ishide=1  ", new String[]{});
            if(cursor.moveToNext())
                ishide = true;
        }finally {
            cursor.close();
        }
        if (ishide == true){
            return true;
        }
        // a topic tab that is no longer stored counts as hidden
        if (tabsNavigation.isIstopic() == false){
            return false;
        }else {
            if (istabexist(tabsNavigation.getId()) == false)
                return true;
            else
                return false;
        }

    }
    /**
     * A tab without a row is inserted visible (ishide 0) at the given order, whatever its own hide
     * flag says; an existing row only gets its ordertab changed and keeps its visibility.
     */
    public static void updateordertabandadd(TabsNavigation tabsNavigation,int ordertab){
        if (istabexist(tabsNavigation.getId())==false){
            addnewTab(tabsNavigation,0,ordertab);
        }else {
            try {
                database.execSQL("UPDATE Tabs SET ordertab =" + ordertab + " WHERE idtab=" + tabsNavigation.getId());
            }catch (Exception e){}
        }
    }
    /**
     * Differs from updateordertabandadd only for new rows: the tab's own isIshide flag decides
     * whether it is stored hidden (1) or visible (0).
     */
    public static void updateordertab(TabsNavigation tabsNavigation,int ordertab){
        if (istabexist(tabsNavigation.getId())==false){
            addnewTab(tabsNavigation,tabsNavigation.isIshide() == true? 1 : 0,ordertab);
        }else {
            try {
                database.execSQL("UPDATE Tabs SET ordertab =" + ordertab + " WHERE idtab=" + tabsNavigation.getId());
            }catch (Exception e){}
        }
    }
    /**
     * For an existing row only ishide changes; a missing row is inserted with the tab id as its
     * order, so tab 7 gets ordertab 7.
     */
    public static void updateDisplaytab(TabsNavigation tabsNavigation,int ishide){
        if (istabexist(tabsNavigation.getId())==false){
            addnewTab(tabsNavigation,ishide,tabsNavigation.getId());
        }else {
            try {
                database.execSQL("UPDATE Tabs SET ishide =" + ishide + " WHERE idtab=" + tabsNavigation.getId());
            }catch (Exception e){}
        }
    }
    /**
     * Inserts or replaces a Tabs row; a negative ordertab means the tab's own order is used, so
     * ordertab -1 with getOrdertab() 3 stores 3.
     */
    public static void addnewTab(TabsNavigation tabsNavigation, int ishide, int ordertab){

        if (ordertab < 0) {
            ordertab = tabsNavigation.getOrdertab();
        }
        try {

            ContentValues values = new ContentValues();
            values.put("idtab", tabsNavigation.getId());
            values.put("titletab", tabsNavigation.getTitle());
            values.put("isactive", tabsNavigation.isIsactive());
            values.put("ishide", ishide);
            values.put("ordertab",ordertab);
            values.put("type",tabsNavigation.getType());
            // istopic is stored as 1 or 0 so the istopic=1 filter in getalltabsTopic and the
            // checks in getalltabs can match it.
            values.put("istopic",tabsNavigation.isIstopic()==true? 1 : 0);
            database.insertWithOnConflict("Tabs", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }catch (Exception e){}

    }
    /**
     * Existence check used by the update methods to choose between inserting a new row and
     * updating the existing one.
     */
    public static boolean istabexist(int tabid){
        boolean istab = false;
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT * FROM Tabs WHERE "+ " idtab= " +tabid, new String[]{});
            if(cursor.moveToNext())
                istab = true;
        }finally {
            cursor.close();
        }
        return istab;

    }
    /**
     * Uses plain insert, which returns -1 instead of throwing when the id is already stored, so an
     * existing row keeps its old value; this is why updateSetting deletes first.
     */
    public void addSetting(Setting setting){
        ContentValues values = new ContentValues();
        String option = "ko";
        if (setting.getActive()){
            option = "ok";
        }
        values.put("id", setting.getId());
        values.put("svalue", option);
        database.insert("Settings",null,values);


    }
    public void removeSetting(Setting setting){
        database.execSQL("DELETE FROM Settings WHERE id="+setting.getId());
    }
    /**
     * Delete-then-insert order matters: reversing it would leave the old value in place because
     * addSetting does not replace.
     */
    public void updateSetting(Setting setting){
        removeSetting(setting);
        addSetting(setting);
    }
    /**
     * Any svalue other than "ok" reads as inactive; errors while reading are printed and the
     * settings gathered so far are returned.
     */
    public static ArrayList<Setting> getallSettingsdb(){
        ArrayList<Setting> settings = new ArrayList<>();
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM Settings ", new String[]{});
            while (cursor.moveToNext()){
                Setting setting = new Setting();
                setting.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                if (cursor.getString(cursor.getColumnIndex("svalue")).equals("ok")){
                    setting.setActive(true);
                }else {
                    setting.setActive(false);
                }
                settings.add(setting);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return settings;
    }
    /**
     * Looks the id up among the app's general and notification settings; when found, the stored
     * value wins over that setting's own default, and when not found or on any error the caller's
     * defaultValue is returned.
     */
    public boolean checkSetting(int id,boolean defaultValue){
        boolean result = defaultValue;
        try {
            ArrayList<Setting> settings = new ArrayList<>();
            settings.addAll(Setting.getSettings(context));
            settings.addAll(Setting.getNotificationsSettings(context));
            for (Setting setting:settings){
                if (setting.getId() == id){
                    result = isSettingActive(setting,setting.getActive());
                    break;
                }
            }
        }catch (Exception ignore){}

        return result;
    }

    /**
     * A stored row overrides defaultValue: "ok" gives true and any other text gives false; with no
     * row the default is returned unchanged.
     */
    public boolean isSettingActive(Setting setting, boolean defaultValue){

        boolean active = defaultValue;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM Settings WHERE "+ " id= " +setting.getId() , new String[]{});
            if(cursor.moveToNext())           {
                if (cursor.getString(cursor.getColumnIndex("svalue")).equals("ok")){
                    active = true;
                }else {
                    active = false;
                }
            }else {
                active = defaultValue;
            }
        }finally {

            cursor.close();
        }

        return active;


    }

    /**
     * Returns early when the topic already has a Topics row, so a second follow does not attempt a
     * duplicate primary key insert.
     */
    public void followTopic(Topic topic){
        if (isTopicFollowed(topic.getId()))
            return;
        ContentValues values = new ContentValues();
        values.put("id", topic.getId());
        values.put("topicName", topic.getTitle());
        values.put("topicPhoto", topic.getPhoto());
        values.put("edition", topic.getEdition());
        values.put("ordre", topic.getOrdre());
        database.insert("Topics", null, values);
    }

    /**
     * Returns only the ids of Topics rows; titles, photos and other fields are left unset on the
     * returned objects.
     */
    public ArrayList<Topic> followedTopics(){
        ArrayList<Topic> topics = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM Topics", new String[]{});
        while (cursor.moveToNext()){
            Topic topic = new Topic();
            topic.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
            topics.add(topic);
        }
        try {
            cursor.close();
        }catch (Exception ignore){}
        return topics;
    }



    /**
     * Deletes the followed city and, when it was the primary city, clears that preference and
     * passes the city with 0 to DAOG2.updateFollowedCity; errors in that second step are ignored.
     */
    public void deletefollowingLocalCity(Context context,City city){
        database.execSQL("DELETE FROM FollowingLocalsGo WHERE LocalId="+city.getId());
        try{
            if (city.getId() == Tools.getPrimaryCity(context)){
                Tools.removePrimaryCity(context);
                DAOG2.updateFollowedCity(city,0, context);
            }
        }catch (Exception ignore){}


    }
    public static void clearCities(Context context){
        // Removes every followed city regardless of the context argument.
        database.execSQL("DELETE FROM FollowingLocalsGo ");
    }
    /**
     * Deletes custom tabs only for the current default country and edition, leaving tabs of other
     * editions stored.
     */
    public static void clearCustomTabs(Context context){
        int country=Tools.defaultLocal(context);
        int langue=Tools.defaultEdition(context);
        try {
            database.execSQL("DELETE FROM CustomTabs WHERE countrytab=" + country + " and languetab=" + langue + "   ");
        }catch (Exception ignore){}
    }

    /**
     * All deletes share one try block, so a failure stops the remaining tables from being cleared;
     * settings, tabs and news caches are not touched here.
     */
    public static void clearuserData(Context context){
        try {
        database.execSQL("DELETE FROM followinguser ");
        database.execSQL("DELETE FROM Engagements ");
        database.execSQL("DELETE FROM EngagementsTopics ");
        database.execSQL("DELETE FROM bannedaUsers ");
        database.execSQL("DELETE FROM blockedUsers ");
        database.execSQL("DELETE FROM TrackNews ");
        database.execSQL("DELETE FROM TrackNewsTopics ");
        database.execSQL("DELETE FROM FollowingSourcesGo ");
        database.execSQL("DELETE FROM FollowingTopicsGo ");
        database.execSQL("DELETE FROM FollowingLocalsGo ");
        database.execSQL("DELETE FROM SavedNewsGo ");
        database.execSQL("DELETE FROM TrackEngagement3g ");

        }catch (Exception ignore){}
    }
    public static void clearTopicsGo(){
        try {
            database.execSQL("DELETE FROM TopicsGo");
        }catch (Exception ignore){}

    }
    /**
     * Keeps only the cities in the given list and deletes every other followed city; the primary
     * city preference is then cleared in every case.
     */
    public static void clearNotFollowedcities(Context context,ArrayList<City> cities) {
        String citiessToDel = City.LocalCitiesListToString(cities);
        // An empty id list would make NOT IN() invalid here, so 0 is used instead, which deletes
        // every row whose LocalId is not 0.
        if (citiessToDel.isEmpty()) {
            citiessToDel = "0";
        }
        try {
            database.execSQL("DELETE FROM FollowingLocalsGo WHERE LocalId NOT IN("+citiessToDel+")");
        }catch (Exception ignore){}

        try {
            Tools.removePrimaryCity(context);
        }catch (Exception ignore){}

    }
    /**
     * With rlimit above 0 returns that many cities with the highest LocalId first; with 0 or less
     * returns all rows in table order. Errors are ignored and the cities read so far are returned.
     */
    public ArrayList<City> getAllFollowedLocal(int rlimit) {
        ArrayList<City> cities = new ArrayList<>();
        Cursor cursor =null;
        try {
            if (rlimit > 0) {
                cursor = database.rawQuery("SELECT * FROM FollowingLocalsGo ORDER BY LocalId DESC LIMIT  " + rlimit, new String[]{});
            } else {
                cursor = database.rawQuery("SELECT * FROM FollowingLocalsGo ", new String[]{});
            }
            while (cursor.moveToNext()) {
                City city = new City();
                city.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("LocalId"))));
                city.setName(cursor.getString(cursor.getColumnIndex("cityname")));
                city.setShortname(cursor.getString(cursor.getColumnIndex("cityShortname")));
                city.setState(cursor.getString(cursor.getColumnIndex("state")));
                city.setCountryShortName(cursor.getString(cursor.getColumnIndex("countryShortName")));
                city.setCountryLongName(cursor.getString(cursor.getColumnIndex("countryLongName")));
                city.setRegion(cursor.getString(cursor.getColumnIndex("region")));
                city.setCountry(Integer.parseInt(cursor.getString(cursor.getColumnIndex("country"))));
                cities.add(city);
            }
        }catch (Exception ignore){}
        finally {
            cursor.close();
        }
        return cities;
    }

    /**
     * Checks first and only inserts unseen ids, so banning the same source twice keeps one row.
     */
    public void banneSource(Source source){

        boolean banned = isSourceBanned(source.getId());

        if (banned == true){
            return;
        }else {
            ContentValues values = new ContentValues();
            values.put("id",source.getId());
            values.put("name",source.getName());
            values.put("url",source.getUrl());
            database.insert("BANNEDSOURCES",null,values);
        }
    }
    public void unbanneSource(Source source){
        database.execSQL("DELETE FROM BANNEDSOURCES WHERE id="+source.getId());
    }

    /**
     * Lists banned sources with the highest id first, rebuilding each Source from the stored id,
     * name and url.
     */
    public ArrayList<Source> bannedSources(){
        ArrayList<Source> sources = new ArrayList<Source>();
        Cursor cursor =null;
        try {
            cursor =database.rawQuery("SELECT * FROM BANNEDSOURCES ORDER BY id DESC", new String[]{});
            while (cursor.moveToNext()){
                Source source = new Source();
                source.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                source.setName(cursor.getString(cursor.getColumnIndex("name")));
                source.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                sources.add(source);
            }
        }finally {
            cursor.close();
        }
        return sources;
    }

    /**
     * True when a BANNEDSOURCES row exists for the id.
     */
    public boolean isSourceBanned(int sid){

        boolean used = false;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM BANNEDSOURCES WHERE "+ " id= " +sid, new String[]{});
            if(cursor.moveToNext())
                used = true;
        }finally {

            cursor.close();
        }

        return used;


    }
    /**
     * Reads sections in sectionOrdre order and returns them as Topic objects tagged with type 4.
     */
    public static ArrayList<Topic> getAllSections(){
        ArrayList<Topic> sections = new ArrayList<>();
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM Sections order by sectionOrdre", new String[]{});
            while (cursor.moveToNext()) {
                Topic section = new Topic();
                section.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                section.setTitle(cursor.getString(cursor.getColumnIndex("sectionName")));
                section.setPhoto(cursor.getString(cursor.getColumnIndex("sectionPhoto")));
                section.setEdition(Integer.parseInt(cursor.getString(cursor.getColumnIndex("sectionEdition"))));
                section.setLocal(Integer.parseInt(cursor.getString(cursor.getColumnIndex("sectionLocal"))));
                section.setOrdre(Integer.parseInt(cursor.getString(cursor.getColumnIndex("sectionOrdre"))));
                section.setType(4);
                sections.add(section);
            }
        }finally {
            cursor.close();
        }
        return sections;
    }
    /**
     * Upserts a section by id; errors are swallowed so a bad row does not stop the caller.
     */
    public void insertSection(Topic section){
        try {
            ContentValues values = new ContentValues();
            values.put("id", section.getId());
            values.put("sectionName",section.getTitle());
            values.put("sectionPhoto",section.getPhoto());
            values.put("sectionEdition", section.getEdition());
            values.put("sectionLocal", section.getLocal());
            values.put("sectionOrdre", section.getOrdre());
            database.insertWithOnConflict("Sections", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }catch (Exception e){
        }
    }
    /**
     * Upserts a followed city by LocalId, so following the same city again refreshes its stored
     * fields.
     */
    public void insertLocalCity(City city){
        try {
            ContentValues values = new ContentValues();
            values.put("LocalId", city.getId());
            values.put("cityname",city.getName());
            values.put("cityShortname",city.getShortname());
            values.put("state", city.getState());
            values.put("countryShortName", city.getCountryShortName());
            values.put("countryLongName", city.getCountryLongName());
            values.put("region", city.getRegion());
            values.put("country", city.getCountry());
            database.insertWithOnConflict("FollowingLocalsGo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            e.printStackTrace();

        }

    }
    /**
     * True when a FollowingLocalsGo row exists for the city id.
     */
    public static boolean isLocalCityFollowed(int cid){
        boolean used = false;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM FollowingLocalsGo WHERE "+ " LocalId= " +cid, new String[]{});
            if(cursor.moveToNext())
                used = true;
        }finally {

            cursor.close();
        }

        return used;


    }

    /**
     * Writes the follow state to FollowingTopicsGo (the Boolean is stored as 1 or 0) and mirrors
     * it into TopicsGo.isfollowedFopic, which getAllTopicsWithScoreN uses to list followed topics
     * first.
     */
    public void insertTopic(Topic topic,Boolean following){
        try{
            ContentValues values = new ContentValues();
            values.put("TopicId", topic.getId());
            values.put("IsFollowing", following);
            values.put("TopicName", topic.getTitle());
            values.put("TopicPhoto",topic.getPhoto());
            database.insertWithOnConflict("FollowingTopicsGo", null, values,SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}
        // Runs in its own try so a failure of the TopicsGo update does not undo the
        // FollowingTopicsGo row written above.
        try{
            if (following) {
                database.execSQL("UPDATE TopicsGo SET isfollowedFopic = 1  WHERE Id=" + topic.getId());
            }else {
                database.execSQL("UPDATE TopicsGo SET isfollowedFopic = 0  WHERE Id=" + topic.getId());
            }

        }catch (Exception e){}

    }
    /**
     * Upserts the source with an explicit 1 or 0 follow flag; SourceIcon is not written, so a
     * replaced row ends up with no icon.
     */
    public void insertSource(Source source,Boolean following){
        try{
            ContentValues values = new ContentValues();
            int follow = 0;
            if (following){
                follow = 1 ;
            }
            values.put("SourceId", source.getId());
            values.put("IsFollowing", follow);
            values.put("SourceName", source.getName());
            values.put("SourceUrl", source.getUrl());
            values.put("Isverified", source.getIsverified());
            database.insertWithOnConflict("FollowingSourcesGo", null, values,SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}

    }
    // track news engagement here
    public void trackNews(News news,int score){
        // Adds a scored row to TrackNews for later aggregation by source and topic; if the insert
        // throws, the score is instead added to the row whose Id equals the news id.
        try {
            ContentValues values = new ContentValues();
            values.put("Time", news.getTemps());
            values.put("Source", news.getSource().getId());
            values.put("Topic", news.getTopic().getId());
            values.put("Local", 0);
            values.put("isBreaking", news.isBreaking());
            values.put("isVideo", news.isVideo());
            values.put("Score", score);
            database.insertWithOnConflict("TrackNews", null, values, SQLiteDatabase.CONFLICT_FAIL);
        }catch (Exception e){
            try {
                database.execSQL("UPDATE TrackNews SET Score = Score+" + score + " WHERE Id=" + news.getId());
            }catch (Exception exception){}
        }


        // Also records the source's name and url so the ranking query can join TrackNews to
        // Sources and return a display name.
        try {
            ContentValues values = new ContentValues();
            values.put("idsource", news.getSource().getId());
            values.put("namesource", news.getSource().getName());
            values.put("urlsource", news.getSource().getUrl());
            database.insertWithOnConflict("Sources", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}
        // Stores the topic's title, order and photo in Topics so getAllTopicsWithScore can join
        // and show them.
        try {
            ContentValues values = new ContentValues();
            values.put("id", news.getTopic().getId());
            values.put("topicName", news.getTopic().getTitle());
            values.put("ordre",news.getTopic().getOrdre());
            values.put("topicPhoto", news.getTopic().getPhoto());
            database.insertWithOnConflict("Topics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}

    }
    /**
     * Same flow as trackNews but writes to TrackNewsX and TopicsGo, the pair read by
     * getAllTopicsWithScoreN with edition and country filters.
     */
    public void trackNewsN(News news,int score){
        try {
            ContentValues values = new ContentValues();
            values.put("Time", news.getTemps());
            values.put("Source", news.getSource().getId());
            values.put("Topic", news.getTopic().getId());
            values.put("Local", 0);
            values.put("isBreaking", news.isBreaking());
            values.put("isVideo", news.isVideo());
            values.put("Score", score);
            database.insertWithOnConflict("TrackNewsX", null, values, SQLiteDatabase.CONFLICT_FAIL);
        }catch (Exception e){
            try {
                database.execSQL("UPDATE TrackNewsX SET Score = Score+" + score + " WHERE Id=" + news.getId());
            }catch (Exception exception){}
        }


        try {
            ContentValues values = new ContentValues();
            values.put("idsource", news.getSource().getId());
            values.put("namesource", news.getSource().getName());
            values.put("urlsource", news.getSource().getUrl());
            database.insertWithOnConflict("Sources", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}
        try {
            ContentValues values = new ContentValues();
            values.put("id", news.getTopic().getId());
            values.put("topicName", news.getTopic().getTitle());

            values.put("topicPhoto", news.getTopic().getPhoto());
            // A topic edition of 0 falls back to the default edition from Tools, so the edition
            // filter in getAllTopicsWithScoreN can still match it.
            values.put("edition", news.getTopic().getEdition()==0? Tools.defaultEdition(context) : news.getTopic().getEdition());
            // Likewise a local value of 0 falls back to the default country; rows with country 0
            // would also pass the country filter there.
            values.put("country", news.getTopic().getLocal()==0? Tools.defaultLocal(context) : news.getTopic().getLocal());
            values.put("isinterestTopic", news.getTopic().isInterest() == true? 1 : 0);
            // Copies the current follow state from FollowingTopicsGo, so the followed-first sort
            // reflects follows made before this topic was tracked.
            values.put("isfollowedFopic", isTopicFollowedOrUnfollowed(news.getTopic().getId(),true) == true? 1 : 0);
            database.insertWithOnConflict("TopicsGo", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //clean news track engagement here
    public void cleanTrackNews(int rlimit){

        // Keeps only the 100 rows with the highest Id and deletes the rest.
        database.execSQL("DELETE FROM TrackNews WHERE Id NOT IN (SELECT Id FROM TrackNews ORDER BY Id DESC LIMIT 100) ");

    }
    //get all user most engaged sources here
    public ArrayList<Source> getAllSourcesWithScore(){
        // Ranks sources the user engaged with that are not in FollowingSourcesGo (followed or
        // unfollowed), summing Score per source and returning the top 6 tagged with type 1.
        ArrayList<Source> sources = new ArrayList<>();
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT Source,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Sources ON TrackNews.Source=Sources.idsource WHERE Sources.idsource NOT IN (SELECT SourceId FROM FollowingSourcesGo)   GROUP by TrackNews.Source ORDER BY  totalscore DESC limit 6  ", new String[]{});
            while (cursor.moveToNext()){
                Source source = new Source();
                source.setType(1);
                source.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Source"))));
                // totalscore is the SUM of Score across the source's tracked rows, for example
                // three rows scoring 2, 5 and 1 give 8.
                source.setScore(Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalscore"))));
                source.setName(cursor.getString(cursor.getColumnIndex("namesource")));
                sources.add(source);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return sources;
    }
    /**
     * Returns sources by follow state; with trlimit above 0 the highest SourceIds come first and
     * the result is capped, otherwise all matching rows in table order.
     */
    public ArrayList<Source> getAllFollowedOrUnfollowedSources(Boolean following, int trlimit){
        ArrayList<Source> sources = new ArrayList<>();
        Cursor cursor =null;
        try{
            int follow = 0;
            if (following){
                follow = 1;
            }
            if (trlimit > 0) {
                cursor = database.rawQuery("SELECT * FROM FollowingSourcesGo where IsFollowing=" + follow + " ORDER BY SourceId DESC LIMIT " + trlimit, new String[]{});
            }else {
                cursor = database.rawQuery("SELECT * FROM FollowingSourcesGo where IsFollowing="+follow, new String[]{});
            }
            while (cursor.moveToNext()){
                Source source = new Source();
                source.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SourceId"))));
                source.setName(cursor.getString(cursor.getColumnIndex("SourceName")));
                source.setUrl(cursor.getString(cursor.getColumnIndex("SourceUrl")));
                sources.add(source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return sources;
    }

    /**
     * Matches both id and state, so an id stored with IsFollowing 0 is found only when following
     * is false, and an id with no row gives false for both.
     */
    public static boolean isSourceFollowedOrUnfollowed(int sid,Boolean following){
        int role = 0;
        boolean used = false;
        Cursor cursor =null;
        try {
            if (following){
                role =1;
            }
            cursor = database.rawQuery("SELECT * FROM FollowingSourcesGo WHERE "+ " SourceId= " +sid + " AND "+"IsFollowing="+role, new String[]{});
            if(cursor.moveToNext())
                used = true;
        }finally {

            cursor.close();
        }

        return used;



    }
    //get all user most engaged topics here
    public ArrayList<Topic> getAllTopicsWithScore(int trlimit,int follandnot,int interesttopics){
        // Ranks tracked topics by summed Score, joining Topics for names and photos; follandnot,
        // interesttopics and trlimit pick one of five queries.
        ArrayList<Topic> topics = new ArrayList<>();
        String qry;
        Cursor cursor =null;
        try {
            // trlimit above 0 with follandnot 1 ranks all topics; otherwise topics in
            // FollowingTopicsGo are excluded, and interesttopics 1 also requires Topics.ordre=1.
            // With trlimit 0 or less there is no LIMIT and interesttopics is not used.
            if (trlimit > 0) {
                if (follandnot == 1){
                    qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id GROUP by TrackNews.Topic ORDER BY totalscore DESC LIMIT "+trlimit;
                }else {
                    if (interesttopics == 1){
                        qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id WHERE Topics.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  ) and Topics.ordre=1   GROUP by TrackNews.Topic ORDER BY totalscore DESC LIMIT "+trlimit;
                    }else {
                        qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id WHERE Topics.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  )  GROUP by TrackNews.Topic ORDER BY totalscore DESC LIMIT "+trlimit;
                    }

                }
            }else {
                if (follandnot == 1){
                    qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id  GROUP by TrackNews.Topic ORDER BY totalscore DESC  ";
                }else {
                    qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNews LEFT JOIN Topics ON TrackNews.Topic=Topics.id WHERE Topics.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  )  GROUP by TrackNews.Topic ORDER BY totalscore DESC  ";
                }
            }

            cursor = database.rawQuery(qry, new String[]{});
            while (cursor.moveToNext()){
                Topic topic = new Topic();
                // Type 4 marks a ranking over all topics and type 3 a ranking that excludes those
                // in FollowingTopicsGo.
                if (follandnot == 1) {
                    topic.setType(4);
                }else {
                    topic.setType(3);
                }
                topic.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Topic"))));
                topic.setScore(Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalscore"))));
                topic.setTitle(cursor.getString(cursor.getColumnIndex("topicName")));
                topic.setPhoto(cursor.getString(cursor.getColumnIndex("topicPhoto")));
                topics.add(topic);
            }
        }finally {
            cursor.close();
        }
        return topics;
    }
    //get all user most engaged topics for an edition and country
    public ArrayList<Topic> getAllTopicsWithScoreN(int trlimit,int follandnot,int interesttopics,int edition,int country){
        // Same selection rules as getAllTopicsWithScore but over TrackNewsX and TopicsGo, keeping
        // only topics of the given edition whose country equals the given one or is 0.
        ArrayList<Topic> topics = new ArrayList<>();
        String qry;
        Cursor cursor =null;
        try {
            if (trlimit > 0) {
                if (follandnot == 1){
                    // In this branch topics marked followed in TopicsGo come first and score
                    // orders within each group.
                    qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE TopicsGo.edition=" + edition+" and (TopicsGo.country="+country+" OR  TopicsGo.country=0 )   GROUP by TrackNewsX.Topic ORDER BY isfollowedFopic DESC , totalscore DESC LIMIT "+trlimit;
                }else {
                    if (interesttopics == 1){
                        // Interest topics are those flagged isinterestTopic=1 in TopicsGo, rather
                        // than the ordre=1 test used in the older query.
                        qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE TopicsGo.edition=" + edition+" and (TopicsGo.country="+country+" OR  TopicsGo.country=0 ) and  TopicsGo.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  ) and TopicsGo.isinterestTopic=1   GROUP by TrackNewsX.Topic ORDER BY totalscore DESC LIMIT "+trlimit;
                    }else {
                        qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE TopicsGo.edition=" + edition+" and (TopicsGo.country="+country+" OR  TopicsGo.country=0 ) and  TopicsGo.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  )  GROUP by TrackNewsX.Topic ORDER BY totalscore DESC LIMIT "+trlimit;
                    }

                }
            }else {
                if (follandnot == 1){
                    qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE TopicsGo.edition=" + edition+" and (TopicsGo.country="+country+" OR  TopicsGo.country=0 )  GROUP by TrackNewsX.Topic ORDER BY totalscore DESC  ";
                }else {
                    qry = "SELECT Topic,SUM(Score) as totalscore,* FROM TrackNewsX LEFT JOIN TopicsGo ON TrackNewsX.Topic=TopicsGo.id WHERE  TopicsGo.edition=" + edition+" and (TopicsGo.country="+country+" OR  TopicsGo.country=0 ) and  TopicsGo.id NOT IN (SELECT TopicId FROM FollowingTopicsGo  )  GROUP by TrackNewsX.Topic ORDER BY totalscore DESC  ";
                }
            }

            cursor = database.rawQuery(qry, new String[]{});
            while (cursor.moveToNext()){
                Topic topic = new Topic();
                if (follandnot == 1) {
                    topic.setType(4);
                }else {
                    topic.setType(3);
                }
                topic.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Topic"))));
                topic.setScore(Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalscore"))));
                topic.setTitle(cursor.getString(cursor.getColumnIndex("topicName")));
                topic.setPhoto(cursor.getString(cursor.getColumnIndex("topicPhoto")));
                topics.add(topic);
            }
        }finally {
            cursor.close();
        }
        return topics;
    }
    /**
     * The id is quoted but SQLite's INTEGER affinity stores it as a number; a second follow of the
     * same team fails on the primary key and throws before the subscription step.
     */
    public static void followTeam(Team team){
        database.execSQL("INSERT INTO FollowingTeam (TeamId) values ('" + team.getTeamId()+ "') ");
        try {
            // Subscribes to the push topic named "team_" plus the id, for example "team_42" for
            // team 42, so pushes for that team reach this device.
            FirebaseMessaging.getInstance().subscribeToTopic("team_"+team.getTeamId());
        }catch (Exception ignored){}

    }
    /**
     * Deletes the row and unsubscribes from the same "team_" topic used by followTeam;
     * subscription errors are ignored.
     */
    public static void unfollowTeam(Team team){
        database.execSQL("DELETE FROM FollowingTeam WHERE TeamId="+team.getTeamId());
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("team_"+team.getTeamId());
        }catch (Exception ignored){}
    }
    /**
     * True when a FollowingTeam row exists for the team id.
     */
    public static boolean isTeamFollowed(Team team){
        boolean used = false;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM FollowingTeam WHERE "+ " TeamId= " +team.getTeamId() , new String[]{});
            if(cursor.moveToNext())
                used = true;
        }finally {
            cursor.close();
        }
        return used;
    }
    /**
     * Returns teams with only their id set; a positive trlimit caps the count without any
     * ordering.
     */
    public static ArrayList<Team> getAllFollowedTeam(int trlimit){
        ArrayList<Team> teams = new ArrayList<>();
        Cursor cursor =null;
        try {

            if (trlimit > 0) {
                cursor = database.rawQuery("SELECT * FROM FollowingTeam  LIMIT  " + trlimit, new String[]{});
            }else {
                cursor = database.rawQuery("SELECT * FROM FollowingTeam ", new String[]{});
            }
            while (cursor.moveToNext()){
                Team team = new Team();
                team.setTeamId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TeamId"))));
                teams.add(team);
            }
        }finally {
            cursor.close();
        }
        return teams;
    }
    /**
     * Returns topics by follow state tagged with type 2; with rlimit above 0 the highest TopicIds
     * come first and the result is capped.
     */
    public ArrayList<Topic> getAllFollowedOrUnfollowedTopics(Boolean following, int rlimit){
        ArrayList<Topic> topics = new ArrayList<>();
        Cursor cursor =null;
        try{
            int follow = 0;
            if (following){
                follow = 1;
            }
            if (rlimit > 0) {
                cursor = database.rawQuery("SELECT * FROM FollowingTopicsGo WHERE IsFollowing= " + follow + " ORDER BY TopicId DESC LIMIT  " + rlimit, new String[]{});
            }else {
                cursor = database.rawQuery("SELECT * FROM FollowingTopicsGo WHERE IsFollowing= " + follow , new String[]{});
            }
            while (cursor.moveToNext()){
                Topic topic = new Topic();
                topic.setType(2);
                topic.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("TopicId"))));
                topic.setTitle(cursor.getString(cursor.getColumnIndex("TopicName")));
                topic.setPhoto(cursor.getString(cursor.getColumnIndex("TopicPhoto")));
                topics.add(topic);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return topics;

    }
    /**
     * Like isSourceFollowedOrUnfollowed: the id must be stored with the requested state, so a
     * topic absent from FollowingTopicsGo gives false either way.
     */
    public static  boolean isTopicFollowedOrUnfollowed(int tid,Boolean following){
        int role = 0;
        boolean used = false;
        Cursor cursor =null;
        try {
            if (following){
                role =1;
            }
            cursor = database.rawQuery("SELECT * FROM FollowingTopicsGo WHERE "+ " TopicId= " +tid + " AND "+"IsFollowing="+role, new String[]{});
            if(cursor.moveToNext())
                used = true;
        }finally {

            cursor.close();
        }

        return used;



    }

    /**
     * Checks whether the news item's topic already has a TopicsGo row; any error leaves the answer
     * false.
     */
    public static boolean isTopicExist(News news){
        boolean istopicexist = false;
        Cursor cursor =null;
        try{
            cursor = database.rawQuery("SELECT * FROM TopicsGo WHERE id= "+news.getTopic().getId(), new String[]{});
            if (cursor.moveToNext())
                istopicexist = true;
        }catch (Exception ignore){}
        finally {
            if (cursor != null)
                cursor.close();
        }
        return istopicexist;

    }

    /**
     * Reads every Topics row ordered by ordre, filling id, title and edition.
     */
    public ArrayList<Topic> getAllTopics(){
        ArrayList<Topic> topics = new ArrayList<Topic>();
        Cursor cursor =null;
        try {
            PreferenceManager.getDefaultSharedPreferences(context).getInt("edition",1);
            cursor = database.rawQuery("SELECT * FROM Topics order by ordre", new String[]{});
            while (cursor.moveToNext()){
                Topic topic = new Topic();
                topic.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                topic.setTitle(cursor.getString(cursor.getColumnIndex("topicName")));
                topic.setEdition(Integer.parseInt(cursor.getString(cursor.getColumnIndex("edition"))));
                topics.add(topic);
            }
        }finally {
            cursor.close();
        }
        return topics;
    }
    /**
     * Counts every row in Topics; no edition filter is applied.
     */
    public  int nbrTopicsInEdition(){

        int used = 0;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) as cc FROM Topics ", new String[]{});
            if (cursor.moveToNext())
                used = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cc")));
        }finally {

            cursor.close();
        }

        return used;


    }

    /**
     * True when a Topics row exists for the id; followTopic uses it to skip duplicates.
     */
    public boolean isTopicFollowed(int topicid){

        boolean used = false;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM Topics WHERE "+ " id= " +topicid, new String[]{});
            if(cursor.moveToNext())
                used = true;
        }finally {

            cursor.close();
        }

        return used;


    }
    //unfollow Topic
    public void unfollowTopic(Topic topic){
        // Removes the topic's row, so isTopicFollowed returns false for it afterwards.
        database.execSQL("DELETE FROM Topics WHERE id="+topic.getId());
    }
    public void removeAllTopics(){
        database.execSQL("DELETE FROM Topics");
    }
    /**
     * Upserts the article into SavedNewsGo by idnews, copying the text into both textnews and
     * htmlnews and stamping the save time; any error is swallowed.
     */
    public void SaveNews(News news){
        try {
            ContentValues values = new ContentValues();
            values.put("idnews", news.getId());
            values.put("titlenews", news.getTitle());
            values.put("imagenews", news.getImage());
            values.put("textnews", news.getText());
            values.put("htmlnews", news.getText());
            values.put("sourcenews", news.getSource().getId());
            // A missing topic does not stop the save; topicnews is just left unset.
            try {
                values.put("topicnews", news.getTopic().getId());
            }catch (Exception ignore){}
            values.put("urlnews", news.getUrl());
            values.put("tempsnews", news.getTemps());

            //save time stamp in app
            String timeStamp = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date());
            // The zero-padded year-first format makes text order match time order, so the ORDER BY
            // tempssavenews DESC in getSavedNews lists the latest saves first.
            values.put("tempssavenews",timeStamp);

            values.put("isbreaking",news.isBreaking());
            values.put("breakingstate",news.getBreakingState());

            database.insertWithOnConflict("SavedNewsGo", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }catch (Exception e){}

    }

    /**
     * Removes a saved article by id; other tables are not affected.
     */
    public void deletefromsaved(int id){ database.execSQL("DELETE FROM SavedNewsGo WHERE idnews="+id);}
    /**
     * True when the article id is in SavedNewsGo; the cursor is closed on both return paths by the
     * finally block.
     */
    public boolean isNewsSaved(int idnews){
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM SavedNewsGo WHERE "+ " idnews= " +idnews, new String[]{});

            if(cursor.moveToNext())
                return true;
            else
                return false;
        }finally {

            cursor.close();

        }

    }
    /**
     * Returns saved articles newest save first, tagged with view type 4, with the topic from
     * TopicsGo and the source from Sources.
     */
    public ArrayList<News> getSavedNews(){
        ArrayList<News> newss = new ArrayList<News>();
        Cursor cursor =null;
        try {

            // This is an inner JOIN, so a saved article whose topic has no TopicsGo row is not
            // returned.
            cursor = database.rawQuery("SELECT * FROM SavedNewsGo JOIN TopicsGo ON SavedNewsGo.topicnews=TopicsGo.id  ORDER BY tempssavenews DESC ", new String[]{});
            while (cursor.moveToNext()){
                News news = new News();
                Topic topic = new Topic();
                topic.setId(cursor.getInt(cursor.getColumnIndex("topicnews")));
                topic.setTitle(cursor.getString(cursor.getColumnIndex("topicName")));
                topic.setPhoto(cursor.getString(cursor.getColumnIndex("topicPhoto")));
                news.setViewType(4);
                news.setId(cursor.getInt(cursor.getColumnIndex("idnews")));
                news.setTitle(cursor.getString(cursor.getColumnIndex("titlenews")));
                news.setImage(cursor.getString(cursor.getColumnIndex("imagenews")));
                news.setText(cursor.getString(cursor.getColumnIndex("textnews")));
                news.setSource(getSource(cursor.getInt(cursor.getColumnIndex("sourcenews"))));
                news.setTopic(topic);
                news.setUrl(cursor.getString(cursor.getColumnIndex("urlnews")));
                news.setTemps(cursor.getString(cursor.getColumnIndex("tempsnews")));
                news.setTempssaved(cursor.getString(cursor.getColumnIndex("tempssavenews")));
                news.setBreakingState(cursor.getInt(cursor.getColumnIndex("breakingstate")));
                // isbreaking is stored as 1 or 0; only 1 maps to true.
                Boolean isbreakimg = false;
                if (cursor.getInt(cursor.getColumnIndex("isbreaking"))==1){
                    isbreakimg = true;
                }
                news.setBreaking(isbreakimg);
                newss.add(news);
            }
        }finally {
            cursor.close();
        }
        return newss;
    }

    // Get a stored source by its id
    private static Source getSource(int sid){
        // Builds a Source from its Sources row; if no row matches, an empty Source is returned,
        // and if several matched the last one read would win.
        Source source = new Source();
        Cursor cursor =null;
        try {
            cursor =database.rawQuery("SELECT * FROM Sources where idsource ="+sid+" ",new String[]{});
            while (cursor.moveToNext()){
                source.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("idsource"))));
                source.setName(cursor.getString(cursor.getColumnIndex("namesource")));
                source.setUrl(cursor.getString(cursor.getColumnIndex("urlsource")));
            }
        }finally {
            cursor.close();
        }
        return source;
    }

    /**
     * Replaces the whole News table with the given list, also upserting each item's source and
     * topic, and every insert failure is skipped so the remaining items are still stored.
     */
    public static void syncNews(ArrayList<News> newss){
        try {
            // Emptying first means News holds only the latest batch, which getSyncNews pages
            // through.
            database.execSQL("DELETE FROM News");
        }catch (Exception ignore){}

        for (News news:newss){
            try {
                ContentValues values = new ContentValues();
                values.put("idnews", news.getId());
                values.put("titlenews", news.getTitle());
                values.put("imagenews", news.getImage());
                values.put("textnews", news.getText());
                values.put("sourcenews", news.getSource().getId());
                values.put("topicnews", news.getTopic().getId());

                values.put("urlnews", news.getUrl());
                values.put("temsnews", news.getTemps());
                database.insertWithOnConflict("News", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            }catch (Exception e){}
            try {
                ContentValues values = new ContentValues();
                values.put("idsource", news.getSource().getId());
                values.put("namesource",news.getSource().getName());
                values.put("urlsource", news.getSource().getUrl());
                database.insertWithOnConflict("Sources", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }catch (Exception e){}
            try {
                ContentValues values = new ContentValues();
                values.put("id", news.getTopic().getId());
                values.put("name",news.getTopic().getTitle());
                values.put("edition", news.getTopic().getEdition());
                database.insertWithOnConflict("Topics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }catch (Exception e){}


        }

    }

    /**
     * Returns the stored reaction type for the item, or 0 when no reaction has been stored.
     */
    public int getNewsFeedOldReaction(int idn){
        int react = 0;
        Cursor cursor =null;
        try {
            cursor= database.rawQuery("SELECT * FROM NewsFeedLike WHERE id= "+ idn, new String[]{});
            if (cursor.moveToNext())
                react = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
        }finally {
            cursor.close();
        }
        return react;

    }
    /**
     * Same as getNewsFeedOldReaction but for NewsLike, the table written by likeNews.
     */
    public int getNewsOldReaction(int idn){
        int react = 0;
        Cursor cursor =null;
        try {
            cursor= database.rawQuery("SELECT * FROM NewsLike WHERE id= "+ idn, new String[]{});
            if (cursor.moveToNext())
                react = Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")));
        }finally {
            cursor.close();
        }
        return react;

    }
    public void unlikeNewsFeed(int nid){
        database.execSQL("DELETE FROM NewsFeedLike WHERE id="+nid);
    }
    /**
     * Deleting first keeps one row per id, so switching from one reaction type to another replaces
     * it instead of hitting the primary key.
     */
    public void likeNewsFeed(int idn,int type){

        unlikeNewsFeed(idn);

        database.execSQL("INSERT INTO NewsFeedLike (id,type) values ('" + idn+ "','" + type + "') ");
    }
    /**
     * There is no delete first here, so a second insert for the same id fails on the primary key
     * and is ignored, keeping the first reaction.
     */
    public void likeComment(int idn,int type){
        try {
            database.execSQL("INSERT INTO CommentLike (id,type) values ('" + idn + "','" + type + "') ");
        } catch (Exception e) {}
    }
    public void unlikeComment(int nid){
        database.execSQL("DELETE FROM CommentLike WHERE id="+nid);
    }
    /**
     * Type 1 counts as liked; isCommentDisliked checks type 0.
     */
    public boolean isCommentLiked(int nid){
        Cursor cursor =null;
        try {
            cursor= database.rawQuery("SELECT * FROM CommentLike WHERE type=1 AND id= "+ nid, new String[]{});

            if (cursor.moveToNext())
                return true;
            else
                return false;
        }finally {
            cursor.close();
        }
    }
    public boolean isCommentDisliked(int nid){
        Cursor cursor =null;
        try {
            cursor= database.rawQuery("SELECT * FROM CommentLike WHERE type=0 AND id= "+ nid, new String[]{});

            if (cursor.moveToNext())
                return true;
            else
                return false;
        }finally {
            cursor.close();
        }
    }
    /**
     * Delete-then-insert as in likeNewsFeed, leaving exactly one reaction per news id.
     */
    public static void likeNews(int idn,int type){
        unlikeNews(idn);
        database.execSQL("INSERT INTO NewsLike (id,type) values ('" + idn+ "','" + type + "') ");
    }
    public static void unlikeNews(int nid){
        database.execSQL("DELETE FROM NewsLike WHERE id="+nid);
    }
    /**
     * True only when the stored reaction for this news id equals ltype.
     */
    public static boolean isNewsLiked(int nid, int ltype){
        Cursor cursor =null;
        try {
            cursor= database.rawQuery("SELECT * FROM NewsLike WHERE id= "+ nid+" AND  type="+ltype, new String[]{});

            if (cursor.moveToNext())
                return true;
            else
                return false;
        }finally {
            cursor.close();
        }
    }

    //track engagement of the content here

    public void cleanEngagements(){
        // Keeps the 100 highest ids in each engagement table, which with AUTOINCREMENT are the 100
        // most recent inserts.
        database.execSQL("DELETE FROM Engagements WHERE id NOT IN (SELECT id FROM Engagements ORDER BY id DESC LIMIT 100) ");
        database.execSQL("DELETE FROM EngagementsTopics WHERE id NOT IN (SELECT id FROM EngagementsTopics ORDER BY id DESC LIMIT 100) ");
    }
    /**
     * Records points against the source and topic when their ids are positive; trimming runs only
     * when the topic row is written.
     */
    public void insertEngagement(News news,int points){
        if (news.getSource().getId() > 0) {
            database.execSQL("INSERT INTO Engagements (source,points) values ('" + news.getSource().getId() + "','" + points + "') ");
        }
        if (news.getTopic().getId() > 0 ) {
            database.execSQL("INSERT INTO EngagementsTopics (topic,points) values ('" + news.getTopic().getId() + "','" + points + "') ");
            cleanEngagements();
        }

    }
    /**
     * Returns source engagement rows newest first, each as a Learner holding the source id and
     * points.
     */
    public ArrayList<Learner> getEngagementStats(){
        ArrayList<Learner> learners = new ArrayList<>();
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM Engagements ORDER BY id DESC", new String[]{});
            while (cursor.moveToNext()) {
                Learner learner = new Learner();
                learner.setSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("source"))));
                learner.setPoints(Integer.parseInt(cursor.getString(cursor.getColumnIndex("points"))));
                learners.add(learner);
        }
        }finally {
            cursor.close();
        }
        return learners;
    }
    /**
     * Topic rows reuse Learner's source field for the topic id.
     */
    public ArrayList<Learner> getEngagementStatsTopics(){
        ArrayList<Learner> learners = new ArrayList<>();
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM EngagementsTopics ORDER BY id DESC", new String[]{});
            while (cursor.moveToNext()) {
                Learner learner = new Learner();
                learner.setSource(Integer.parseInt(cursor.getString(cursor.getColumnIndex("topic"))));
                learner.setPoints(Integer.parseInt(cursor.getString(cursor.getColumnIndex("points"))));
                learners.add(learner);
            }
        }finally {
            cursor.close();
        }
        return learners;
    }
    /**
     * Rebuilds tracked news with only ids, time and score; Local is read in its own try so a bad
     * value there does not drop the row.
     */
    public ArrayList<News> getAllTrakingNews(){
        ArrayList<News> newss = new ArrayList<News>();
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM TrackNews", new String[]{});
            while (cursor.moveToNext()){
                News news = new News();
                news.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Id"))));
                news.setTemps(cursor.getString(cursor.getColumnIndex("Time")));
                news.setScore(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Score"))));
                Source source = new Source();
                source.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Source"))));
                Topic topic = new Topic();
                topic.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Topic"))));
                try {
                    City city = new City();
                    city.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Local"))));
                    news.setLocal(city);
                }catch (Exception ignore){}
                news.setSource(source);
                news.setTopic(topic);
                newss.add(news);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return newss;
    }
    /**
     * Adds points for a user in TrackEngagement3g; if the insert throws, the points are added
     * instead to rows whose User matches the key.
     */
    public static void trackengagement(User user,int points){

        try {
            ContentValues values = new ContentValues();
            values.put("User", user.getPublickey());
            values.put("Score", points);
            database.insertWithOnConflict("TrackEngagement3g", null, values, SQLiteDatabase.CONFLICT_FAIL);
        }catch (Exception e) {
            try {
                database.execSQL("UPDATE TrackEngagement3g SET Score = Score+" + points + " WHERE User=?", new Object[]{String.valueOf(user.getPublickey())});
            } catch (Exception ignore) {
            }
        }

    }
    /**
     * SUM over no rows yields NULL, parseInt then fails and the exception is ignored, so a user
     * with no rows scores 0.
     */
    public static int getUserScore(User user){
        int gtscore = 0;
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT SUM(Score) as totalscore FROM TrackEngagement3g WHERE TrackEngagement3g.User=?", new String[]{String.valueOf(user.getPublickey())});
            if (cursor.moveToNext()){
                gtscore = Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalscore")));
            }
        }catch (Exception ignore){

        }finally {
            if (cursor!=null)
            cursor.close();
        }
        return gtscore;
    }
    /**
     * Ranks users by summed score, excluding users from the followed and blocked lists; if
     * building either list fails it stays an empty string.
     */
    public static ArrayList<User> getAllUsersWithScore(int trlimit,Context context){
        ArrayList<User> users = new ArrayList<>();
        String cn = "";
        String blockedlist = "";

        try{
            //get all blocked users here
            blockedlist = User.upublicusersListToString(User.getBlockedUsers(context));
        }catch (Exception ignore){}

        //get all followed users here
        ArrayList<User> followedusers = User.getFollowedUsers(context,0);
        try {
            cn = User.upublicusersListToString(followedusers);
        }catch (Exception ignore){}

        String qry = "";
        Cursor cursor = null;
        // The strings from upublicusersListToString are placed inside NOT IN, and trlimit becomes
        // the LIMIT.
        qry = "SELECT SUM(Score) as totalscore,User FROM TrackEngagement3g " +
                " WHERE User NOT IN (" + cn + ") and " +
                " User NOT IN (" + blockedlist + " ) " +
                " GROUP by TrackEngagement3g.User " +
                " ORDER BY totalscore DESC LIMIT " + trlimit;
        try {
            cursor = database.rawQuery(qry, new String[]{});
            while (cursor.moveToNext()) {
                User user = new User();
                user.setPublickey(cursor.getString(cursor.getColumnIndex("User")));
                user.setScore(Integer.parseInt(cursor.getString(cursor.getColumnIndex("totalscore"))));
                users.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return users;
    }
    /**
     * Returns followed users with only the public key set; a positive rlimit caps the count
     * without any ordering.
     */
    public static ArrayList<User> getFollowedUsers(int rlimit){
        ArrayList<User> users = new ArrayList<>();
        Cursor cursor =null;
        try {
            if (rlimit > 0) {
                cursor = database.rawQuery("SELECT * FROM followinguser LIMIT  " + rlimit, new String[]{});
            }else {
                cursor = database.rawQuery("SELECT * FROM followinguser", new String[]{});
            }
            while (cursor.moveToNext()){
                User user = new User();
                user.setPublickey(cursor.getString(cursor.getColumnIndex("followed")));
                users.add(user);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return users;
    }
    /**
     * Deletes the follow row and unsubscribes from the "user_" topic built from the user's id, not
     * the public key.
     */
    public static void unfollowUser(User user){

        try{
            database.execSQL("DELETE FROM followinguser WHERE followed=?", new Object[]{String.valueOf(user.getPublickey())});
        }catch (Exception ignore){}
        try {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_"+user.getId());
        }catch (Exception ignored){}

    }
    /**
     * True when followinguser holds the public key, matched through a bound parameter.
     */
    public static boolean isUserfollowed(User user){
        boolean used = false;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM followinguser WHERE followed=?", new String[]{String.valueOf(user.getPublickey())});
            if (cursor.moveToNext())
                used = true;
        }finally {
            cursor.close();
        }
        return used;
    }
    /**
     * The insert and the push subscription are separate steps: a failed insert is printed and the
     * subscription step still runs.
     */
    public static void followuser(User user){
        try {
            database.execSQL("INSERT INTO followinguser (followed) values (?) ", new Object[]{String.valueOf(user.getPublickey())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getActivenotif() == 1 subscribes to "user_" plus the id; any other value unsubscribes,
        // so following a user can also turn their pushes off.
        if (user.getActivenotif() == 1){
            FirebaseMessaging.getInstance().subscribeToTopic("user_"+user.getId());
        }else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("user_"+user.getId());
        }



    }
    /**
     * True when the public key is in blockedUsers.
     */
    public static boolean isUserBlocked(User user){
        boolean used = false;
        Cursor cursor =null;
        try {
            cursor = database.rawQuery("SELECT * FROM blockedUsers WHERE u_publicKey=?", new String[]{String.valueOf(user.getPublickey())});
            if (cursor.moveToNext())
                used = true;
        }finally {
            cursor.close();
        }
        return used;
    }
    /**
     * Checks before inserting because blockedUsers has no unique column that REPLACE could use to
     * merge duplicates.
     */
    public void blockUser(User user){
        try {
            if (isUserBlocked(user) == false) {
                ContentValues values = new ContentValues();
                values.put("u_publicKey", user.getPublickey());
                database.insertWithOnConflict("blockedUsers", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Deletes every row for that public key; errors are ignored.
     */
    public void unblockUser(User user){
        try {
            database.execSQL("DELETE FROM blockedUsers WHERE u_publicKey=?", new Object[]{String.valueOf(user.getPublickey())});
        }catch (Exception ignore){}

    }

    /**
     * With single above 0 returns just that cached item; otherwise reads up to rlimit items for
     * usedFor and then deletes that group's other rows, so reading also trims the cache.
     */
    public static ArrayList<News> getCacheNews(int usedFor,int rlimit,int single){
        ArrayList<News> newss = new ArrayList<News>();
        Cursor cursor =null;
        // Seeded with "0" so the NOT IN list below is never empty, even when no rows were read.
        String nidsketp = "0";
        try {

            if (single > 0) {
                cursor = database.rawQuery("SELECT * FROM NewsCache WHERE idnews=" + single, new String[]{});
            }else {
                cursor = database.rawQuery("SELECT * FROM NewsCache WHERE usedFor = " + usedFor + " ORDER BY dashcall DESC, ordre ASC, idnews DESC LIMIT " + rlimit, new String[]{});
            }
            while (cursor.moveToNext()){
                News news = new News();
                news.setId(cursor.getInt(cursor.getColumnIndex("idnews")));
                news.setTitle(cursor.getString(cursor.getColumnIndex("titlenews")));
                news.setImage(cursor.getString(cursor.getColumnIndex("imagenews")));
                news.setText(cursor.getString(cursor.getColumnIndex("textnews")));
                news.setSource(getSource(cursor.getInt(cursor.getColumnIndex("sourcenews"))));
                news.setTopic(getTopic(cursor.getInt(cursor.getColumnIndex("topicnews"))));
                news.setUrl(cursor.getString(cursor.getColumnIndex("urlnews")));
                news.setTemps(cursor.getString(cursor.getColumnIndex("temsnews")));
                news.setBreakingState(cursor.getInt(cursor.getColumnIndex("breakingstate")));
                newss.add(news);
                // Appends each returned id, for example "0,15,12" after reading ids 15 and 12.
                nidsketp  = nidsketp+ "," +String.valueOf(news.getId());

            }
        }finally {
            cursor.close();
        }
        // Trimming is skipped for single-item lookups so fetching one item does not delete the
        // rest of its group.
        if (single == 0) {
            try {
                // With rlimit 2 and cached ids 15, 12 and 9, the read returns 15 and 12 and this
                // deletes 9.
                database.execSQL("DELETE FROM NewsCache WHERE usedFor = "+usedFor+" AND idnews NOT IN ("+nidsketp+")");
            }catch (Exception ignore){}
        }


        return newss;
    }
    /**
     * Same read-then-trim flow as getCacheNews, keyed by tab and also restoring view type and the
     * like, dislike, comment and share counts.
     */
    public static ArrayList<News> getCacheNewsGo(int tabid,int rlimit,int single){
        ArrayList<News> newss = new ArrayList<News>();
        Cursor cursor =null;
        // The seed here is "1", so a cached row with idnews 1 in the tab is also left in place by
        // the trim below.
        String nidsketp = "1";
        try {

            if (single > 0) {
                cursor = database.rawQuery("SELECT * FROM NewsCacheGo WHERE idnews=" + single, new String[]{});
            }else {
                cursor = database.rawQuery("SELECT * FROM NewsCacheGo WHERE tab = " + tabid + " ORDER BY dashcall DESC, ordre ASC, idnews DESC LIMIT " + rlimit, new String[]{});
            }
            while (cursor.moveToNext()){
                News news = new News();
                news.setId(cursor.getInt(cursor.getColumnIndex("idnews")));
                news.setViewType(cursor.getInt(cursor.getColumnIndex("viewType")));
                news.setTitle(cursor.getString(cursor.getColumnIndex("titlenews")));
                news.setImage(cursor.getString(cursor.getColumnIndex("imagenews")));
                news.setText(cursor.getString(cursor.getColumnIndex("textnews")));
                news.setSource(getSource(cursor.getInt(cursor.getColumnIndex("sourcenews"))));
                news.setTopic(getTopic(cursor.getInt(cursor.getColumnIndex("topicnews"))));
                news.setUrl(cursor.getString(cursor.getColumnIndex("urlnews")));
                news.setTemps(cursor.getString(cursor.getColumnIndex("temsnews")));
                news.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
                news.setDislikes(cursor.getInt(cursor.getColumnIndex("dislikes")));
                news.setTtcomments(cursor.getInt(cursor.getColumnIndex("comments")));
                news.setTtpartages(cursor.getInt(cursor.getColumnIndex("shares")));

                news.setBreakingState(cursor.getInt(cursor.getColumnIndex("breakingstate")));
                newss.add(news);
                nidsketp  = nidsketp+ "," +String.valueOf(news.getId());
            }
        }catch (Exception ignore){

        }
        finally {
            cursor.close();
        }
        if (single == 0) {
            try {
                database.execSQL("DELETE FROM NewsCacheGo WHERE tab = "+tabid+" AND idnews NOT IN ("+nidsketp+")");
            }catch (Exception ignore){}
        }


        return newss;
    }
    private static Topic getTopic(int tid){
        return null;
    }

    // Here store data in database
    public static void saveNews(News news,int usedFor, int ordre,int dashcall){

        // Upserts the item into NewsCache under usedFor with its order and dashcall, then
        // refreshes its source and topic rows; each step has its own try so one failure does not
        // skip the others.
        try {

            ContentValues values = new ContentValues();
            values.put("idnews", news.getId());
            values.put("titlenews", news.getTitle());
            values.put("imagenews", news.getImage());
            values.put("textnews", news.getText());
            values.put("sourcenews", news.getSource().getId());
            values.put("topicnews", news.getTopic().getId());
            values.put("urlnews", news.getUrl());
            values.put("temsnews", news.getTemps());
            values.put("breakingstate",news.getBreakingState());
            values.put("usedFor",usedFor);
            values.put("ordre",ordre);
            values.put("dashcall",dashcall);

            database.insertWithOnConflict("NewsCache", null, values, SQLiteDatabase.CONFLICT_REPLACE);


        }catch (Exception e){}
        try {
            ContentValues values = new ContentValues();
            values.put("idsource", news.getSource().getId());
            values.put("namesource",news.getSource().getName());
            values.put("urlsource", news.getSource().getUrl());
            database.insertWithOnConflict("Sources", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}
        try {
            ContentValues values = new ContentValues();
            values.put("id", news.getTopic().getId());
            values.put("name",news.getTopic().getTitle());
            values.put("edition", news.getTopic().getEdition());
            database.insertWithOnConflict("Topics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}

    }
    /**
     * Same as saveNews but writes NewsCacheGo under a tab, with counters and view type, and stores
     * the topic's title and photo in Topics.
     */
    public static void saveNewsGo(News news,int tab, int ordre,int dashcall){

        try {

            ContentValues values = new ContentValues();
            values.put("idnews", news.getId());
            values.put("titlenews", news.getTitle());
            values.put("imagenews", news.getImage());
            values.put("textnews", news.getText());
            values.put("sourcenews", news.getSource().getId());
            values.put("topicnews", news.getTopic().getId());
            values.put("urlnews", news.getUrl());
            values.put("temsnews", news.getTemps());
            values.put("breakingstate",news.getBreakingState());
            values.put("likes",news.getLikes());
            values.put("dislikes",news.getDislikes());
            values.put("comments",news.getTtcomments());
            values.put("shares",news.getTtpartages());
            values.put("tab",tab);
            values.put("dashcall",dashcall);
            values.put("viewType",news.getViewType());
            values.put("ordre",ordre);

            database.insertWithOnConflict("NewsCacheGo", null, values, SQLiteDatabase.CONFLICT_REPLACE);


        }catch (Exception e){}
        try {
            ContentValues values = new ContentValues();
            values.put("idsource", news.getSource().getId());
            values.put("namesource",news.getSource().getName());
            values.put("urlsource", news.getSource().getUrl());
            database.insertWithOnConflict("Sources", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}
        try {
            ContentValues values = new ContentValues();
            values.put("id", news.getTopic().getId());
            values.put("topicName",news.getTopic().getTitle());
            values.put("topicPhoto", news.getTopic().getPhoto());
            values.put("edition", news.getTopic().getEdition());
            database.insertWithOnConflict("Topics", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){}

    }
    /**
     * True when the post id has a row in UPostsLike.
     */
    public static boolean isPostLiked(UserContent post){
        boolean used = false;
        Cursor cursor =null;
        try {
            cursor= database.rawQuery("SELECT * FROM UPostsLike WHERE id= "+ post.getId(), new String[]{});

            if (cursor.moveToNext())
                used = true;
        }finally {

            cursor.close();

        }

        return used;
    }
    /**
     * Inserts without a type; a second like of the same post fails on the primary key and the
     * exception reaches the caller.
     */
    public static void likePost(UserContent post){
        database.execSQL("INSERT INTO UPostsLike (id) values ("+ post.getId()+") ");
    }
    public static void unlikePost(UserContent post){
        database.execSQL("DELETE FROM UPostsLike WHERE id = "+ post.getId());
    }

    /**
     * Like likeComment: a repeat for the same id fails on the primary key and the error is
     * printed, keeping the first reaction.
     */
    public void likePostComment(int idn,int type){
        try {
            database.execSQL("INSERT INTO PostCommentLike (id,type) values ('" + idn + "','" + type + "') ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void unlikePostComment(int nid){
        database.execSQL("DELETE FROM PostCommentLike WHERE id="+nid);
    }
    /**
     * Type 1 counts as liked and type 0 as disliked in isPostCommentDisliked.
     */
    public boolean isPostCommentLiked(int nid){
        Cursor cursor =null;
        try {
            cursor= database.rawQuery("SELECT * FROM PostCommentLike WHERE type=1 AND id= "+ nid, new String[]{});

            if (cursor.moveToNext())
                return true;
            else
                return false;
        }finally {
            cursor.close();
        }
    }
    public boolean isPostCommentDisliked(int nid){
        Cursor cursor =null;
        try {
            cursor= database.rawQuery("SELECT * FROM PostCommentLike WHERE type=0 AND id= "+ nid, new String[]{});

            if (cursor.moveToNext())
                return true;
            else
                return false;
        }finally {
            cursor.close();
        }
    }

    /**
     * Returns at most one item, the notification entry with the highest timecreated.
     */
    public static ArrayList<News> getNotifNews(){
        ArrayList<News> newss = new ArrayList<News>();
        Cursor cursor =null;
        try {

            cursor = database.rawQuery("SELECT * FROM NewsNotif ORDER BY timecreated DESC LIMIT 1 ", new String[]{});
            while (cursor.moveToNext()){
                News news = new News();
                news.setId(cursor.getInt(cursor.getColumnIndex("idnews")));
                news.setTimenotif(cursor.getInt(cursor.getColumnIndex("timecreated")));
                newss.add(news);
            }
        }finally {
            cursor.close();
        }
        return newss;
    }
    public static void addnewsnotif(int newsid){
        // Despite the variable name this is milliseconds; dividing by 1000 gives seconds, for
        // example 1,700,000,000,000 ms becomes 1,700,000,000 s, which still fits in an int.
        long timeInSeconds = Calendar.getInstance().getTime().getTime();
        int usetime = (int) (timeInSeconds / 1000);
        try {

            ContentValues values = new ContentValues();
            values.put("idnews", newsid);
            values.put("timecreated",usetime);

            // Replacing by idnews means a repeated notification for the same news only refreshes
            // its time.
            database.insertWithOnConflict("NewsNotif", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        }catch (Exception e){}

    }


    /**
     * Pages through the synced News table ten items at a time by descending id; single above 0
     * fetches one item instead.
     */
    public static ArrayList<News> getSyncNews(int lastidnews,int single){
        ArrayList<News> newss = new ArrayList<News>();
        Cursor cursor =null;
        try {

            if (single> 0) {
                cursor = database.rawQuery("SELECT * FROM News WHERE idnews=" + single, new String[]{});
            }else {
                // lastidnews 0 returns the newest 10; lastidnews 500 returns the 10 highest ids
                // below 500.
                cursor = database.rawQuery("SELECT * FROM News WHERE (idnews<" + lastidnews + " OR " + lastidnews + "=0) ORDER BY idnews DESC LIMIT 10", new String[]{});
            }
            while (cursor.moveToNext()){
                News news = new News();
                news.setId(cursor.getInt(cursor.getColumnIndex("idnews")));
                news.setTitle(cursor.getString(cursor.getColumnIndex("titlenews")));
                news.setImage(cursor.getString(cursor.getColumnIndex("imagenews")));
                news.setText(cursor.getString(cursor.getColumnIndex("textnews")));
                news.setSource(getSource(cursor.getInt(cursor.getColumnIndex("sourcenews"))));
                news.setTopic(getTopic(cursor.getInt(cursor.getColumnIndex("topicnews"))));
                news.setUrl(cursor.getString(cursor.getColumnIndex("urlnews")));
                news.setTemps(cursor.getString(cursor.getColumnIndex("temsnews")));
                newss.add(news);
            }
        }finally {
            cursor.close();
        }
        return newss;
    }


}
