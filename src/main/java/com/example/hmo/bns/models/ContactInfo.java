/*
 * Serializable holder for one contact entry: title, numeric type, icon URL, and a color string
 * that can be set but has no getter here.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    private String title;
    private int type;
    private String coloricon;
    private String iconurl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setColoricon(String coloricon) {
        this.coloricon = coloricon;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
