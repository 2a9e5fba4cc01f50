/*
 * Supplies the three entries of the dialog shown on an ad: report, remove ads and cancel, whose
 * ids equal their type codes 1, 2 and 0. getOptions clears and refills one static list and returns
 * that same instance, so a later call replaces the entries an earlier caller received.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionDialogAds {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;


    /**
     * Reused by every getOptions call instead of a new list per call.
     */
    private static ArrayList<OptionDialogAds> optionslist = new ArrayList<>();



    /**
     * Every title and description is resolved through the given Context, so the strings follow
     * that Context's resources; the order is report, remove ads, cancel.
     */
    public static ArrayList<OptionDialogAds> getOptions(Context context) {


        optionslist.clear();



        OptionDialogAds report = new OptionDialogAds();
        report.setId(1);
        report.setIcon(R.drawable.ic_report);
        report.setTitle(context.getString(R.string.report));
        report.setDescription(context.getString(R.string.report_desc));
        report.setType(1);





        OptionDialogAds remove_ads = new OptionDialogAds();
        remove_ads.setId(2);
        remove_ads.setIcon(R.drawable.ic_remove);
        remove_ads.setTitle(context.getString(R.string.remove_ads));
        remove_ads.setDescription(context.getString(R.string.removeads_des));
        remove_ads.setType(2);



        OptionDialogAds cancel = new OptionDialogAds();
        cancel.setId(0);
        cancel.setIcon(R.drawable.cancel_dialog);
        cancel.setTitle(context.getString(R.string.cancel_bann));
        cancel.setDescription(context.getString(R.string.cancel_bann_description));
        cancel.setType(0);


        optionslist.add(report);
        optionslist.add(remove_ads);
        optionslist.add(cancel);






        return optionslist;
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
