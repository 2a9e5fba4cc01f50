/*
 * Holds one chat message: both users, the text, an optional image, a relative-time label, and
 * seen, own-message and typing flags. Two static helpers throttle message notifications per sender
 * using the default shared preferences. setMessageDisplayed stores the time in seconds and the
 * sender id. canShowMessageNotification then refuses a notification for the same sender within 7
 * seconds. The check only works if setMessageDisplayed is called each time a notification is
 * actually shown.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

public class Messaging implements Serializable{
    public static final long serialVersionUID = 43255637L;
    private String ago;
    private User me;
    private User user;
    private int idmessage;
    private String message;
    /**
     * isme is a boxed Boolean defaulting to false, while seen (declared below) has no default, so
     * getSeen returns null until it is set.
     */
    private Boolean isme=false;
    private boolean istypin=false;
    /**
     * Empty string by default, not null, so callers can test length without a null check.
     */
    private String imageChat="";

    public boolean isIstypin() {
        return istypin;
    }

    public void setIstypin(boolean istypin) {
        this.istypin = istypin;
    }

    private Boolean seen;
    public String getAgo() {
        return ago;
    }

    public User getMe() {
        return me;
    }

    public User getUser() {
        return user;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public void setMe(User me) {
        this.me = me;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Boolean getSeen() {
        return seen;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    public Boolean getIsme() {
        return isme;
    }

    public void setIsme(Boolean isme) {
        this.isme = isme;
    }

    public int getIdmessage() {
        return idmessage;
    }

    public String getMessage() {
        return message;
    }

    public void setIdmessage(int idmessage) {
        this.idmessage = idmessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageChat() {
        return imageChat;
    }

    public void setImageChat(String imageChat) {
        this.imageChat = imageChat;
    }



    /**
     * Example: last shown at 1000 seconds for user 5. At now = 1005 for user 5, 1007 > 1005 holds
     * and the method returns false. At now = 1007 it returns true. A different user id always gets
     * true. Any failure, such as a null user or a non-numeric id, falls through to true, so errors
     * never suppress a notification.
     */
    public static boolean canShowMessageNotification(Context context, User user){
        try{
            Long now=System.currentTimeMillis()/1000;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Long lastNotifTime=preferences.getLong("lastMsgTime", 0);
            int lastNotifUser=preferences.getInt("lastMsgUser", 0);

            if((lastNotifTime+7)>now && lastNotifUser== Integer.parseInt(user.getId()) ){
                return false;
            }
        }catch (Exception e){

        }
        return true;
    }

    /**
     * Integer.parseInt runs before commit(), so a non-numeric or null id throws first. Neither key
     * is then written, and the previous throttle state stays in effect.
     */
    public static void setMessageDisplayed(Context context, User user){
        try{
            Long now=System.currentTimeMillis()/1000;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("lastMsgTime",now);
            editor.putInt("lastMsgUser", Integer.parseInt(user.getId()));
            editor.commit();

        }catch (Exception e){

        }
    }
}
