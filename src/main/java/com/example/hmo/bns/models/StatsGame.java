/*
 * Serializable row of match statistics: an int type, home and away values held as strings, and a
 * textStats string. The values are text, so this class does no arithmetic or formatting on them.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class StatsGame implements Serializable {
    private int type;
    private String hometeam;
    private String awyteam;
    private String textStats;

    public void setType(int type) {
        this.type = type;
    }

    public String getHometeam() {
        return hometeam;
    }

    public void setHometeam(String hometeam) {
        this.hometeam = hometeam;
    }

    public String getAwyteam() {
        return awyteam;
    }

    public void setAwyteam(String awyteam) {
        this.awyteam = awyteam;
    }

    public String getTextStats() {
        return textStats;
    }

    public void setTextStats(String textStats) {
        this.textStats = textStats;
    }
}
