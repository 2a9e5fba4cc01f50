/*
 * Supplies the entries of the action dialog on a user's profile: block user (id and type 1),
 * report (2) and cancel (0), each with a localized title, description and drawable.
 * getOptionsUserProfile clears and refills one static list and returns that same instance, so each
 * call overwrites what earlier callers received.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionUserProfile {


    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;


    /**
     * Shared across calls; its contents last only until the next getOptionsUserProfile call.
     */
    private static ArrayList<OptionUserProfile> optionsComments = new ArrayList<>();



    /**
     * Cancel is built first but appended last, so the returned order is block, report, cancel.
     */
    public static ArrayList<OptionUserProfile> getOptionsUserProfile(User user, Context context) {


        optionsComments.clear();


        OptionUserProfile cancel = new OptionUserProfile();
        cancel.setId(0);
        cancel.setIcon(R.drawable.cancel_dialog);
        cancel.setTitle(context.getString(R.string.cancel));
        cancel.setDescription(context.getString(R.string.cancel_bann_description));
        cancel.setType(0);


        OptionUserProfile bannUser = new OptionUserProfile();
        bannUser.setId(1);
        bannUser.setIcon(R.drawable.btn_action_bann_user);
        bannUser.setTitle(context.getString(R.string.blockthisuser));
        bannUser.setDescription(context.getString(R.string.clicktoblockuser));
        bannUser.setType(1);


        OptionUserProfile reporrt = new OptionUserProfile();
        reporrt.setId(2);
        reporrt.setIcon(R.drawable.ic_report);
        reporrt.setTitle(context.getString(R.string.report));
        reporrt.setDescription(context.getString(R.string.report_user_desc));
        reporrt.setType(2);



        optionsComments.add(bannUser);
        optionsComments.add(reporrt);
        optionsComments.add(cancel);
















        return optionsComments;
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

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }
}
