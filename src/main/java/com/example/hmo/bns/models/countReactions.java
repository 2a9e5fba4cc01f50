/*
 * Serializable pair of an id and a count, both public and set by the constructor.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class countReactions implements Serializable {
    public static final long serialVersionUID = 4543634;
    public int id = 0;
    public int count = 0;

    public countReactions(int id, int count) {
        this.id = id;
        this.count = count;
    }
}
