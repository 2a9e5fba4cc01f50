/*
 * Models a post record with its text, link preview, media, counts, author and comments,
 * serializable so it can be passed around whole. postsListToString joins the content ids found in
 * a list of News items. like, unlike and isLiked keep the local DBS like state, and like and
 * unlike also report the change to DAOG2 with flag 1 or 0. Fields without an initializer, text,
 * location and both User references, stay null until set.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

public class UserContent implements Serializable {

    /**
     * Fixes the serialized form's version, so changing it breaks reading previously serialized
     * posts.
     */
    public final static long serialVersionUID = 455232637;
    private int id;
    private City location;
    private String text;
    private String linkUrl ="";
    private String linkTitle ="";
    private String linkPhoto ="";
    private String time ="";
    private int likes =0;
    private int shares =0;
    private int totalComments =0;
    private boolean showingMore =false;
    /**
     * Both references start as null. user and userContentProfile are separate fields and are set
     * independently.
     */
    private User user,userContentProfile;
    /**
     * Starts empty, so callers can add or iterate comments before any are loaded.
     */
    private ArrayList<PostComment> comments=new ArrayList<>();
    private String userContent="";
    private String tempsContent="0";
    private String PhotouserContent="";
    private int typeContent=0;
    private String photo ="";
    private String linkDescription ="";
    private int contentToPing=0;

    /**
     * Builds a comma-separated list of the content ids of the given News items, skipping items
     * whose getContent() is null. Each item has its own try, so an exception on one item skips
     * only that item. For example, items with content ids 3 and 9 and one without content give
     * "3,9".
     */
    public static String postsListToString(ArrayList<News> news){
        String s="";
        for (News news1 : news) {

            try {
                if (news1.getContent() != null) {
                    if (s.isEmpty())
                        s = s + news1.getContent().getId();
                    else s = s + "," + news1.getContent().getId();
                }
            }catch (Exception e){}
        }
        return s;
    }
    public ArrayList<PostComment> getComments() {
        return comments;
    }

    public int getContentToPing() {
        return contentToPing;
    }

    public int getId() {
        return id;
    }

    public int getLikes() {
        return likes;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public String getLinkPhoto() {
        return linkPhoto;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public City getLocation() {
        return location;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotouserContent() {
        return PhotouserContent;
    }

    public int getShares() {
        return shares;
    }

    public String getTempsContent() {
        return tempsContent;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public int getTypeContent() {
        return typeContent;
    }

    public User getUser() {
        return user;
    }

    public String getUserContent() {
        return userContent;
    }

    public User getUserContentProfile() {
        return userContentProfile;
    }
    /**
     * Answers from the local store only. No try wraps the call, so exceptions reach the caller.
     */
    public Boolean isLiked(Context activity){
        return DBS.getInstance(activity).isPostLiked(this);
    }

    public boolean isShowingMore() {
        return showingMore;
    }

    /**
     * Marks the post liked locally, then reports it through DAOG2 with flag 1. If the local call
     * throws, the remote call is not made and the exception propagates.
     */
    public void like(Context activity) {
        DBS.getInstance(activity).likePost(this);
        DAOG2.likePost(activity,this,1);
    }

    public void setContentToPing(int contentToPing) {
        this.contentToPing = contentToPing;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public void setLinkPhoto(String linkPhoto) {
        this.linkPhoto = linkPhoto;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocation(City location) {
        this.location = location;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotouserContent(String photouserContent) {
        PhotouserContent = photouserContent;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setShowingMore(boolean showingMore) {
        this.showingMore = showingMore;
    }

    public void setTempsContent(String tempsContent) {
        this.tempsContent = tempsContent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public void setTypeContent(int typeContent) {
        this.typeContent = typeContent;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public void setUserContentProfile(User userContentProfile) {
        this.userContentProfile = userContentProfile;
    }
    /**
     * Builds the public share address by appending the numeric id to a fixed post path. For
     * example, id 42 gives a link whose last path segment is 42.
     */
    public String sharingLink() {
        return "https://www.newsapp.example/post/" + getId();
    }
    /**
     * Same order as like, but the remote report uses flag 0.
     */
    public void unlike(Context activity){
        DBS.getInstance(activity).unlikePost(this);
        DAOG2.likePost(activity,this,0);
    }
}
