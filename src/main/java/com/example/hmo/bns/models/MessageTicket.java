/*
 * Serializable message in a ticket thread: id, time text, message text, author user and
 * attachments. The attachment list starts empty and has no setter, so attachments are added to the
 * list the getter returns.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageTicket implements Serializable {
    private int id;
    private String temps;
    private String textmessage;
    private User user;
    private ArrayList<MessageAttachment> attachmentsmessage = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTemps() {
        return temps;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public String getTextmessage() {
        return textmessage;
    }

    public void setTextmessage(String textmessage) {
        this.textmessage = textmessage;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<MessageAttachment> getAttachmentsmessage() {
        return attachmentsmessage;
    }
}
