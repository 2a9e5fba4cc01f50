/*
 * A serializable model of a news comment with its replies, votes and media. Static helpers post
 * comments, report engagement and regroup a flat list into threaded display order. Instance
 * methods keep the like and dislike counters in step with the vote stored in DBS. The star score
 * is computed from those counters, and several display decisions depend on it.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Comment implements Serializable {
    public static final long serialVersionUID = 395857;
    private int id;
    /**
     * Replies store their parent comment's id here, and top-level comments keep 0.
     * manageSubComments relies on this to group them.
     */
    private int newsId = 0;
    private User user;
    private String comment;
    private int likecomment = 0;
    private int dislikecomment = 0;
    private int subcomment = 0;
    /**
     * A value of 2 makes doMinimizeAlpha return true. No other value is checked in this class.
     */
    private int bann = 0;
    private String ago;
    private Boolean hideComment = false;
    private Boolean disablesubcomments = false;
    private ArrayList<Comment> subComments = new ArrayList<>();
    private String audioLink = "";
    /**
     * This is a stored score read through getComScore, separate from the vote-based value that
     * getScore computes.
     */
    private int score = 0;
    private int scoreRelations = 0;
    private int scoreReactions = 0;

    private int type = 0;
    private String linkUrl = "";
    private String linkTitle = "";
    private String linkPhoto = "";
    private String photoComment = "";
    private int typeMedia = 0;

    /**
     * Back-reference to the parent, set by addSubcomment.
     */
    private Comment originalComment;
    private boolean hasHistory = false;

    public static void addComment(String comment, News news, Context context, String userid, int type, int parentcomment, String reactionlabel) {
        // Forwards to DAOG2 with null and 0 for the last two arguments, which this overload does
        // not expose.
        DAOG2.addComment(comment, news, context, userid, type, parentcomment, reactionlabel, null, 0);
    }

    public static User getUserComment(ArrayList<Comment> comments, int commentid) {
        new User();
        // Returns the author of the first comment whose id matches, or null if none does.
        for (Comment comment : comments) {
            if (comment.getId() == commentid) {
                return comment.getUser();
            }
        }
        return null;
    }

    public static ArrayList<Comment> manageSubComments(ArrayList<Comment> data) {
        ArrayList<Comment> finalarray = new ArrayList<>();
        ArrayList<Comment> fbcommments = new ArrayList<>();
        // Walks the list once for each top-level comment, so the cost grows with the square of the
        // list size. The output keeps top-level comments in input order, and each is followed by
        // its replies. A reply whose parent id is not a top-level comment in data is left out.
        for (Comment comment : data) {
            if (comment.getSubcomment() == 0) {
                finalarray.add(comment);
                // The buffer is reused for each parent, and addAll copies its elements into
                // finalarray, so clearing it here does not remove replies already added.
                fbcommments.clear();
                for (Comment subcomment : data) {
                    if (comment.getId() == subcomment.getSubcomment()) {
                        fbcommments.add(subcomment);
                    }
                }
                //sort subcomments
                Collections.sort(fbcommments, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment lhs, Comment rhs) {
                        // Sorts replies by ascending id, so ids 9, 4, 7 come out as 4, 7, 9.
                        return (lhs.getId() - rhs.getId());
                    }
                });
                //add final subcomments
                finalarray.addAll(fbcommments);
            }
        }

        return finalarray;
    }


    public static void trackengagement(Context context, User user, int engagement) {
        // Records the engagement in DBS first, then sends DAOG2 the total from User.getUserScore.
        // Keeping this order lets the sent score reflect the engagement just recorded.
        DBS.trackengagement(user, engagement);
        //track user engagement
        DAOG2.trackEngagement(context, user, User.getUserScore(user));
    }

    public void addSubcomment(Comment comment) {
        comment.setOriginalComment(this);
        getSubComments().add(comment);
    }

    public boolean canDisplayScoreBadge() {
        boolean cand = true;
        // Needs more than four votes and a score of at least 4, meaning 80% or more likes. For
        // example, 4 likes and 1 dislike scores 4.0 and shows the badge, while 3 likes and 2
        // dislikes scores 3.0 and does not.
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
        // Undoes the vote already stored for this comment, both in the local counters and in DBS,
        // so the vote cast next replaces it.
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
        // Because cleanLikes runs first, switching from like to dislike lowers likes by one and
        // raises dislikes by one. Disliking twice leaves the dislike count unchanged.
        cleanLikes(context);
        dislikecomment = dislikecomment + 1;
        // The flag 0 records a dislike and likeComment passes 1 for a like. Both use the same DBS
        // call.
        DBS.getInstance(context).likeComment(id, 0);
        return this.dislikecomment;
    }

    public boolean doMinimizeAlpha() {
        boolean minimizealpha = false;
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

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public int getBann() {
        return bann;
    }

    public void setBann(int bann) {
        this.bann = bann;
    }

    public int getComScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Boolean getDisablesubcomments() {
        return disablesubcomments;
    }

    public void setDisablesubcomments(Boolean disablesubcomments) {
        this.disablesubcomments = disablesubcomments;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }

    public Boolean getHideComment() {
        return hideComment;
    }

    public void setHideComment(Boolean hideComment) {
        this.hideComment = hideComment;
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

    public String getLinkPhoto() {
        return linkPhoto;
    }

    public void setLinkPhoto(String linkPhoto) {
        this.linkPhoto = linkPhoto;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public Comment getOriginalComment() {
        return originalComment;
    }

    public void setOriginalComment(Comment originalComment) {
        this.originalComment = originalComment;
    }

    public String getPhotoComment() {
        return photoComment;
    }

    public void setPhotoComment(String photoComment) {
        this.photoComment = photoComment;
    }

    public double getScore() {
        double val = 0;
        try {
            // Gives the share of likes scaled to 0 to 5. For example, 3 likes and 1 dislike give 3
            // / 4 × 5 = 3.75.
            val = ((((double) likecomment) / ((double) (likecomment + dislikecomment))) * 5.0);

        } catch (Exception e) {

        }
        return val;
    }


    public int getScoreReactions() {
        return scoreReactions;
    }

    public void setScoreReactions(int scoreReactions) {
        this.scoreReactions = scoreReactions;
    }

    public int getScoreRelations() {
        return scoreRelations;
    }

    public void setScoreRelations(int scoreRelations) {
        this.scoreRelations = scoreRelations;
    }

    public String getScoreString() {
        double np = getScore();
        // The pattern keeps one decimal and drops the leading zero, so 3.75 gives "3.8" and 0.5
        // gives ".5".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String string = decimalFormat.format(np);
        return string;
    }

    public ArrayList<Comment> getSubComments() {
        return subComments;
    }

    public void setSubComments(ArrayList<Comment> subComments) {
        this.subComments = subComments;
    }

    public int getSubcomment() {
        return subcomment;
    }

    public void setSubcomment(int subcomment) {
        this.subcomment = subcomment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeMedia() {
        return typeMedia;
    }

    public void setTypeMedia(int typeMedia) {
        this.typeMedia = typeMedia;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Boolean isAudio() {
        //true is Audio exist
        try {
            // Treats the empty string and the literal text "null" as meaning there is no audio.
            if (audioLink.equals("") || audioLink.equals("null") || audioLink == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isCommentDisliked(Context context) {
        return DBS.getInstance(context).isCommentDisliked(id);
    }

    public boolean isCommentLiked(Context context) {
        return DBS.getInstance(context).isCommentLiked(id);
    }

    public boolean isHasHistory() {
        return hasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    public int likeComment(Context context) {
        // Mirrors dislikeComment: the stored vote is cleared first and then the like is recorded
        // with flag 1. The method returns the updated like count.
        cleanLikes(context);
        likecomment = likecomment + 1;
        DBS.getInstance(context).likeComment(id, 1);
        return likecomment;
    }
}
