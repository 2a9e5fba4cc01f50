/*
 * Holds one int, time, readable through getTime.
 */
package com.example.hmo.bns.tools;

/**
 * A candidate notification, held with the seconds since the last one was shown.
 */
public class SmartNotification {
    private int time;

    public int getTime() {
        return time;
    }
}
