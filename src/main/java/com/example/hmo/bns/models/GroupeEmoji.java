/*
 * Serializable emoji group with id, name, color and icon, each with a plain getter and setter.
 * Color and icon are kept as strings, and this class does no parsing or checks on any field.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class GroupeEmoji implements Serializable {
    private int id;
    private String namegroupe;
    private String colorgroupe;
    private String icongroupe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNamegroupe() {
        return namegroupe;
    }

    public void setNamegroupe(String namegroupe) {
        this.namegroupe = namegroupe;
    }

    public String getColorgroupe() {
        return colorgroupe;
    }

    public void setColorgroupe(String colorgroupe) {
        this.colorgroupe = colorgroupe;
    }

    public String getIcongroupe() {
        return icongroupe;
    }

    public void setIcongroupe(String icongroupe) {
        this.icongroupe = icongroupe;
    }
}
