/*
 * Serializable match event: the minute, whether the home side made it, display text and an icon.
 * Id, type and player are only set here and have no getters. Readers of this class therefore see
 * only the side, minute, text and icon.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class EventGame implements Serializable {
    private int eventId;
    private boolean homeEvent;
    private int minute;
    private int type;
    private String textEvent;
    private String iconEvent;
    private PlayerGame player;

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean isHomeEvent() {
        return homeEvent;
    }

    public void setHomeEvent(boolean homeEvent) {
        this.homeEvent = homeEvent;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTextEvent() {
        return textEvent;
    }

    public void setTextEvent(String textEvent) {
        this.textEvent = textEvent;
    }

    public String getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(String iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void setPlayer(PlayerGame player) {
        this.player = player;
    }
}
