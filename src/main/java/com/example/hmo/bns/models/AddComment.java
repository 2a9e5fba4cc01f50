/*
 * A serializable holder for the result of posting a comment. It carries the posted comment's id,
 * author, text and duration, plus flags and counters that callers set and read through plain
 * getters and setters. It has no behaviour of its own.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class AddComment implements Serializable {
    /**
     * Java serialization checks this fixed id, so changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    public static final long serialVersionUID = 4543631;
    private int idcomment;
    private User user;
    private String message;
    private String duration;
    /**
     * The three boxed Boolean fields stay null until their setters run, and unboxing a null getter
     * result in a condition throws NullPointerException.
     */
    private Boolean isspam;
    /**
     * These int counters start at 0, and the primitive flags below start at false, so an unset
     * value reads as zero or false rather than null.
     */
    private int badword = 0;
    private int lockedaccount = 0;
    private Boolean isbanneduser;

    private Boolean isspamuser;

    private boolean isTokeninCorrect = false;
    private boolean isSpammer = false;

    public int getBadword() {
        return badword;
    }

    public String getDuration() {
        return duration;
    }

    public int getIdcomment() {
        return idcomment;
    }

    public Boolean getIsbanneduser() {
        return isbanneduser;
    }

    public Boolean getIsspam() {
        return isspam;
    }

    public Boolean getIsspamuser() {
        return isspamuser;
    }

    public int getLockedaccount() {
        return lockedaccount;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }


    public boolean isSpammer() {
        return isSpammer;
    }

    public boolean isTokeninCorrect() {
        return isTokeninCorrect;
    }

    public void setBadword(int badword) {
        this.badword = badword;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIdcomment(int idcomment) {
        this.idcomment = idcomment;
    }

    public void setIsbanneduser(Boolean isbanneduser) {
        this.isbanneduser = isbanneduser;
    }

    public void setIsspam(Boolean isspam) {
        this.isspam = isspam;
    }

    public void setIsspamuser(Boolean isspamuser) {
        this.isspamuser = isspamuser;
    }

    public void setLockedaccount(int lockedaccount) {
        this.lockedaccount = lockedaccount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSpammer(boolean spammer) {
        isSpammer = spammer;
    }

    public void setTokeninCorrect(boolean tokeninCorrect) {
        isTokeninCorrect = tokeninCorrect;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
