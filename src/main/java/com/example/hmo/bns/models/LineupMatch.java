/*
 * Serializable lineup row that pairs a home player with an away player. A side that was never set
 * stays null.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class LineupMatch implements Serializable {
    private LineupPlayer homeplayer;
    private LineupPlayer awayplayer;

    public LineupPlayer getHomeplayer() {
        return homeplayer;
    }

    public void setHomeplayer(LineupPlayer homeplayer) {
        this.homeplayer = homeplayer;
    }

    public LineupPlayer getAwayplayer() {
        return awayplayer;
    }

    public void setAwayplayer(LineupPlayer awayplayer) {
        this.awayplayer = awayplayer;
    }
}
