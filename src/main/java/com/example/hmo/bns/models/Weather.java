/*
 * Models one weather reading: temperatures, icon, summaries and time, all kept as strings, tied to
 * a City. The daily list holds further Weather objects, so one instance can carry its own values
 * plus a series of per-day entries added through addDaily. Nothing here parses or converts the
 * values.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Weather implements Serializable {

    /**
     * Fixes the serialized form's version, so changing it breaks reading previously serialized
     * objects.
     */
    public final static long serialVersionUID = 294455637;
    /**
     * Per-day entries for this reading. Nested entries get their own empty lists from the
     * constructor.
     */
    private ArrayList<Weather> daily;
    private City city;
    private String temperature;
    private String temperatureLike;
    private String temperatureMin;
    private String temperatureMax;
    private String icon;
    private String summary;
    private String longSummary;
    private String time;

    /**
     * Creates the daily list up front so addDaily works on a new object. All other fields stay
     * null until set.
     */
    public Weather() {
        this.daily=new ArrayList<>();
    }

    /**
     * Appends to the current list. If setDaily was given null, this throws NullPointerException.
     */
    public void addDaily(Weather w){
        daily.add(w);
    }

    public City getCity() {
        return city;
    }

    public ArrayList<Weather> getDaily() {
        return daily;
    }

    public String getIcon() {
        return icon;
    }

    public String getLongSummary() {
        return longSummary;
    }

    public String getSummary() {
        return summary;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTemperatureLike() {
        return temperatureLike;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public String getTime() {
        return time;
    }

    public void setCity(City city) {
        this.city = city;
    }

    /**
     * Replaces the list reference instead of copying, so later addDaily calls also modify the
     * caller's list.
     */
    public void setDaily(ArrayList<Weather> daily) {
        this.daily = daily;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLongSummary(String longSummary) {
        this.longSummary = longSummary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureLike(String temperatureLike) {
        this.temperatureLike = temperatureLike;
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
