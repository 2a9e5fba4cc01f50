/*
 * Builds the rows of the settings screens in code and links them to stored on/off state. Each
 * Setting carries an id, a type code, texts from resource strings, drawables and a default on/off
 * value, and it may also hold a DialogFragment or an activity class to open. getSettings and the
 * two notification builders clear and refill static lists on every call, and getSetting searches
 * whatever list getSettings built last. State is read through DBS with the object's default as
 * fallback and written back by updateActive, which may also push preferences to the server.
 * exportSettings gathers that state into JSON, and nightModeManager turns settings 1 and 11 into
 * an AppCompat night mode.
 */
package com.example.hmo.bns.models;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.hmo.bns.NotifBnFrequency;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectEditionActivity;
import com.example.hmo.bns.SelectLangue;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.pops.contactUs;
import com.example.hmo.bns.pops.mySources;
import com.example.hmo.bns.pops.notificationsSettings;
import com.example.hmo.bns.pops.pop_manage_sleeping;
import com.example.hmo.bns.pops.pop_pageloader_choices;
import com.example.hmo.bns.pops.popblockedusers;
import com.example.hmo.bns.pops.privacyPolicy;
import com.example.hmo.bns.pops.selectTopicsGo;
import com.example.hmo.bns.pops.shareApp;
import com.example.hmo.bns.pops.smartAppReviewSteps;
import com.example.hmo.bns.tools.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The builders below use the type code in a consistent way. Type 0 rows have an on/off state and
 * toast texts. Type 1 rows mostly hold a DialogFragment in classIntent. Type 2 rows hold an
 * activity class in classGo. Section header rows are made with the three-argument constructor and
 * use id -1.
 */
public class Setting {


    /**
     * Returns a JSON object with four keys. "booleans" maps each type-0 setting id, as a string,
     * to its current state as read by isActive. "edition", "topics" and "bannedsources" hold
     * whatever the Edition, Topic and Source helpers return, serialized by Gson. As a side effect
     * it rebuilds both static lists, so a list a caller got earlier from getSettings or
     * getNotificationsSettings now holds new objects.
     */
    public static String exportSettings(Context context){
        Map<String, Object> response = new HashMap<String, Object>();
        Map<String, Object> settings_response = new HashMap<String, Object>();
        for(Setting s : getSettings(context)){
            // Rows of types 1 and 2 are skipped, which keeps the dialog and screen openers out of
            // the exported map.
            if(s.getType() == 0){
                // The id becomes a String key through concatenation, so id 14 is written as "14".
                // Because a HashMap keeps one entry per key, a later row with the same id replaces
                // the value stored for an earlier one.
                settings_response.put(""+s.getId(), s.isActive(context));
            }
        }
        // These notification rows come from the first builder, with ids 100, 101, 102, 201 and
        // 301, and their keys go into the same map as the general settings.
        for(Setting s : getNotificationsSettings(context)){
            if(s.getType() == 0){
                settings_response.put(""+s.getId(), s.isActive(context));
            }
        }
        response.put("booleans", settings_response);
        response.put("edition", Edition.currentEdition(context));
        response.put("topics", Topic.getAllTopics(context));
        response.put("bannedsources", Source.getAllBannedSources(context));
        // Gson serializes the nested map and the objects under the other keys, turning the Map
        // keys into JSON member names.
        Gson gson = new Gson();
        return gson.toJson(response);
    }

    /**
     * Reads a stored flag by id without needing a Setting object. Any exception from the DBS
     * lookup, including one thrown while getting the instance, returns defaultValue instead, so a
     * failing store reads as the caller's default.
     */
    public static boolean checkSetting(int id, Context context, Boolean defaultValue){
        try {
            return DBS.getInstance(context).checkSetting(id, defaultValue);
        }catch (Exception e){
            return defaultValue;
        }
    }

    /**
     * Sets the app-wide AppCompat night mode from two stored flags, checked in order. Setting 1
     * takes precedence: if both flags are on, the result is MODE_NIGHT_YES, and setting 11 only
     * matters when setting 1 reads false. If neither is on, the current Configuration decides. Any
     * exception is swallowed, and the night mode stays as it was.
     */
    public static void nightModeManager(Context context){
        try {
            if(checkSetting(1, context, false) == true){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else if(checkSetting(11, context, false) == true){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }else{
                // uiMode packs several flags. Masking with UI_MODE_NIGHT_MASK keeps only the night
                // bits, so the result can be compared against the UI_MODE_NIGHT_* constants.
                int currentNightMode = context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                // When the night bits are UI_MODE_NIGHT_UNDEFINED, neither case matches and the
                // default night mode is left unchanged.
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        break;
                }
            }
        }catch (Exception ex){}
    }

    /**
     * Filled by getSettings and searched by getSetting. Because it is static, every caller of
     * getSettings receives this same list object, which is cleared and refilled on each call.
     */
    private static ArrayList<Setting> settings = new ArrayList<>();

    public Class getClassGo() {
        return classGo;
    }

    public void setClassGo(Class goclass) {
        this.classGo = goclass;
    }

    /**
     * The key read by checkSetting, written as the map key by exportSettings, and tested by
     * updateActive to decide on server sync. Section headers use -1.
     */
    private int id = 0;
    private int icon = 0;
    /**
     * The default of 0 means a new Setting counts as type 0 until changed, and that includes the
     * header rows built by the three-argument constructor.
     */
    private int type = 0;

    /**
     * The in-memory default state. isActive passes it to DBS and returns it if DBS throws, and
     * updateActive overwrites it before saving.
     */
    private boolean active = true;
    /**
     * No builder in this file sets it, so it stays false on every row created here.
     */
    private boolean payed = false;

    private String title = "";
    private String description = "";
    /**
     * English fallback messages. Each type-0 row built below, apart from section headers, replaces
     * both with resource strings.
     */
    private String toastActive = "Enabled successfully";
    private String toastDesactive = "Disabled with success";

    public Setting() {
    }

    /**
     * Holds the DialogFragment returned by the popup class's getInstance() when getSettings runs.
     * It stays null on headers, on type-2 rows and on the delete-account row.
     */
    private DialogFragment classIntent = null;

    /**
     * Set only on type-2 rows in getSettings, to the activity class for that row. It is null
     * everywhere else.
     */
    private Class classGo = null;

    /**
     * A drawable resource id for the row's background, left at 0 when unset, as on every row from
     * getNotificationsSettings2.
     */
    private int background = 0;

    /**
     * Used for section header rows. type stays 0, active stays true, and the toast fields keep
     * their English defaults.
     */
    public Setting(int id, String title, int icon){
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns only the in-memory default, not the stored state. Use isActive(context) to get the
     * value the user actually chose.
     */
    public boolean getActive() {
        return active;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    /**
     * Asks DBS for the stored state and passes this object along with its in-memory default. If
     * DBS throws, the default is returned instead, so night mode then reads false and news images
     * read true.
     */
    public boolean isActive(Context context) {
        try{
            return DBS.getInstance(context).isSettingActive(this, active);
        }catch (Exception ex){
            return active;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public DialogFragment getClassIntent() {
        return classIntent;
    }

    public void setClassIntent(DialogFragment classIntent) {
        this.classIntent = classIntent;
    }

    public String getToastActive() {
        return toastActive;
    }

    public void setToastActive(String toastActive) {
        this.toastActive = toastActive;
    }

    public String getToastDesactive() {
        return toastDesactive;
    }

    public void setToastDesactive(String toastDesactive) {
        this.toastDesactive = toastDesactive;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    /**
     * The local field is set first, so the object handed to updateSetting already carries the new
     * value. An exception from DBS is not caught here: it propagates and skips both the server
     * sync and the user-data save. For example, id 101 passes 101>99 and 101<103 and triggers
     * updateUserServerPreferences. Id 103 fails the upper bound, and id 6 matches through the
     * second condition.
     */
    public void updateActive(boolean active, Context context){
        this.setActive(active);
        DBS.getInstance(context).updateSetting(this);
        // notification types (100-102) and "do not disturb" are synced with the server
        if((this.getId()>99 && this.getId()<103) || this.getId()==6){
            DAOG2.updateUserServerPreferences(context);
        }
        try {
            // Runs after every toggle whose DBS write succeeded, whatever the id. A failure is
            // only printed, so the local change stays in place.
            DAOG2.saveUserData(context);
        }catch (Exception ex){ex.printStackTrace();}

    }

    /**
     * Shared by both notification builders. Calling either one clears and refills this same list
     * object, so a list kept from one builder holds the other builder's rows once the other is
     * called.
     */
    private static ArrayList<Setting> notificationsSettingsList = new ArrayList<>();

    /**
     * Builds five rows that all default to on and all use the bell icon and background. The list
     * order is 100, 101, 301, 201, 102, because the last three rows are appended together at the
     * end rather than as each is created.
     */
    public static ArrayList<Setting> getNotificationsSettings(Context context){
        notificationsSettingsList.clear();

        Setting nor = new Setting();
        nor.setId(100);
        nor.setType(0);
        nor.setActive(true);
        nor.setIcon(R.drawable.icon_b_bell);
        nor.setTitle(context.getString(R.string.Regular_posts));
        nor.setDescription(context.getString(R.string.Regular_posts_description));
        nor.setToastActive(context.getString(R.string.Regular_posts_ok));
        nor.setToastDesactive(context.getString(R.string.Regular_posts_ko));
        nor.setBackground(R.drawable.rect_img_bell);
        notificationsSettingsList.add(nor);

        Setting bn = new Setting();
        bn.setId(101);
        bn.setType(0);
        bn.setActive(true);
        bn.setIcon(R.drawable.icon_b_bell);
        bn.setTitle(context.getString(R.string.Breaking_news));
        bn.setDescription(context.getString(R.string.Breaking_news_description));
        bn.setToastActive(context.getString(R.string.Breaking_news_ok));
        bn.setToastDesactive(context.getString(R.string.Breaking_news_ko));
        bn.setBackground(R.drawable.rect_img_bell);
        notificationsSettingsList.add(bn);

        Setting bs = new Setting();
        bs.setId(102);
        bs.setType(0);
        bs.setActive(true);
        bs.setIcon(R.drawable.icon_b_bell);
        bs.setTitle(context.getString(R.string.Other_notifications));
        bs.setDescription(context.getString(R.string.Other_notifications_description));
        bs.setToastActive(context.getString(R.string.Other_notifications_ok));
        bs.setToastDesactive(context.getString(R.string.Other_notifications_ko));
        bs.setBackground(R.drawable.rect_img_bell);

        // Ids 201 and 301 fall outside the 100 to 102 range checked in updateActive, so toggling
        // them saves user data but does not call updateUserServerPreferences.
        Setting ms = new Setting();
        ms.setId(201);
        ms.setType(0);
        ms.setActive(true);
        ms.setIcon(R.drawable.icon_b_bell);
        ms.setTitle(context.getString(R.string.messageslower));
        ms.setDescription(context.getString(R.string.message_notifications_description));
        ms.setToastActive(context.getString(R.string.message_notifications_ok));
        ms.setToastDesactive(context.getString(R.string.messages_notifications_ko));
        ms.setBackground(R.drawable.rect_img_bell);

        Setting cs = new Setting();
        cs.setId(301);
        cs.setType(0);
        cs.setActive(true);
        cs.setIcon(R.drawable.icon_b_bell);
        cs.setTitle(context.getString(R.string.commentslower));
        cs.setDescription(context.getString(R.string.comments_notifications_description));
        cs.setToastActive(context.getString(R.string.comments_notifications_ok));
        cs.setToastDesactive(context.getString(R.string.comments_notifications_ko));
        cs.setBackground(R.drawable.rect_img_bell);

        notificationsSettingsList.add(cs);
        notificationsSettingsList.add(ms);
        notificationsSettingsList.add(bs);

        return notificationsSettingsList;
    }

    /**
     * Builds four rows, ids 100 to 103, added in creation order and using the alternate bell icon.
     * None of them sets a background, so getBackground returns 0 for each. Row 103 takes the
     * message texts that row 201 uses in the other builder.
     */
    public static ArrayList<Setting> getNotificationsSettings2(Context context){
        notificationsSettingsList.clear();

        Setting nor = new Setting();
        nor.setId(100);
        nor.setType(0);
        nor.setActive(true);
        nor.setIcon(R.drawable.icon_b_bell2);
        nor.setTitle(context.getString(R.string.Regular_posts));
        nor.setDescription(context.getString(R.string.Regular_posts_description));
        nor.setToastActive(context.getString(R.string.Regular_posts_ok));
        nor.setToastDesactive(context.getString(R.string.Regular_posts_ko));
        notificationsSettingsList.add(nor);

        Setting bn = new Setting();
        bn.setId(101);
        bn.setType(0);
        bn.setActive(true);
        bn.setIcon(R.drawable.icon_b_bell2);
        bn.setTitle(context.getString(R.string.Breaking_news));
        bn.setDescription(context.getString(R.string.Breaking_news_description));
        bn.setToastActive(context.getString(R.string.Breaking_news_ok));
        bn.setToastDesactive(context.getString(R.string.Breaking_news_ko));
        notificationsSettingsList.add(bn);

        Setting bs = new Setting();
        bs.setId(102);
        bs.setType(0);
        bs.setActive(true);
        bs.setIcon(R.drawable.icon_b_bell2);
        bs.setTitle(context.getString(R.string.Other_notifications));
        bs.setDescription(context.getString(R.string.Other_notifications_description));
        bs.setToastActive(context.getString(R.string.Other_notifications_ok));
        bs.setToastDesactive(context.getString(R.string.Other_notifications_ko));
        notificationsSettingsList.add(bs);

        Setting ms = new Setting();
        ms.setId(103);
        ms.setType(0);
        ms.setActive(true);
        ms.setIcon(R.drawable.icon_b_bell2);
        ms.setTitle(context.getString(R.string.messages));
        ms.setDescription(context.getString(R.string.message_notifications_description));
        ms.setToastActive(context.getString(R.string.message_notifications_ok));
        ms.setToastDesactive(context.getString(R.string.messages_notifications_ko));
        notificationsSettingsList.add(ms);

        return notificationsSettingsList;
    }

    /**
     * A linear search over the list from the last getSettings call that returns the first row
     * whose id matches. It returns null when no row matches, or when getSettings has not run yet,
     * because the list starts empty. Searching for -1 returns the first section header.
     */
    public static Setting getSetting(int id){
        for(Setting s: settings){
            if(s.getId() == id){
                return s;
            }
        }
        return null;
    }

    /**
     * Clears the shared list, creates every row object, then appends five sections in a fixed
     * order, each starting with a header row: content, notifications, display, general and others.
     * Some rows are included only depending on the app version, the number of editions and whether
     * a user is signed in. Returns the shared static list, not a copy.
     */
    public static ArrayList<Setting> getSettings(Context c){
        settings.clear();

        Setting edition = new Setting();
        edition.setId(99);
        edition.setType(2);
        edition.setTitle(c.getString(R.string.Edition_manager));
        edition.setDescription(c.getString(R.string.Edition_manager_description));
        edition.setIcon(R.drawable.icon_b_langue);
        edition.setBackground(R.drawable.rect_img_edition);
        edition.setClassGo(SelectEditionActivity.class);

        // This row matches the previous edition row except for the activity it opens. Only one of
        // the two can be added, depending on the app version check below.
        Setting edition2 = new Setting();
        edition2.setId(99);
        edition2.setType(2);
        edition2.setTitle(c.getString(R.string.Edition_manager));
        edition2.setDescription(c.getString(R.string.Edition_manager_description));
        edition2.setIcon(R.drawable.icon_b_langue);
        edition2.setBackground(R.drawable.rect_img_edition);
        edition2.setClassGo(SelectLangue.class);

        Setting topic = new Setting();
        topic.setId(8);
        topic.setType(1);
        topic.setTitle(c.getString(R.string.My_Topics));
        topic.setDescription(c.getString(R.string.My_Topics_description));
        topic.setBackground(R.drawable.rect_img_topic);
        topic.setIcon(R.drawable.icon_mytopic);
        // getInstance() is called for each popup-backed row on every rebuild, and the returned
        // DialogFragment is stored in the row.
        topic.setClassIntent(selectTopicsGo.getInstance());

        Setting source = new Setting();
        source.setId(4);
        source.setType(1);
        source.setTitle(c.getString(R.string.Sources_manager));
        source.setDescription(c.getString(R.string.Sources_manager_description));
        source.setIcon(R.drawable.icon_sources);
        source.setBackground(R.drawable.rect_img_source);
        source.setClassIntent(mySources.getInstance());

        // Id 1 is the flag nightModeManager reads to force dark mode, so changing it here breaks
        // that link.
        Setting nightMode = new Setting();
        nightMode.setId(1);
        nightMode.setType(0);
        nightMode.setActive(false);
        nightMode.setIcon(R.drawable.ic_ico_night_mode);
        nightMode.setTitle(c.getString(R.string.Night_Mode));
        nightMode.setDescription(c.getString(R.string.Night_Mode_description));
        nightMode.setToastActive(c.getString(R.string.Night_Mode_enabled));
        nightMode.setBackground(R.drawable.rect_img_nightmode);
        nightMode.setToastDesactive(c.getString(R.string.Night_Mode_disabled));

        Setting cleanCache = new Setting();
        cleanCache.setId(77);
        cleanCache.setType(0);
        cleanCache.setActive(false);
        cleanCache.setIcon(R.drawable.icon_cache);
        cleanCache.setTitle(c.getString(R.string.auto_clear_cache));
        cleanCache.setDescription(c.getString(R.string.auto_clear_cache_desc));
        cleanCache.setToastActive(c.getString(R.string.cache_enabled));
        cleanCache.setBackground(R.drawable.rect_img_cache);
        cleanCache.setToastDesactive(c.getString(R.string.cache_disabled));

        Setting sportNews = new Setting();
        sportNews.setId(88);
        sportNews.setType(0);
        sportNews.setActive(true);
        sportNews.setIcon(R.drawable.ic_football);
        sportNews.setTitle(c.getString(R.string.sport));
        sportNews.setDescription(c.getString(R.string.sport_desc));
        sportNews.setToastActive(c.getString(R.string.sport_enabled));
        sportNews.setBackground(R.drawable.rect_img_cache);
        sportNews.setToastDesactive(c.getString(R.string.sport_disabled));

        Setting weatherNews = new Setting();
        weatherNews.setId(888);
        weatherNews.setType(0);
        weatherNews.setActive(true);
        weatherNews.setIcon(R.drawable.ic_message_weather);
        weatherNews.setTitle(c.getString(R.string.weather));
        weatherNews.setDescription(c.getString(R.string.weaher_desc));
        weatherNews.setToastActive(c.getString(R.string.weather_enabled));
        weatherNews.setBackground(R.drawable.rect_img_cache);
        weatherNews.setToastDesactive(c.getString(R.string.weather_disabled));

        Setting postNews = new Setting();
        postNews.setId(999);
        postNews.setType(0);
        postNews.setActive(true);
        postNews.setIcon(R.drawable.ic_post);
        postNews.setTitle(c.getString(R.string.posts));
        postNews.setDescription(c.getString(R.string.posts_desc));
        postNews.setToastActive(c.getString(R.string.posts_enabled));
        postNews.setBackground(R.drawable.rect_img_cache);
        postNews.setToastDesactive(c.getString(R.string.posts_disabled));

        Setting smartNightMode = new Setting();
        // Id 11 is the flag nightModeManager reads to follow the system setting, and it is only
        // consulted when id 1 reads false.
        smartNightMode.setId(11);
        smartNightMode.setType(0);
        smartNightMode.setActive(false);
        smartNightMode.setIcon(R.drawable.icon_c_night);
        smartNightMode.setTitle(c.getString(R.string.smart_Night_Mode));
        smartNightMode.setDescription(c.getString(R.string.smart_Night_Mode_description));
        smartNightMode.setToastActive(c.getString(R.string.smart_Night_Mode_enabled));
        smartNightMode.setBackground(R.drawable.rect_img_nightmode2);
        smartNightMode.setToastDesactive(c.getString(R.string.smart_Night_Mode_disabled));

        Setting sm = new Setting();
        sm.setId(13);
        sm.setType(0);
        sm.setActive(false);
        sm.setTitle(c.getString(R.string.Sleeping_mode));
        sm.setDescription(c.getString(R.string.Sleeping_mode_description));
        sm.setToastActive(c.getString(R.string.Sleeping_mode_description_ok));
        sm.setToastDesactive(c.getString(R.string.Sleeping_mode_description_ko));
        sm.setBackground(R.drawable.rect_img_notification);
        sm.setClassIntent(notificationsSettings.getInstance());

        Setting soundNotification = new Setting();
        soundNotification.setId(14);
        soundNotification.setType(0);
        soundNotification.setActive(true);
        soundNotification.setTitle(c.getString(R.string.Notifications_sound));
        soundNotification.setDescription(c.getString(R.string.Notifications_sound_description));
        soundNotification.setToastActive(c.getString(R.string.Notifications_sound_description_ok));
        soundNotification.setToastDesactive(c.getString(R.string.Notifications_sound_description_ko));
        soundNotification.setIcon(R.drawable.ic_ico_notification_sound);
        soundNotification.setBackground(R.drawable.rect_img_sound);
        soundNotification.setClassIntent(notificationsSettings.getInstance());

        Setting vibrationNotification = new Setting();
        vibrationNotification.setId(30);
        vibrationNotification.setType(0);
        vibrationNotification.setActive(true);
        vibrationNotification.setTitle(c.getString(R.string.Notifications_vibration));
        vibrationNotification.setDescription(c.getString(R.string.Notifications_vibration_description));
        vibrationNotification.setToastActive(c.getString(R.string.Notifications_vibration_description_ok));
        vibrationNotification.setToastDesactive(c.getString(R.string.Notifications_vibration_description_ko));
        vibrationNotification.setIcon(R.drawable.ic_ico_notification_vibration);
        vibrationNotification.setBackground(R.drawable.rect_img_vibration);
        vibrationNotification.setClassIntent(notificationsSettings.getInstance());

        Setting styleNotification = new Setting();
        styleNotification.setId(21);
        styleNotification.setType(0);
        styleNotification.setActive(false);
        styleNotification.setIcon(R.drawable.ic_ico_notification_manager);
        styleNotification.setTitle(c.getString(R.string.Notifications_advenced_style));
        styleNotification.setDescription(c.getString(R.string.Notifications_advenced_style_desc));
        styleNotification.setToastActive(c.getString(R.string.eneblednotificationstyle));
        styleNotification.setBackground(R.drawable.rect_img_notifadv);
        styleNotification.setToastDesactive(c.getString(R.string.diseblednotificationstyle));

        Setting stickerNotification = new Setting();
        stickerNotification.setId(15);
        stickerNotification.setType(0);
        stickerNotification.setActive(true);
        stickerNotification.setTitle(c.getString(R.string.Notifications_with_image));
        stickerNotification.setDescription(c.getString(R.string.Notifications_with_image_description));
        stickerNotification.setToastActive(c.getString(R.string.Notifications_with_image_description_ok));
        stickerNotification.setToastDesactive(c.getString(R.string.Notifications_with_image_description_ko));
        stickerNotification.setIcon(R.drawable.ic_ico_notification_with_image_finale);
        stickerNotification.setBackground(R.drawable.rect_img_notifimage);
        stickerNotification.setClassIntent(notificationsSettings.getInstance());

        Setting notificationManager = new Setting();
        notificationManager.setId(2);
        notificationManager.setType(1);
        notificationManager.setTitle(c.getString(R.string.Notifications_manager));
        notificationManager.setDescription(c.getString(R.string.Notifications_manager_description));
        notificationManager.setIcon(R.drawable.icon_manage_bell);
        notificationManager.setBackground(R.drawable.rect_img_bell);
        notificationManager.setClassIntent(notificationsSettings.getInstance());

        Setting bnfreq = new Setting();
        bnfreq.setId(22);
        bnfreq.setType(2);
        bnfreq.setTitle(c.getString(R.string.bnnotifFrequency));
        bnfreq.setDescription(c.getString(R.string.bnnotifFrequency_description));
        bnfreq.setIcon(R.drawable.bniconfreqnotif);
        bnfreq.setBackground(R.drawable.rect_img_bell_freq);
        bnfreq.setClassGo(NotifBnFrequency.class);

        Setting newsImages = new Setting();
        newsImages.setId(3);
        newsImages.setType(0);
        newsImages.setActive(true);
        newsImages.setIcon(R.drawable.icon_bb_image);
        newsImages.setBackground(R.drawable.rect_img_images);
        newsImages.setTitle(c.getString(R.string.Displaying_news_images));
        newsImages.setDescription(c.getString(R.string.Displaying_news_images_description));
        newsImages.setToastActive(c.getString(R.string.Displaying_news_ok));
        newsImages.setToastDesactive(c.getString(R.string.Displaying_news_ko));

        Setting imagesMode = new Setting();
        imagesMode.setId(20);
        imagesMode.setType(0);
        imagesMode.setActive(false);
        imagesMode.setIcon(R.drawable.ic_ico_news_hd_images);
        imagesMode.setBackground(R.drawable.rect_img_imagehd);
        imagesMode.setTitle(c.getString(R.string.newsimage));
        imagesMode.setDescription(c.getString(R.string.newsimagehddescr));
        imagesMode.setToastActive(c.getString(R.string.Displaying_news_okhd));
        imagesMode.setToastDesactive(c.getString(R.string.Displaying_news_kohd));

        Setting mobileData = new Setting();
        mobileData.setId(17);
        mobileData.setType(0);
        mobileData.setActive(false);
        mobileData.setIcon(R.drawable.ic_ico_mobile_data_saving_mode);
        mobileData.setBackground(R.drawable.rect_img_for3g);
        mobileData.setTitle(c.getString(R.string.savingdatamode));
        mobileData.setDescription(c.getString(R.string.usesavingdata));
        mobileData.setToastActive(c.getString(R.string.Displaying_news_okdata));
        mobileData.setToastDesactive(c.getString(R.string.Displaying_news_kodata));

        Setting batterieMode = new Setting();
        batterieMode.setId(18);
        batterieMode.setType(0);
        batterieMode.setActive(false);
        batterieMode.setIcon(R.drawable.icon_bb_imagebattery);
        batterieMode.setBackground(R.drawable.rect_img_batterie);
        batterieMode.setTitle(c.getString(R.string.batterymode));
        batterieMode.setDescription(c.getString(R.string.saveenergy15));
        batterieMode.setToastActive(c.getString(R.string.Displaying_news_okbattery));
        batterieMode.setToastDesactive(c.getString(R.string.Displaying_news_kobattery));

        Setting savingMode = new Setting();
        savingMode.setId(19);
        savingMode.setType(0);
        savingMode.setActive(false);
        savingMode.setIcon(R.drawable.ic_ico_use_minimum_resources);
        savingMode.setBackground(R.drawable.rect_img_imgsaving);
        savingMode.setTitle(c.getString(R.string.modeeco));
        savingMode.setDescription(c.getString(R.string.alyasusesavingmode));
        savingMode.setToastActive(c.getString(R.string.Displaying_news_okresources));
        savingMode.setToastDesactive(c.getString(R.string.Displaying_news_koresource));

        // Id 6 is one of the ids updateActive checks, so toggling this row also calls
        // updateUserServerPreferences.
        Setting notification = new Setting();
        notification.setId(6);
        notification.setType(0);
        notification.setActive(false);
        notification.setIcon(R.drawable.ic_ico_disable_notifications);
        notification.setBackground(R.drawable.rect_img_nobell);
        notification.setTitle(c.getString(R.string.Do_not_disturb));
        notification.setDescription(c.getString(R.string.Do_not_disturb_description));
        notification.setToastActive(c.getString(R.string.Do_not_disturb_ok));
        notification.setToastDesactive(c.getString(R.string.Do_not_disturb_ko));

        Setting usersBlocked = new Setting();
        usersBlocked.setId(17);
        usersBlocked.setType(1);
        usersBlocked.setTitle(c.getString(R.string.Blockeduser));
        usersBlocked.setDescription(c.getString(R.string.Blockeduser_description));
        usersBlocked.setIcon(R.drawable.ic_ico_blocked_user);
        usersBlocked.setBackground(R.drawable.rect_img_blockeduser);
        usersBlocked.setClassIntent(popblockedusers.getInstance());

        Setting setSleepingTime = new Setting();
        setSleepingTime.setId(23);
        setSleepingTime.setType(1);
        setSleepingTime.setTitle(c.getString(R.string.sleepingTime));
        setSleepingTime.setDescription(c.getString(R.string.sleepingtime_description));
        setSleepingTime.setIcon(R.drawable.ic_moon);
        setSleepingTime.setBackground(R.drawable.rect_img_blockeduser);
        setSleepingTime.setClassIntent(pop_manage_sleeping.getInstance());

        Setting defaulPageLoaderBrowser = new Setting();
        defaulPageLoaderBrowser.setId(24);
        defaulPageLoaderBrowser.setType(1);
        defaulPageLoaderBrowser.setTitle(c.getString(R.string.default_browser));
        defaulPageLoaderBrowser.setDescription(c.getString(R.string.default_browser_desc));
        defaulPageLoaderBrowser.setIcon(R.drawable.ic_browser);
        defaulPageLoaderBrowser.setBackground(R.drawable.rect_img_blockeduser);
        defaulPageLoaderBrowser.setClassIntent(pop_pageloader_choices.getInstance());

        Setting privacy = new Setting();
        privacy.setId(5);
        privacy.setType(1);
        privacy.setTitle(c.getString(R.string.Privacy_policy));
        privacy.setDescription(c.getString(R.string.Privacy_policy_description));
        privacy.setIcon(R.drawable.icon_b_privacy);
        privacy.setBackground(R.drawable.rect_img_privacy);
        privacy.setClassIntent(privacyPolicy.getInstance());

        Setting supporUs = new Setting();
        supporUs.setId(7);
        supporUs.setType(1);
        supporUs.setTitle(c.getString(R.string.Support_us));
        supporUs.setDescription(c.getString(R.string.Support_us_description));
        supporUs.setIcon(R.drawable.ic_ico_support_us);
        supporUs.setBackground(R.drawable.rect_img_stars);
        supporUs.setClassIntent(smartAppReviewSteps.getInstance());

        Setting share = new Setting();
        share.setId(16);
        share.setType(1);
        share.setTitle(c.getString(R.string.share_app_title));
        share.setDescription(c.getString(R.string.share_app));
        share.setIcon(R.drawable.icon_b_share);
        share.setBackground(R.drawable.rect_img_share);
        share.setClassIntent(shareApp.getInstance());

        Setting contact = new Setting();
        contact.setId(7);
        contact.setType(1);
        contact.setTitle(c.getString(R.string.Contact_us));
        contact.setDescription(c.getString(R.string.Contact_us_description));
        contact.setIcon(R.drawable.icon_b_contact);
        contact.setBackground(R.drawable.rect_img_contact);
        contact.setClassIntent(contactUs.getInstance());

        Setting delete = new Setting();
        delete.setId(20);
        delete.setType(1);
        delete.setTitle(c.getString(R.string.delete_myaccount));
        delete.setDescription(c.getString(R.string.delete_my_account_desc));
        delete.setIcon(R.drawable.ic_delete_user);
        delete.setBackground(R.drawable.rect_img_delete_account);

        // Header rows share id -1 and type 0, and carry only a title and an icon.
        settings.add(new Setting(-1, c.getString(R.string.Content), R.drawable.ic_content_setting));
        // Worked cases: version 11 with several editions adds the edition row, and version 11 with
        // one edition adds neither. Version 9 adds the language row. Version exactly 10 fails both
        // checks, so no edition row appears.
        if(Tools.appVersion(c)>10) {
            if(Tools.isCountryhasmanyEditions(c)) {
                settings.add(edition);
            }
        }
        if(Tools.appVersion(c)<10) {
            settings.add(edition2);
        }
        settings.add(topic);
        settings.add(source);

        settings.add(new Setting(-1, c.getString(R.string.Notifications), R.drawable.ic_bell_setting));
        settings.add(soundNotification);
        settings.add(vibrationNotification);
        settings.add(stickerNotification);
        settings.add(notificationManager);
        settings.add(setSleepingTime);
        settings.add(notification);

        settings.add(new Setting(-1, c.getString(R.string.Display), R.drawable.ic_display_setting));
        settings.add(newsImages);
        settings.add(imagesMode);
        settings.add(mobileData);
        settings.add(batterieMode);
        settings.add(savingMode);



        settings.add(new Setting(-1, c.getString(R.string.General), R.drawable.ic_settings_setting));
        settings.add(weatherNews);
        settings.add(sportNews);
        settings.add(postNews);
        settings.add(cleanCache);
        settings.add(nightMode);
        settings.add(smartNightMode);
        settings.add(defaulPageLoaderBrowser);


        settings.add(new Setting(-1, c.getString(R.string.Others), R.drawable.ic_autres_setting));
        // User.getUser is called once, and its result controls both the blocked-users row and the
        // delete-account row. When it is null, the others section holds only privacy, support,
        // share and contact.
        User currentUser = User.getUser(c, true);
        if(currentUser != null) {
            settings.add(usersBlocked);
        }
        settings.add(privacy);
        settings.add(supporUs);
        settings.add(share);
        settings.add(contact);
        if(currentUser != null) {
            settings.add(delete);
        }

        return settings;
    }

}
