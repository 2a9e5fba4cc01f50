/*
 * Builds the localized navigation menu from string and drawable resources, with badge counts
 * supplied by the caller. Which entries appear depends on whether User.getUser(context, false)
 * returns a user. With a user, account, social, messaging, feedback and logout entries are added
 * around settings. Settings is always present. Each entry carries a fixed numeric id that callers
 * can switch on, and the list order comes from the order of the add calls, not from the ids.
 */
package com.example.hmo.bns.models;

import android.app.Activity;
import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuItem implements Serializable {
    public static final long serialVersionUID = 4343631L;

    private int id;
    private int icon;
    private String name;
    /**
     * Defaults to 0. getList sets real counts only on the messages, notifications and feedback
     * entries.
     */
    private int badge=0;
    /**
     * getList never sets this field, so it stays null unless a caller assigns it.
     */
    private Activity activity;


    /**
     * With a user, the result has 11 entries in this order: account (10), profile (7), friends
     * (8), new post (6), messages (1), notifications (2), my posts (5), my comments (3), feedback
     * (11), settings (4), logout (9). Without a user it holds only settings (4). Badge values are
     * copied as given, with no range check, so a negative count stays negative.
     */
    public static ArrayList<MenuItem> getList(Context context, int nbr_msgs, int nbr_notifs, int nbr_chat, int nbr_feedback){
        ArrayList<MenuItem> menuItems=new ArrayList<>();
        MenuItem msg=new MenuItem();
        msg.setId(1);
        msg.setName(context.getResources().getString(R.string.messages));
        msg.setIcon(R.drawable.ic_message);
        msg.setBadge(nbr_msgs);

        MenuItem notif=new MenuItem();
        notif.setId(2);
        notif.setName(context.getResources().getString(R.string.notification));
        notif.setIcon(R.drawable.ic_notif_chat);
        notif.setBadge(nbr_notifs);


        MenuItem Myposts=new MenuItem();
        Myposts.setId(5);
        Myposts.setIcon(R.drawable.ic_post);
        Myposts.setName(context.getResources().getString(R.string.myposts));

        MenuItem Mycomments=new MenuItem();
        Mycomments.setId(3);
        Mycomments.setIcon(R.drawable.ic_comment);
        Mycomments.setName(context.getResources().getString(R.string.mycomments));

        MenuItem settings=new MenuItem();
        settings.setId(4);
        settings.setIcon(R.drawable.ic_setting_menu);
        settings.setName(context.getResources().getString(R.string.settings));

        MenuItem newpost=new MenuItem();
        newpost.setId(6);
        newpost.setIcon(R.drawable.ic_content);
        newpost.setName(context.getResources().getString(R.string.new_post));

        MenuItem profile=new MenuItem();
        profile.setId(7);
        profile.setIcon(R.drawable.ic_profile);
        profile.setName(context.getResources().getString(R.string.profile));




        MenuItem mymenbers=new MenuItem();
        mymenbers.setId(8);
        mymenbers.setName(context.getResources().getString(R.string.my_friends));
        mymenbers.setIcon(R.drawable.ic_friends);

        MenuItem logout=new MenuItem();
        logout.setId(9);
        logout.setName(context.getResources().getString(R.string.LOGOUT));
        logout.setIcon(R.drawable.ic_logout2);

        MenuItem myaccount=new MenuItem();
        myaccount.setId(10);
        myaccount.setIcon(R.drawable.ic_settings_user);
        myaccount.setName(context.getResources().getString(R.string.my_account));


        MenuItem feedback=new MenuItem();
        feedback.setId(11);
        feedback.setIcon(R.drawable.ic_help);
        feedback.setName(context.getResources().getString(R.string.support_inbox));
        feedback.setBadge(nbr_feedback);

        // me starts as a non-null placeholder. If getUser throws, the catch leaves that
        // placeholder in place, and the full signed-in menu is built.
        User me=new User();
        try{
            me=User.getUser(context,false);
        }catch (Exception e){
        }
        // A null result from getUser means no user, so only the settings entry below gets added.
        if(me!=null){

            menuItems.add(myaccount);
            menuItems.add(profile);
            menuItems.add(mymenbers);

            menuItems.add(newpost);
            menuItems.add(msg);
            menuItems.add(notif);
            menuItems.add(Myposts);
            menuItems.add(Mycomments);
            menuItems.add(feedback);
        }
        // Settings is added between the two user checks, so logout, when present, is always the
        // last entry.
        menuItems.add(settings);
        if(me!=null) {
            menuItems.add(logout);
        }
        return menuItems;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }
}
