/*
 * Holds one comment on a news item: its author, text, reply links, vote counters, audio link, link
 * preview fields and moderation flags. Liking and disliking keep the in-memory counters in step
 * with the vote recorded in the local DBS store. cleanLikes first undoes any earlier vote before a
 * new one is stored. Static helpers order a flat comment list into threads, find a comment's
 * author by id, and pass new comments and engagement scores to DAOG2 and DBS.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.view.View;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PostComment implements Serializable {
    public static final long serialVersionUID = 395857L;
    private int id;
    private int newsId=0;

    /**
     * Undoes any stored like or dislike for this comment. Each counter drops by one only when DBS
     * reports that vote, and the stored vote is removed.
     */
    public void cleanLikes(Context context){
        if(DBS.getInstance(context).isPostCommentLiked(getId())){
            likecomment--;
            DBS.getInstance(context).unlikePostComment(id);
        }
        if(DBS.getInstance(context).isPostCommentDisliked(getId())){
            dislikecomment--;
            DBS.getInstance(context).unlikePostComment(id);
        }

    }

    /**
     * On a comment that is already liked the count stays the same: cleanLikes subtracts one and
     * this adds it back. Switching from a dislike lowers the dislike count by one and raises the
     * like count by one. Returns the new like count.
     */
    public int likeComment(Context context){
        cleanLikes(context);
        likecomment++;
        DBS.getInstance(context).likePostComment(id,1);
        return likecomment;
    }

    public int dislikeComment(Context context){
        cleanLikes(context);
        dislikecomment++;
        // The second argument records the vote kind: 1 for a like, 0 for a dislike.
        DBS.getInstance(context).likePostComment(id,0);
        return dislikecomment;
    }

    public static void addComment(String comment, News currentnews, Context context, String audio, int type, int subcomment, String audiolink,Comment originalComment){
        // Forwards every argument to DAOG2.addComment and adds a trailing 0.
        DAOG2.addComment(comment,currentnews,context,audio,type,subcomment,audiolink,originalComment,0);
    }

    public boolean isCommentLiked(Context context){
        return DBS.getInstance(context).isPostCommentLiked(id);
    }

    public boolean isCommentDisliked(Context context){
        return DBS.getInstance(context).isPostCommentDisliked(id);
    }


    private int likecomment=0;
    private int dislikecomment=0;
    /**
     * 0 means a top-level comment; manageSubComments treats a nonzero value as the id of the
     * parent comment.
     */
    private int subcomment=0;
    /**
     * A value of 2 makes doMinimizeAlpha return true.
     */
    private int bann=0;
    private Boolean hideComment=false;

    private Boolean disablesubcomments=false;
    private  String ago;
    private String comment;
    private User user;
    private ArrayList<PostComment> subComments=new ArrayList<>();
    private View row;

    private String audioLink="";
    /**
     * Parent link, set by addSubcomment on each reply it receives.
     */
    private PostComment originalComment;

    /**
     * Stored score read through getComScore; it is separate from the vote ratio that getScore
     * computes.
     */
    private int score=0;
    private int scoreRelations=0;
    private int scoreReactions=0;

    private int type=0;
    private String linkUrl="";
    private String linkTitle="";
    private String linkPhoto="";

    private boolean hasHistory=false;

    /**
     * Returns each top-level comment (subcomment 0) in input order, each followed by its replies
     * sorted by ascending id. For example, ids 1 (top), 5 (reply to 1), 2 (top) and 3 (reply to 1)
     * give 1, 3, 5, 2. Replies whose parent is not in the list are left out.
     */
    public static ArrayList<Comment> manageSubComments(ArrayList<Comment> comments){
        ArrayList<Comment> list=new ArrayList<>();
        ArrayList<Comment> listReps=new ArrayList<>();

        for(Comment c:comments){
            if(c.getSubcomment()==0){
                list.add(c);
                // listReps is reused for each parent, so clearing it keeps earlier replies out;
                // addAll has already copied those references into list.
                listReps.clear();

                for(Comment co:comments){
                    if(c.getId()==co.getSubcomment()){
                        listReps.add(co);
                    }
                }

                Collections.sort(listReps, new Comparator<Comment>() {
                    @Override
                    public int compare(Comment co1, Comment co2) {
                        return co1.getId()-co2.getId(); // Ascending
                    }

                });

                list.addAll(listReps);


            }
        }
        return list;



    }

    /**
     * Linear search that returns the author of the first comment with the given id, or null when
     * none matches.
     */
    public static User getUserComment(ArrayList<PostComment> comments, int id){
        User user=new User();
        for(PostComment c:comments){
            if(c.getId()==id){
                return c.getUser();
            }
        }
        return null;
    }

    /**
     * Needs more than four votes and a score of at least 4.0. For example, 4 likes and 1 dislike
     * give 5 votes and 4/5*5 = 4.0, so the badge shows; 3 likes and 1 dislike (4 votes) do not.
     */
    public boolean canDisplayScoreBadge(){
        boolean res=false;
        if(((likecomment+dislikecomment)>4) && (getScore()>=4.0))
            res=true;
        return res;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubcomment() {
        return subcomment;
    }

    public void setSubcomment(int subcomment) {
        this.subcomment = subcomment;
    }

    public String getAgo() {
        return ago;
    }

    public String getComment() {
        return comment;
    }

    public User getUser() {
        return user;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<PostComment> getSubComments() {
        return subComments;
    }

    public void setSubComments(ArrayList<PostComment> subComments) {
        this.subComments = subComments;
    }

    public void addSubcomment(PostComment comment){
        comment.setOriginalComment(this);
        getSubComments().add(comment);

    }

    public View getRow() {
        return row;
    }

    public void setRow(View row) {
        this.row = row;
    }

    public int getDislikecomment() {
        return dislikecomment;
    }

    public void setDislikecomment(int dislikecomment) {
        this.dislikecomment = dislikecomment;
    }

    public int getLikecomment() {
        return likecomment;
    }

    public void setLikecomment(int likecomment) {
        this.likecomment = likecomment;
    }

    /**
     * Share of likes among all votes, scaled to 0 to 5; for example, 3 likes and 1 dislike give
     * 3/4*5 = 3.75.
     */
    public double getScore(){
        double res=0.0;
        try{
            double d=likecomment;
            double e=likecomment+dislikecomment;
            res=(d/e)*5.0;
        }catch (Exception e){

        }


        return res;
    }

    public String getScoreString(){
        double x=getScore();
        // The pattern "#.0" keeps one decimal and drops a leading zero, so 3.333 becomes "3.3" and
        // 0.5 becomes ".5".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        return decimalFormat.format(x);
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public PostComment getOriginalComment() {
        return originalComment;
    }

    public void setOriginalComment(PostComment originalComment) {
        this.originalComment = originalComment;
    }

    public static void trackengagement(Context context, User currentUser, int score){
        // The score argument goes to DBS; the server call then receives
        // User.getUserScore(currentUser) instead of that argument.
        DBS.trackengagement(currentUser,score);
        DAOG2.trackEngagement(context, currentUser,User.getUserScore(currentUser));
    }

    /**
     * Returns true only when audioLink is neither empty nor the text "null"; any exception gives
     * false.
     */
    public Boolean isAudio(){
        try{
            if(audioLink.equals("") || audioLink.equals("null") || audioLink==null)
                return false;
            else return true;
        }catch (Exception e){
            return false;
        }

    }

    public int getBann() {
        return bann;
    }

    public void setBann(int bann) {
        this.bann = bann;
    }

    public boolean doMinimizeAlpha(){
        boolean res=false;
        if(getBann()==2){
            res=true;
        }
        return res;
    }

    public Boolean getHideComment() {
        return hideComment;
    }

    public void setHideComment(Boolean hideComment) {
        this.hideComment = hideComment;
    }

    public Boolean getDisablesubcomments() {
        return disablesubcomments;
    }

    public void setDisablesubcomments(Boolean disablesubcomments) {
        this.disablesubcomments = disablesubcomments;
    }

    public int getScoreRelations() {
        return scoreRelations;
    }

    public void setScoreRelations(int scoreRelations) {
        this.scoreRelations = scoreRelations;
    }

    public int getScoreReactions() {
        return scoreReactions;
    }

    public void setScoreReactions(int scoreReactions) {
        this.scoreReactions = scoreReactions;
    }

    public int getComScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkPhoto() {
        return linkPhoto;
    }

    public void setLinkPhoto(String linkPhoto) {
        this.linkPhoto = linkPhoto;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public boolean isHasHistory() {
        return hasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }
}
