/*
 * Describes entries of a post options menu, each with an id, icon resource, title, description and
 * type, and builds the fixed menu from the string and drawable resources of the given context.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.R;

import java.util.ArrayList;

public class OptionPosts {
    private int id=0;
    private int icon=0;
    private String title="";
    private String description="";
    private int type=0;
   /**
    * Shared by all callers: getOptions clears and refills this one list, so a list returned by an
    * earlier call changes on the next call.
    */
   private static ArrayList<OptionPosts> optionslist= new ArrayList<>();

    public OptionPosts() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Fills the list in the order report (id 1), block user (id 2) and cancel (id 0), all with
     * type 1; the ids, not the positions, tell entries apart, since cancel comes last yet has id
     * 0. Text is read from the context on each call, so it follows the current resource
     * configuration.
     */
    public static ArrayList<OptionPosts> getOptions(Context context){
        optionslist.clear();
        OptionPosts optionPosts= new OptionPosts();
        optionPosts.setId(1);
        optionPosts.setIcon(R.drawable.ic_report);
        optionPosts.setTitle(context.getString(R.string.report));
        optionPosts.setDescription(context.getString(R.string.report_desc));
        optionPosts.setType(1);
        optionslist.add(optionPosts);
        OptionPosts optionPosts2= new OptionPosts();
        optionPosts2.setId(2);
        optionPosts2.setIcon(R.drawable.ic_block);
        optionPosts2.setTitle(context.getString(R.string.block_user));
        optionPosts2.setDescription(context.getString(R.string.block_user_desc));
        optionPosts2.setType(1);
        optionslist.add(optionPosts2);
        OptionPosts optionPosts3= new OptionPosts();
        optionPosts3.setId(0);
        optionPosts3.setIcon(R.drawable.ic_cancel);
        optionPosts3.setTitle(context.getString(R.string.cancel));
        optionPosts3.setDescription(context.getString(R.string.cancel_description));
        optionPosts3.setType(1);
        optionslist.add(optionPosts3);

        return  optionslist;
    }
}
