/*
 * Serializable search result row: an id, an int type, a title, an icon string, a follower count
 * and optional News, User and City references, any of which may stay null. The static
 * itemsearchToString flattens a list of rows into one comma-separated id string.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchItem implements Serializable {
    private int id;
    private int type;
    private String title;
    private String icon;
    private int followers;
    private News news;
    private User user;
    private City city;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    /**
     * Joins the ids with commas, for example "3,7,9". An empty list gives "".
     */
    public static String itemsearchToString(ArrayList<SearchItem> list) {
        String res = "";
        for (SearchItem o : list) {
            // While res is still empty the id goes in without a comma, and each later id follows a
            // comma. Each pass builds a new String, so work grows with the square of the list
            // size. A null list throws NullPointerException when the loop starts.
            res = res.isEmpty() ? "" + o.getId() : res + "," + o.getId();
        }
        return res;
    }
}
