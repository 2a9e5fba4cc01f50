/*
 * Serializable line of live match commentary; the match time is write-only here, and only the text
 * can be read back.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class LiveTextMatch implements Serializable {
    private int matchTime;
    private String contentText;

    public void setMatchTime(int matchTime) {
        this.matchTime = matchTime;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }
}
