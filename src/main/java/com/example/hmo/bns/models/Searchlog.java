/*
 * Serializable search history entry: an int id that can only be set, and the searched text in
 * texte.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class Searchlog implements Serializable {
    private int id;
    private String texte;

    public void setId(int id) {
        this.id = id;
    }

    public String getTexte() {
        return texte;
    }

    public void setTexte(String texte) {
        this.texte = texte;
    }
}
