/*
 * Serializable tooltip with an id and a description. getTooltip builds one from string resources
 * without touching storage, while checkTooltip asks the local DBS store about the id.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;

public class Tooltip implements Serializable {
    private int id;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Tooltip 5 is the bubble of the news web page; other ids have no text.
     */
    public static Tooltip getTooltip(int id, Context context) {
        Tooltip tooltip = new Tooltip();
        tooltip.setId(id);
        // Any id other than 5 leaves description null, so callers must handle a missing text.
        if (id == 5) {
            tooltip.setDescription(context.getString(R.string.tooltip_webpage));
        }
        return tooltip;
    }

    /**
     * True once the tooltip has been recorded as seen.
     */
    public static boolean checkTooltip(int id, Context context) {
        return DBS.getInstance(context).checkTooltip(id);
    }
}
