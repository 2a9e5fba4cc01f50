/*
 * Serializable notification record carrying an id, an int type, text and time strings, seen and
 * clicked flags, an int contentToPing and references to a User, a News and a NewsFeed. Every
 * setter stores its value without checks, and nothing here links the fields to each other, so
 * callers set each one they need.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class Notification implements Serializable {
    private int id;
    /**
     * Plain int code; this class gives its values no meaning of its own.
     */
    private int type;
    private String text;
    /**
     * Time is kept as a String, so no parsing or time-zone handling happens in this class.
     */
    private String time;
    private boolean seen;
    private boolean clicked;
    private int contentToPing;
    private User user;
    private News news;
    private NewsFeed newsFeed;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public int getContentToPing() {
        return contentToPing;
    }

    public void setContentToPing(int contentToPing) {
        this.contentToPing = contentToPing;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setNewsFeed(NewsFeed newsFeed) {
        this.newsFeed = newsFeed;
    }
}
