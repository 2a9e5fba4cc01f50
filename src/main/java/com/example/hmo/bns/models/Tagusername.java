/*
 * Serializable pair of a username and an email, plain strings with no validation or normalisation;
 * either stays null until set.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class Tagusername implements Serializable {
    private String username;
    private String email;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
