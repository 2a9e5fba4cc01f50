/*
 * A serializable, simpler comment model for the news feed. It keeps the same vote handling as
 * Comment: DBS stores the user's vote, and the like and dislike counters are adjusted so that a
 * new vote replaces the previous one. The share of likes drives a 0–5 score that decides whether a
 * badge is shown or the comment is dimmed. Replies are held in a plain list with no back-reference
 * to their parent.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommentNewsFeed implements Serializable {
    public static final long serialVersionUID = 3954357;
    private int id;
    private User user;
    private String comment;
    private int likecomment = 0;
    private int dislikecomment = 0;
    /**
     * Holds the id of the parent comment and stays 0 for a top-level one, by the same rule
     * manageSubComments applies in Comment.
     */
    private int subcomment = 0;
    private int bann = 0;
    private String ago;
    private ArrayList<CommentNewsFeed> subComments = new ArrayList<>();

    public void addSubcomment(CommentNewsFeed comment) {
        getSubComments().add(comment);
    }

    public boolean canDisplayScoreBadge() {
        boolean cand = true;
        // Shows the badge only when there are more than four votes and at least 80% are likes. For
        // example, 5 likes and 1 dislike score about 4.17, so the badge shows.
        if ((likecomment + dislikecomment) > 4) {
            if (getScore() >= 4) {
                cand = true;
            } else {
                cand = false;
            }
        } else {
            cand = false;
        }
        return cand;
    }

    public void cleanLikes(Context context) {
        // If DBS already holds a like or dislike, the matching counter drops by one and the stored
        // vote is removed before a new one is recorded.
        if (DBS.getInstance(context).isCommentLiked(getId())) {
            likecomment = likecomment - 1;
            DBS.getInstance(context).unlikeComment(id);
        }
        if (DBS.getInstance(context).isCommentDisliked(getId())) {
            dislikecomment = dislikecomment - 1;
            DBS.getInstance(context).unlikeComment(id);
        }
    }

    public int dislikeComment(Context context) {
        // The previous vote is removed first, so repeating the dislike leaves the count where it
        // was instead of adding another.
        cleanLikes(context);
        dislikecomment = dislikecomment + 1;
        DBS.getInstance(context).likeComment(id, 0);
        return this.dislikecomment;
    }

    public boolean doMinimizeAlpha() {
        boolean minimizealpha = false;
        // Unlike Comment, this also dims a comment that has more than four votes and a score below
        // 2, meaning under 40% likes. For example, 1 like and 4 dislikes score 1.0 and are dimmed.
        // A bann value of 2 dims the comment regardless of votes.
        if ((likecomment + dislikecomment) > 4 && getScore() < 2) {
            minimizealpha = true;
        }

        if (getBann() == 2) {
            minimizealpha = true;
        }

        return minimizealpha;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public int getBann() {
        return bann;
    }

    public void setBann(int bann) {
        this.bann = bann;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }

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

    public double getScore() {
        double val = 0;
        try {
            // The likes' share of all votes times 5. For example, 2 likes and 3 dislikes give 2.0.
            val = ((((double) likecomment) / ((double) (likecomment + dislikecomment))) * 5.0);

        } catch (Exception e) {

        }
        return val;
    }

    public String getScoreString() {
        double np = getScore();
        // Formats to one decimal with no leading zero, so 2.0 gives "2.0" and 0.25 gives ".2".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String string = decimalFormat.format(np);
        return string;
    }

    public ArrayList<CommentNewsFeed> getSubComments() {
        return subComments;
    }

    public void setSubComments(ArrayList<CommentNewsFeed> subComments) {
        this.subComments = subComments;
    }

    public int getSubcomment() {
        return subcomment;
    }

    public void setSubcomment(int subcomment) {
        this.subcomment = subcomment;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isCommentDisliked(Context context) {
        return DBS.getInstance(context).isCommentDisliked(id);
    }

    public boolean isCommentLiked(Context context) {
        return DBS.getInstance(context).isCommentLiked(id);
    }

    public int likeComment(Context context) {
        // Clears any stored vote, adds one like and stores it with flag 1, then returns the new
        // like count.
        cleanLikes(context);
        likecomment = likecomment + 1;
        DBS.getInstance(context).likeComment(id, 1);
        return likecomment;
    }
}
