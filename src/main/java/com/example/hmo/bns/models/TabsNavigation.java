/*
 * Serializable description of one feed tab: id, title, order, type, an optional web link, country
 * and language codes, keywords, state flags and a nested list of child tabs. The static
 * getTabs(Context) builds the fixed tabs from string resources, so their titles follow the device
 * locale, and it takes ids and order from each title's array position. linkweb and keywords start
 * as empty strings and tabs as an empty list, so readers can use them without null checks.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A feed tab: fixed, topic or custom (from the server).
 */
public class TabsNavigation implements Serializable {
    private int id;
    private String title;
    private int ordertab;
    private int type;
    private String linkweb = "";
    private int countrytab;
    private int languetab;
    private String keywords = "";
    private boolean iscustomTab;
    private boolean isactive;
    private boolean ishide;
    private boolean istopic;
    /**
     * getTabs() returns this same list and there is no setter, so callers add child tabs by
     * changing it in place.
     */
    private ArrayList<TabsNavigation> tabs = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrdertab() {
        return ordertab;
    }

    public void setOrdertab(int ordertab) {
        this.ordertab = ordertab;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkweb() {
        return linkweb;
    }

    public void setLinkweb(String linkweb) {
        this.linkweb = linkweb;
    }

    public int getCountrytab() {
        return countrytab;
    }

    public void setCountrytab(int countrytab) {
        this.countrytab = countrytab;
    }

    public int getLanguetab() {
        return languetab;
    }

    public void setLanguetab(int languetab) {
        this.languetab = languetab;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public boolean isIscustomTab() {
        return iscustomTab;
    }

    public void setIscustomTab(boolean iscustomTab) {
        this.iscustomTab = iscustomTab;
    }

    public boolean isIsactive() {
        return isactive;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    public boolean isIshide() {
        return ishide;
    }

    public void setIshide(boolean ishide) {
        this.ishide = ishide;
    }

    public boolean isIstopic() {
        return istopic;
    }

    public void setIstopic(boolean istopic) {
        this.istopic = istopic;
    }

    public ArrayList<TabsNavigation> getTabs() {
        return tabs;
    }

    /**
     * The fixed tabs in their default order. Their ids are below -1 (-1 marks a row to drop), so no
     * topic id takes them; -1 - id is the tab number DAOG2.getNewsList reads:
     * 1 for you, 2 trending, 3 local, 4 breaking, 5 latest, 6 videos.
     */
    public static ArrayList<TabsNavigation> getTabs(Context context) {
        // The position of each title fixes its tab's id and ordertab, so inserting a title in the
        // middle shifts the ids of every later tab.
        int[] titles = {R.string.for_you, R.string.trending_option, R.string.local_news_option,
                R.string.breaking_news_option, R.string.fil_actu_option, R.string.video_options};
        ArrayList<TabsNavigation> tabs = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            TabsNavigation tab = new TabsNavigation();
            // Example: i = 0 gives id -2 (for you) and i = 5 gives id -7 (videos).
            tab.setId(-2 - i);
            tab.setTitle(context.getString(titles[i]));
            // ordertab equals the array index, so the default order is 0 to 5.
            tab.setOrdertab(i);
            tabs.add(tab);
        }
        return tabs;
    }
}
