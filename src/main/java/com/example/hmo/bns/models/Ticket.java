/*
 * Serializable support ticket: id, int state and type codes, the ticket text, a time string in
 * temps, a clicked flag and the owning User. type and clicked can only be set through these
 * accessors. ticketlistToString flattens a list into comma-separated ids.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Ticket implements Serializable {
    private int id;
    private int state;
    private int type;
    private String textticket;
    private String temps;
    private boolean clicked;
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTextticket() {
        return textticket;
    }

    public void setTextticket(String textticket) {
        this.textticket = textticket;
    }

    public String getTemps() {
        return temps;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Joins the ids with commas, for example "3,7,9". An empty list gives "".
     */
    public static String ticketlistToString(ArrayList<Ticket> list) {
        String res = "";
        for (Ticket o : list) {
            // res is empty only before the first id, so that id gets no comma. A null list throws
            // NullPointerException when the loop starts.
            res = res.isEmpty() ? "" + o.getId() : res + "," + o.getId();
        }
        return res;
    }
}
