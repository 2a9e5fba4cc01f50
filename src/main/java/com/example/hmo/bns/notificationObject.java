/*
 * Plain holder for the parts of one notification: texts, images, sound and vibration settings,
 * flags, a type and the pending intents for its actions. The getters and setters only return and
 * assign the package-private fields, with no checks.
 */
package com.example.hmo.bns;

import android.app.PendingIntent;
import android.net.Uri;

import com.example.hmo.bns.models.User;

/**
 * Package-private, so only classes in com.example.hmo.bns can use it.
 */
class notificationObject {
    User user;
    int notifId;
    String title;
    String description;
    String channelName;
    /**
     * Kept separate from unfollowIntent and turnoffnotifIntent, so each action can carry its own
     * target.
     */
    PendingIntent pendingIntent;
    String photo;
    String sourcephoto;
    Uri soundurl;
    /**
     * The setter stores the caller's array reference, so later changes to that array show here.
     */
    long[] vibration;
    int smallicon;
    PendingIntent unfollowIntent;
    PendingIntent turnoffnotifIntent;
    /**
     * Explicitly false; isnews and type also start as false and 0, the field defaults.
     */
    boolean isnewPost = false;
    boolean isnews;
    int type;

    public boolean isIsnews() {
        return isnews;
    }
    public void setIsnews(boolean isnews) {
        this.isnews = isnews;
    }
    public boolean isIsnewPost() {
        return isnewPost;
    }
    public void setIsnewPost(boolean isnewPost) {
        this.isnewPost = isnewPost;
    }
    public PendingIntent getTurnoffnotifIntent() {
        return turnoffnotifIntent;
    }
    public void setTurnoffnotifIntent(PendingIntent turnoffnotifIntent) {
        this.turnoffnotifIntent = turnoffnotifIntent;
    }
    public PendingIntent getUnfollowIntent() {
        return unfollowIntent;
    }
    public void setUnfollowIntent(PendingIntent unfollowIntent) {
        this.unfollowIntent = unfollowIntent;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getChannelName() {
        return channelName;
    }
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public String getPhoto() {
        return photo;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }
    public String getSourcephoto() {
        return sourcephoto;
    }
    public void setSourcephoto(String sourcephoto) {
        this.sourcephoto = sourcephoto;
    }
    public Uri getSoundurl() {
        return soundurl;
    }
    public void setSoundurl(Uri soundurl) {
        this.soundurl = soundurl;
    }
    public long[] getVibration() {
        return vibration;
    }
    public void setVibration(long[] vibration) {
        this.vibration = vibration;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getSmallicon() {
        return smallicon;
    }
    public void setSmallicon(int smallicon) {
        this.smallicon = smallicon;
    }
    public int getNotifId() {
        return notifId;
    }
    public void setNotifId(int notifId) {
        this.notifId = notifId;
    }
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
}
