/*
 * Serializable lineup entry: shirt number, position, bench flag, lineup type and player. Position
 * and bench flag are write-only here; readers get only the number, lineup type and player.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class LineupPlayer implements Serializable {
    private int playerNumber;
    private int positionPlayer;
    private boolean backup;
    private int lineuptype;
    private PlayerGame player;

    public int getPlayerNumber() {
        return playerNumber;
    }

    public void setPlayerNumber(int playerNumber) {
        this.playerNumber = playerNumber;
    }

    public void setPositionPlayer(int positionPlayer) {
        this.positionPlayer = positionPlayer;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public int getLineuptype() {
        return lineuptype;
    }

    public void setLineuptype(int lineuptype) {
        this.lineuptype = lineuptype;
    }

    public PlayerGame getPlayer() {
        return player;
    }

    public void setPlayer(PlayerGame player) {
        this.player = player;
    }
}
