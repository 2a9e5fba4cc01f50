/*
 * Serializable link preview data. All three fields start as empty strings, so getters return ""
 * rather than null unless a setter stored null. Description has no getter.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class LinkMetaData implements Serializable {
    private String title = "";
    private String image = "";
    private String description = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
