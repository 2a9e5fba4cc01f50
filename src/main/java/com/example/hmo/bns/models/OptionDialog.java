/*
 * Builds the entries of a news item's action dialog, each holding an id, a drawable, a localized
 * title and description, and a type code. getOptionsBannSource fills one static list and returns
 * it, so every call clears and refills the same ArrayList instance that earlier callers still
 * hold. The font-size entry is included only on request, which shifts the positions of the others.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class OptionDialog {

    private int id = 0;
    private int icon = 0;
    private String title = "";
    private String description = "";
    private int type = 0;


    /**
     * One list for all calls; a later call empties the list an earlier caller may still be
     * displaying.
     */
    private static ArrayList<OptionDialog> optionsBannSourceList = new ArrayList<>();



    /**
     * Returns entries in this order: font size (only when fontsize is 1), save, report, hide
     * source, hide topic, cancel. Each entry's id equals its type, so either one identifies the
     * choice. With any other fontsize the list holds five entries.
     */
    public static ArrayList<OptionDialog> getOptionsBannSource(Context context,int fontsize) {


        optionsBannSourceList.clear();


        OptionDialog fontsizeopt = new OptionDialog();
        fontsizeopt.setId(5);
        fontsizeopt.setIcon(R.drawable.ic_font_size);
        fontsizeopt.setTitle(context.getString(R.string.font_size));
        fontsizeopt.setDescription(context.getString(R.string.font_size_description));
        fontsizeopt.setType(5);



        OptionDialog save = new OptionDialog();
        save.setId(4);
        save.setIcon(R.drawable.mark);
        save.setTitle(context.getString(R.string.savenews));
        save.setDescription(context.getString(R.string.savenews_description));
        save.setType(4);



        OptionDialog report = new OptionDialog();
        report.setId(6);
        report.setIcon(R.drawable.ic_report);
        report.setTitle(context.getString(R.string.report));
        report.setDescription(context.getString(R.string.report_news_desc));
        report.setType(6);



        OptionDialog bannSource = new OptionDialog();
        bannSource.setId(1);
        bannSource.setIcon(R.drawable.hide_icon);
        bannSource.setTitle(context.getString(R.string.bann_source));
        bannSource.setDescription(context.getString(R.string.bann_source_description));
        bannSource.setType(1);


        OptionDialog bannTopic = new OptionDialog();
        bannTopic.setId(2);
        bannTopic.setIcon(R.drawable.hide_topic);
        bannTopic.setTitle(context.getString(R.string.bann_Topic));
        bannTopic.setDescription(context.getString(R.string.bann_Topic_description));
        bannTopic.setType(2);



        OptionDialog cancel = new OptionDialog();
        cancel.setId(3);
        cancel.setIcon(R.drawable.cancel_dialog);
        cancel.setTitle(context.getString(R.string.cancel_bann));
        cancel.setDescription(context.getString(R.string.cancel_bann_description));
        cancel.setType(3);


        // Because this entry is conditional, every later entry sits one position further down when
        // fontsize is 1, so code that maps a tapped position to an action has to allow for the
        // shift.
        if(fontsize == 1){
         optionsBannSourceList.add(fontsizeopt);
        }

        optionsBannSourceList.add(save);
        optionsBannSourceList.add(report);
        optionsBannSourceList.add(bannSource);
        optionsBannSourceList.add(bannTopic);
        optionsBannSourceList.add(cancel);






        return optionsBannSourceList;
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
