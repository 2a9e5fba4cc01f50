/*
 * Serializable snapshot of one match: id, status code and text, two times as longs, scores, venue,
 * weather and temperature strings, formations, flags for which extra sections exist, and League
 * and Team references. It is a plain holder: setters store values without checks, so a score,
 * status or time is exactly what the caller supplied. The three object references stay null until
 * set. The boolean accessors use the get prefix, not is.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class Schedule implements Serializable {
    private int matchId;
    private int status;
    private String statusText;
    /**
     * This class fixes no unit for matchTime or halfStartTime and converts neither; any unit
     * handling belongs to its callers.
     */
    private long matchTime;
    private long halfStartTime;
    /**
     * Scores are ints that default to 0, so an unset score cannot be told apart from a real score
     * of 0.
     */
    private int homeScore;
    private int awayScore;
    private String location;
    private String weather;
    /**
     * Temperature is a String, so it carries whatever text and unit the caller supplies.
     */
    private String temperature;
    private String homeFormation;
    private String awayFormation;
    /**
     * These flags default to false, so until a caller sets them a match reads as having no lineup,
     * live text or stats.
     */
    private boolean hasLineup;
    private boolean hasLiveText;
    private boolean hasStats;
    /**
     * League, hometeam and awayteam start null; readers must check before dereferencing them.
     */
    private League league;
    private Team hometeam;
    private Team awayteam;

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    public long getHalfStartTime() {
        return halfStartTime;
    }

    public void setHalfStartTime(long halfStartTime) {
        this.halfStartTime = halfStartTime;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHomeFormation() {
        return homeFormation;
    }

    public void setHomeFormation(String homeFormation) {
        this.homeFormation = homeFormation;
    }

    public String getAwayFormation() {
        return awayFormation;
    }

    public void setAwayFormation(String awayFormation) {
        this.awayFormation = awayFormation;
    }

    public boolean getHasLineup() {
        return hasLineup;
    }

    public void setHasLineup(boolean hasLineup) {
        this.hasLineup = hasLineup;
    }

    public boolean getHasLiveText() {
        return hasLiveText;
    }

    public void setHasLiveText(boolean hasLiveText) {
        this.hasLiveText = hasLiveText;
    }

    public boolean getHasStats() {
        return hasStats;
    }

    public void setHasStats(boolean hasStats) {
        this.hasStats = hasStats;
    }

    public League getLeague() {
        return league;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public Team getHometeam() {
        return hometeam;
    }

    public void setHometeam(Team hometeam) {
        this.hometeam = hometeam;
    }

    public Team getAwayteam() {
        return awayteam;
    }

    public void setAwayteam(Team awayteam) {
        this.awayteam = awayteam;
    }
}
