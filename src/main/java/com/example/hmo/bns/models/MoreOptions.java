/*
 * Describes one entry of an options screen: title, description, icon and background drawables, a
 * type code, and optionally a DialogFragment or a Class for the caller to open. It also carries
 * on/off and payment flags and toast texts. getSettings rebuilds the full entry list on every call
 * into one shared static list. It filters some entries by whether User.getUser(context, true)
 * returns a user and by Tools.canreact. checkSetting reads a stored on/off value from DBS, with a
 * caller-supplied fallback.
 */
package com.example.hmo.bns.models;

import android.app.DialogFragment;
import android.content.Context;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.pops.privacyPolicy;
import com.example.hmo.bns.pops.shareApp;
import com.example.hmo.bns.pops.smartAppReviewSteps;
import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class MoreOptions implements Serializable{
    public static final long serialVersionUID = 4843631L;

    /**
     * Ids are not unique across entries: getSettings gives id 2 to share, privacy and support.
     * Code that tells entries apart must look at more than the id.
     */
    private int id=0;
    private int icon=0;
    /**
     * Groups entries rather than naming them. Type 1 covers settings, share, privacy, support, FAQ
     * and quit, and type 11 covers both messages and my comments.
     */
    private int type=0;
    private boolean active=true;
    private boolean payed=false;
    private String title="";
    private String description="";
    /**
     * These defaults are fixed English literals, not string resources, so they are not localized
     * unless a caller overrides them.
     */
    private String toastActive="Enabled successfully";
    private String toastDesactive="Disabled with success";
    private  int background=0;
    /**
     * The dialog to show when the entry is chosen. It stays null for entries that do not set one.
     */
    private DialogFragment classIntent=null;
    /**
     * getSettings never sets this, so it stays null unless a caller calls setClassGo.
     */
    private Class classGo =null;

    /**
     * getSettings clears and refills this same list, so every caller shares one instance that
     * changes on the next call.
     */
    private static ArrayList<MoreOptions> settings=new ArrayList<>();
    private static ArrayList<MoreOptions> notificationsSettingsList =new ArrayList<>();

   public MoreOptions(){

   }
    /**
     * Sets only id, title and icon. Every other field keeps its declared default: type 0, active
     * true, payed false, empty description and background 0.
     */
    public MoreOptions(int id,String title,int icon){
        this.id=id;
        this.title=title;
        this.icon=icon;
    }


    /**
     * Result order: settings (1), feedback (99, user only), local (66), topics (55), saved news
     * (77), messages (11, only if Tools.canreact), my comments (12, user only), public alerts
     * (22), share (2), privacy (2), support (2), FAQ (3), about (222), quit (4). With no user and
     * canreact false there are 11 entries; with both true there are 14.
     */
    public static ArrayList<MoreOptions> getSettings(Context context){
        // The shared list is emptied first, so entries from a previous call never accumulate.
        settings.clear();


        MoreOptions feedbackbox=new MoreOptions();
        feedbackbox.setId(99);
        feedbackbox.setType(99);
        feedbackbox.setTitle(context.getString(R.string.support_inbox));
        feedbackbox.setDescription(context.getString(R.string.support_inbox_desc));
        feedbackbox.setBackground(R.drawable.rect_img_border_chat);
        feedbackbox.setIcon(R.drawable.ic_help);

        MoreOptions followings=new MoreOptions();
        followings.setId(44);
        followings.setType(44);
        followings.setTitle(context.getString(R.string.follow));
        followings.setDescription(context.getString(R.string.follow_description));
        followings.setBackground(R.drawable.rect_img_border_chat);
        followings.setIcon(R.drawable.ic_following);


        MoreOptions topics=new MoreOptions();
        topics.setId(55);
        topics.setType(55);
        topics.setTitle(context.getString(R.string.topics));
        topics.setDescription(context.getString(R.string.your_favorite_topics));
        topics.setBackground(R.drawable.rect_img_border_chat);
        topics.setIcon(R.drawable.ic_list);

        MoreOptions local=new MoreOptions();
        local.setId(66);
        local.setType(66);
        local.setTitle(context.getString(R.string.local));
        local.setDescription(context.getString(R.string.your_favorite_locations));
        local.setBackground(R.drawable.rect_img_border_chat);
        local.setIcon(R.drawable.ic_local_more);


        MoreOptions news=new MoreOptions();
        news.setId(77);
        news.setType(77);
        news.setTitle(context.getString(R.string.savednews));
        news.setDescription(context.getString(R.string.get_your_saved_news));
        news.setBackground(R.drawable.rect_img_border_chat);
        news.setIcon(R.drawable.ic_saved_news);



        MoreOptions message=new MoreOptions();
        message.setId(11);
        message.setType(11);
        message.setTitle(context.getString(R.string.messages));
        message.setDescription(context.getString(R.string.messages_description));
        message.setBackground(R.drawable.rect_img_border_chat);
        message.setIcon(R.drawable.ic_message_chat);

        // Shares type 11 with the messages entry but uses id 12, so the two can be told apart by
        // id.
        MoreOptions mycommwnts=new MoreOptions();
        mycommwnts.setId(12);
        mycommwnts.setType(11);
        mycommwnts.setTitle(context.getString(R.string.mycomments));
        mycommwnts.setDescription(context.getString(R.string.mycomments_description));
        mycommwnts.setBackground(R.drawable.rect_img_mycomments);
        mycommwnts.setIcon(R.drawable.icon_b_mycomments);



        MoreOptions publicalerts=new MoreOptions();
        publicalerts.setId(22);
        publicalerts.setType(22);
        publicalerts.setTitle(context.getString(R.string.publicalerts));
        publicalerts.setDescription(context.getString(R.string.publicalert_description));
        publicalerts.setBackground(R.drawable.rect_img_border_publicalerts);
        publicalerts.setIcon(R.drawable.ic_message_publicalert);


        MoreOptions weather=new MoreOptions();
        weather.setId(33);
        weather.setType(33);
        weather.setTitle(context.getString(R.string.weather));
        weather.setDescription(context.getString(R.string.waether_description));
        weather.setBackground(R.drawable.rect_img_border_weather);
        weather.setIcon(R.drawable.ic_message_weather);


        MoreOptions setting=new MoreOptions();
        setting.setId(1);
        setting.setType(1);
        setting.setTitle(context.getString(R.string.settings));
        setting.setDescription(context.getString(R.string.setting_description));
        setting.setBackground(R.drawable.rect_img_border_setting);
        setting.setIcon(R.drawable.ic_setting);

        MoreOptions edtion=new MoreOptions();
        edtion.setId(111);
        edtion.setType(111);
        edtion.setTitle(context.getString(R.string.morecountries));
        edtion.setDescription(context.getString(R.string.morecountries_description));
        edtion.setBackground(R.drawable.rect_img_border_setting);
        edtion.setIcon(R.drawable.ic_countries);



        MoreOptions aboutus=new MoreOptions();
        aboutus.setId(222);
        aboutus.setType(222);
        aboutus.setTitle(context.getString(R.string.infos_about_us));
        aboutus.setDescription(context.getString(R.string.aboutus_description));
        aboutus.setBackground(R.drawable.rect_img_border_setting);
        aboutus.setIcon(R.drawable.ic_about_us);



        MoreOptions shareapp=new MoreOptions();
        shareapp.setId(2);
        shareapp.setType(1);
        shareapp.setTitle(context.getString(R.string.share_app_title));
        shareapp.setDescription(context.getString(R.string.share_app));
        shareapp.setIcon(R.drawable.icon_b_share);
        shareapp.setBackground(R.drawable.rect_img_share);
        // The fragment comes from shareApp.getInstance() at build time, and the call is repeated
        // on each getSettings call.
        shareapp.setClassIntent(shareApp.getInstance());


        MoreOptions Privacy_policy=new MoreOptions();
        Privacy_policy.setId(2);
        Privacy_policy.setType(1);
        Privacy_policy.setTitle(context.getString(R.string.Privacy_policy));
        Privacy_policy.setDescription(context.getString(R.string.Privacy_policy_description));
        Privacy_policy.setIcon(R.drawable.icon_b_privacy);
        Privacy_policy.setBackground(R.drawable.rect_img_privacy);
        // Same pattern as share: the dialog comes from privacyPolicy.getInstance() and is stored
        // on the entry.
        Privacy_policy.setClassIntent(privacyPolicy.getInstance());

        MoreOptions Support_us=new MoreOptions();
        Support_us.setId(2);
        Support_us.setType(1);
        Support_us.setTitle(context.getString(R.string.Support_us));
        Support_us.setDescription(context.getString(R.string.Support_us_description));
        Support_us.setIcon(R.drawable.icon_w_star);
        Support_us.setBackground(R.drawable.rect_img_stars);
        // The dialog for this entry comes from smartAppReviewSteps.getInstance().
        Support_us.setClassIntent(smartAppReviewSteps.getInstance());


        // FAQ and quit get no dialog, so getClassIntent returns null for them and callers must
        // handle that type-1 case separately.
        MoreOptions faq=new MoreOptions();
        faq.setId(3);
        faq.setType(1);
        faq.setTitle(context.getString(R.string.faq));
        faq.setDescription(context.getString(R.string.faq_description));
        faq.setIcon(R.drawable.icon_faq);
        faq.setBackground(R.drawable.rect_img_faq);



        MoreOptions quit=new MoreOptions();
        quit.setId(4);
        quit.setType(1);
        quit.setTitle(context.getString(R.string.quit));
        quit.setDescription(context.getString(R.string.quit_description));
        quit.setIcon(R.drawable.icon_quit);
        quit.setBackground(R.drawable.rect_img_quit);


        settings.add(setting);
        // Unlike MenuItem.getList, this call is not wrapped in try. If it throws, the exception
        // leaves getSettings after the list was cleared and only the settings entry was added.
        User me=User.getUser(context,true);
        if(me!=null){
            settings.add(feedbackbox);
        }
        settings.add(local);
        settings.add(topics);
        settings.add(news);
        // The messages entry appears only when Tools.canreact returns true, independent of whether
        // a user was found.
        if(Tools.canreact(context)){
            settings.add(message);
        }

        // Reuses the same user result as the feedback entry, so my comments and feedback always
        // appear or disappear together.
        if(me!=null){
        settings.add(mycommwnts);
        }

        settings.add(publicalerts);

        settings.add(shareapp);
        settings.add(Privacy_policy);
        settings.add(Support_us);
        settings.add(faq);
        settings.add(aboutus);
        settings.add(quit);




        return settings;
    }


    /**
     * Returns the value DBS holds for the category, or defaulVlue if getting or reading the store
     * throws. defaulVlue is a boxed Boolean that is unboxed on the fallback path, so it must not
     * be null there.
     */
    public static  boolean checkSetting(int idCatg , Context context, Boolean defaulVlue){
        try{
            return DBS.getInstance(context).checkSetting(idCatg,defaulVlue);
        }catch (Exception e){

        }
        return defaulVlue;

    }


    public boolean isPayed() {
        return this.payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    /**
     * Defaults to true, so entries count as enabled until setActive(false) is called.
     */
    public boolean getActive() {
        return active;
    }

    public int getBackground() {
        return background;
    }

    public DialogFragment getClassIntent() {
        return classIntent;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setClassIntent(DialogFragment classIntent) {
        this.classIntent = classIntent;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the default English text unless setToastActive replaced it. getSettings never sets
     * these.
     */
    public String getToastActive() {
        return toastActive;
    }

    public String getToastDesactive() {
        return toastDesactive;
    }

    public void setToastActive(String toastActive) {
        this.toastActive = toastActive;
    }

    public void setToastDesactive(String toastDesactive) {
        this.toastDesactive = toastDesactive;
    }

    public Class getClassGo() {
        return classGo;
    }

    public void setClassGo(Class classGo) {
        this.classGo = classGo;
    }
}
