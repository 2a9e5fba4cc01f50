/*
 * Serializable league with id, name and logo. The id is write-only here, while the league header
 * row reads the name and the logo.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class League implements Serializable {
    private int leagueId;
    private String name;
    private String logo;

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
