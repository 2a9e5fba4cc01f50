/*
 * Holds one comment on a news item with its author, text, age label and like and dislike counts,
 * and records the device's vote on it through the DBS local store. Voting always first undoes any
 * earlier vote by this device via cleanLikes, then bumps the chosen counter and stores the new
 * vote, so the counts stay in step with the stored state. Posting a new comment is passed straight
 * to DAO.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;

public class Comment {
    private int id=0;
    private int likecomment=0;
    private int dislikecomment=0;
    private User user;
    private String name;
    private String comment;
    private String ago;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikecomment() {
        return likecomment;
    }

    public void setLikecomment(int likecomment) {
        this.likecomment = likecomment;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }


    /**
     * Example: with likecomment 4 and an earlier stored dislike, cleanLikes lowers dislikecomment
     * and drops the stored vote, then likecomment becomes 5, the vote is saved with flag 1, and 5
     * is returned.
     */
    public int likeComment(Context context) {
            cleanLikes(context);
            likecomment++;
            DBS.getInstance(context).likeComment(id,1);
            return likecomment;
    }
    public int dislikeComment(Context context){
            cleanLikes(context);
            dislikecomment++;
        DBS.getInstance(context).likeComment(id,0);
        return dislikecomment;
    }
    /**
     * Each check asks the local store by comment id; a counter is only decremented when the store
     * reports that vote, so calling this with no stored vote changes nothing.
     */
    public void cleanLikes(Context context){
        if(DBS.getInstance(context).isCommentLiked(getId())) {
            likecomment--;
            DBS.getInstance(context).unlikeComment(id);
        }
        if(DBS.getInstance(context).isCommentDisliked(getId())) {
            dislikecomment--;
            DBS.getInstance(context).unlikeComment(id);
        }
    }

    public Comment() {
    }
    public Comment(String name, String comment, String ago) {
        this.name = name;
        this.comment = comment;
        this.ago= ago;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name=name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }
    /**
     * Forwards unchanged to DAO and lets its exceptions reach the caller.
     */
    public static void addComment(User user,String idnews,String comment,String ip,Context context)throws Exception{
        DAO.addComment(user,idnews,comment,ip,context);
    }
}
