/*
 * Serializable emoji record with id, image URL, type and group. Only the URL and type can be read
 * back; id and group are write-only here.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class Emojy implements Serializable {
    private int id;
    private String urlemoji;
    private int type;
    private int groupe;

    public void setId(int id) {
        this.id = id;
    }

    public String getUrlemoji() {
        return urlemoji;
    }

    public void setUrlemoji(String urlemoji) {
        this.urlemoji = urlemoji;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGroupe(int groupe) {
        this.groupe = groupe;
    }
}
