/*
 * Serializable feed post with an id and type, post text, time, a comment count, five reaction
 * counters, the author, a content id, an untyped content object, an original comment and a linked
 * news item. Time, comment count, content, original comment and news are write-only here. Readers
 * of this class cannot get them back.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class NewsFeed implements Serializable {
    private int id;
    private int type;
    private String postText;
    private String time;
    private int ttcomments;
    /**
     * The counters clikes to csad are independent ints; nothing here keeps a total or checks for
     * negative values.
     */
    private int clikes;
    private int chaha;
    private int cwow;
    private int cangry;
    private int csad;
    /**
     * contentId has a getter but no setter in this class, so it stays 0 on objects built through
     * these setters.
     */
    private int contentId;
    private User user;
    /**
     * content is stored as a plain Object and has no getter here, so nothing in this class fixes
     * or checks its type.
     */
    private Object content;
    private Comment originalcomment;
    private News news;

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

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTtcomments(int ttcomments) {
        this.ttcomments = ttcomments;
    }

    public int getClikes() {
        return clikes;
    }

    public void setClikes(int clikes) {
        this.clikes = clikes;
    }

    public int getChaha() {
        return chaha;
    }

    public void setChaha(int chaha) {
        this.chaha = chaha;
    }

    public int getCwow() {
        return cwow;
    }

    public void setCwow(int cwow) {
        this.cwow = cwow;
    }

    public int getCangry() {
        return cangry;
    }

    public void setCangry(int cangry) {
        this.cangry = cangry;
    }

    public int getCsad() {
        return csad;
    }

    public void setCsad(int csad) {
        this.csad = csad;
    }

    public int getContentId() {
        return contentId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setOriginalcomment(Comment originalcomment) {
        this.originalcomment = originalcomment;
    }

    public void setNews(News news) {
        this.news = news;
    }
}
