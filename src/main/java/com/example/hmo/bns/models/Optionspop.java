/*
 * Describes the entries of a feed options menu and builds them in a fixed order.
 * getSettings(Context) clears a shared static list and fills it with eight feed-tab entries and
 * one settings entry, then returns that list. Each entry holds a background drawable, an icon, a
 * localized title and description, and a tab index. getSettings() returns the same list without
 * rebuilding it, and setSettings swaps in another list object.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class Optionspop {
    /**
     * Static and shared by all callers: each getSettings(Context) call empties and refills this
     * one instance, so lists returned earlier change too.
     */
    private static ArrayList<Optionspop> settings=new ArrayList<>();
    private int id=0;
    private int icon=0;
    private int background=0;
    private String title="";
    private String description="";
    /**
     * Has no initializer, so it is 0 unless set; the settings entry never sets it and keeps 0.
     */
    private int tabindex;

    public Optionspop(){

    }

    /**
     * Sets only id, title and icon; background, description and tab index keep their defaults of
     * 0, an empty string and 0.
     */
    public Optionspop(int id, String title, int icon){
        this.id=id;
        this.title=title;
        this.icon=icon;
    }

    /**
     * Returns the list as last built or set; it is empty until getSettings(Context) or setSettings
     * has been called.
     */
    public static ArrayList<Optionspop> getSettings(){
        return settings;
    }
    public static ArrayList<Optionspop> getSettings(Context context){
        // Cleared first so repeated calls do not duplicate entries.
        settings.clear();

        Optionspop cancel=new Optionspop();
        // Every feed-tab entry uses id 0 and only the settings entry uses id 1, so the id
        // separates the settings entry from the tab entries, while tabindex says which tab an
        // entry targets.
        cancel.setId(0);
        cancel.setBackground(R.drawable.rect_img_reduis0);
        cancel.setTitle(context.getString(R.string.for_you));
        cancel.setDescription(context.getString(R.string.foryou_description));
        cancel.setIcon(R.drawable.ic_foryou_option);
        cancel.setTabindex(0);

        Optionspop localnewsOptions=new Optionspop();
        localnewsOptions.setId(0);
        localnewsOptions.setBackground(R.drawable.rect_img_reduis);
        localnewsOptions.setTitle(context.getString(R.string.local_news_option));
        localnewsOptions.setDescription(context.getString(R.string.local_news_description));
        localnewsOptions.setIcon(R.drawable.ic_geolocal);
        localnewsOptions.setTabindex(1);

        Optionspop trendingnewsOptions=new Optionspop();
        trendingnewsOptions.setId(0);
        trendingnewsOptions.setBackground(R.drawable.rect_img_reduis2);
        trendingnewsOptions.setTitle(context.getString(R.string.trending_option));
        trendingnewsOptions.setDescription(context.getString(R.string.trending_news_description));
        trendingnewsOptions.setIcon(R.drawable.ic_trending_option);
        trendingnewsOptions.setTabindex(2);

        Optionspop breakingnewsOptions=new Optionspop();
        breakingnewsOptions.setId(0);
        breakingnewsOptions.setBackground(R.drawable.rect_img_reduis3);
        breakingnewsOptions.setTitle(context.getString(R.string.breaking_news_option));
        breakingnewsOptions.setDescription(context.getString(R.string.breaking_news_description));
        breakingnewsOptions.setIcon(R.drawable.ic_bn);
        breakingnewsOptions.setTabindex(3);

        Optionspop filActuOptions=new Optionspop();
        filActuOptions.setId(0);
        filActuOptions.setBackground(R.drawable.rect_img_reduis4);
        filActuOptions.setTitle(context.getString(R.string.fil_actu_option));
        filActuOptions.setDescription(context.getString(R.string.fil_actu_description));
        filActuOptions.setIcon(R.drawable.ic_fil_actu);
        filActuOptions.setTabindex(4);

        Optionspop videosOptions=new Optionspop();
        videosOptions.setId(0);
        videosOptions.setBackground(R.drawable.rect_img_reduis5);
        videosOptions.setTitle(context.getString(R.string.video_options));
        videosOptions.setDescription(context.getString(R.string.video_description));
        videosOptions.setIcon(R.drawable.ic_video_news);
        // Tab indexes do not follow list position: videos is added sixth (position 5) with tab
        // index 6, saved news seventh with 7, and subjects eighth with 5.
        videosOptions.setTabindex(6);

        Optionspop savedNewsOptions=new Optionspop();
        savedNewsOptions.setId(0);
        savedNewsOptions.setBackground(R.drawable.rect_img_reduis6);
        savedNewsOptions.setTitle(context.getString(R.string.donload_options));
        savedNewsOptions.setDescription(context.getString(R.string.download_description));
        savedNewsOptions.setIcon(R.drawable.ic_saved_news);
        savedNewsOptions.setTabindex(7);

        Optionspop subjectsOptions=new Optionspop();
        subjectsOptions.setId(0);
        subjectsOptions.setBackground(R.drawable.rect_img_reduis7);
        subjectsOptions.setTitle(context.getString(R.string.subject_options));
        subjectsOptions.setDescription(context.getString(R.string.subject_description));
        subjectsOptions.setIcon(R.drawable.ic_subjects);
        subjectsOptions.setTabindex(5);

        Optionspop settingsOptions=new Optionspop();
        // Id 1 marks this entry. Its tab index stays at the default 0, the same value as the first
        // tab entry.
        settingsOptions.setId(1);
        settingsOptions.setBackground(R.drawable.rect_img_reduis8);
        settingsOptions.setTitle(context.getString(R.string.settings));
        settingsOptions.setDescription(context.getString(R.string.setting_description));
        settingsOptions.setIcon(R.drawable.ic_setting_option);

        // The add order is the display order: positions 0 to 4 match tab indexes 0 to 4, and the
        // settings entry is last at position 8.
        settings.add(cancel);
        settings.add(localnewsOptions);
        settings.add(trendingnewsOptions);
        settings.add(breakingnewsOptions);
        settings.add(filActuOptions);
        settings.add(videosOptions);
        settings.add(savedNewsOptions);
        settings.add(subjectsOptions);
        settings.add(settingsOptions);
        return settings;
    }

    public int getBackground() {
        return background;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the shared list reference; later getSettings(Context) calls clear and refill the
     * list passed in here.
     */
    public static void setSettings(ArrayList<Optionspop> settings) {
        Optionspop.settings = settings;
    }

    public int getTabindex() {
        return tabindex;
    }

    public void setTabindex(int tabindex) {
        this.tabindex = tabindex;
    }
}
