/*
 * Serializable player entry holding an int playerId plus a name and a photo string. The id can be
 * set but not read through this class, while name and photo have both accessors.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class PlayerGame implements Serializable {
    private int playerId;
    private String name_player;
    private String photo_player;

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getName_player() {
        return name_player;
    }

    public void setName_player(String name_player) {
        this.name_player = name_player;
    }

    public String getPhoto_player() {
        return photo_player;
    }

    public void setPhoto_player(String photo_player) {
        this.photo_player = photo_player;
    }
}
