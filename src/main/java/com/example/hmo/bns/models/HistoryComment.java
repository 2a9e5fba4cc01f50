/*
 * Serializable pair of a comment's text and its time-ago label. The label is stored as a string,
 * not as a timestamp.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class HistoryComment implements Serializable {
    private String textcomment;
    private String timeago;

    public String getTextcomment() {
        return textcomment;
    }

    public void setTextcomment(String textcomment) {
        this.textcomment = textcomment;
    }

    public String getTimeago() {
        return timeago;
    }

    public void setTimeago(String timeago) {
        this.timeago = timeago;
    }
}
