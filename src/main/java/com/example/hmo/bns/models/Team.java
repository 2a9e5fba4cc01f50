/*
 * Serializable football team record with id, name, logo, coach, address, area and a mutable list
 * of LineupPlayer entries. The static helpers keep follow state in two places: they change the
 * local DBS store first, then send the change through DAOG2. followedTeamsToString flattens a team
 * list into a comma-separated id string.
 */
package com.example.hmo.bns.models;

import android.app.Activity;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

public class Team implements Serializable {
    private int teamId;
    private String team_name;
    private String team_logo;
    private String team_coach;
    private String team_address;
    private String team_area;
    /**
     * getPlayersList returns this list itself, so callers fill it in place.
     */
    private ArrayList<LineupPlayer> playersList = new ArrayList<>();

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public void setTeam_coach(String team_coach) {
        this.team_coach = team_coach;
    }

    public void setTeam_address(String team_address) {
        this.team_address = team_address;
    }

    public void setTeam_area(String team_area) {
        this.team_area = team_area;
    }

    public ArrayList<LineupPlayer> getPlayersList() {
        return playersList;
    }

    /**
     * Follows locally (with its messaging topic), then on the server.
     */
    public static void addFollowTeam(Activity activity, Team team) {
        try {
            // The returned instance is discarded; the call is made before the static followTeam
            // runs. Any exception in the local step is swallowed, so the server call below still
            // runs, and the two stores can disagree.
            DBS.getInstance(activity);
            DBS.followTeam(team);
        } catch (Exception e) {}
        DAOG2.followTeam(team, activity);
    }

    /**
     * Mirror of addFollowTeam: removes the team locally, swallowing any error, then always calls
     * DAOG2.unfollowTeam.
     */
    public static void deleteFollowedTeam(Activity activity, Team team) {
        try {
            DBS.getInstance(activity);
            DBS.unfollowTeam(team);
        } catch (Exception e) {}
        DAOG2.unfollowTeam(team, activity);
    }

    /**
     * Joins the team ids with commas, for example "3,7". An empty list gives "".
     */
    public static String followedTeamsToString(ArrayList<Team> teams) {
        String res = "";
        for (Team t : teams) {
            // No comma goes before the first id and one goes before each later id; a null list
            // throws NullPointerException.
            res = res.isEmpty() ? "" + t.getTeamId() : res + "," + t.getTeamId();
        }
        return res;
    }
}
