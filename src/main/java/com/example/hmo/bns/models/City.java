/*
 * A serializable model of a city the user can follow, with static helpers that keep the followed
 * set in step. Following or unfollowing writes to the local DBS store first and then calls DAOG2,
 * and a failure in either step is swallowed without stopping the other. Reads of the followed list
 * come from the local store, which also decides whether a city-specific request is allowed. Adding
 * the only followed city also makes it the primary city.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class City  implements Serializable {
    public static final long serialVersionUID = 4543637;
    int id;
    int country;
    int followers;
    String name;
    String shortname;
    String state;
    String region;
    String countryShortName;
    String countryLongName;
    boolean primary = false;
    Weather weather;


    public String getCountryLongName() {
        return countryLongName;
    }

    public void setCountryLongName(String countryLongName) {
        this.countryLongName = countryLongName;
    }

    public String getCountryShortName() {
        return countryShortName;
    }

    public void setCountryShortName(String countryShortName) {
        this.countryShortName = countryShortName;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }


    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the bare name, which is null until setName runs.
        return getName();
    }

    public static void deletelocalcity(Context context,City city){
        // The local removal and the DAOG2 unfollow each sit in their own try, so if the local
        // delete throws, the unfollow is still attempted.
        try{
            DBS.getInstance(context).deletefollowingLocalCity(context,city);
        }catch(Exception e){}
        try{
            DAOG2.unfollowCity(city,context);
        }catch(Exception e){}
    }

    public static void addlocalcity(Context context,City city){
        try{
            DBS.getInstance(context).insertLocalCity(city);
        }catch(Exception e){}
        try{
            DAOG2.followCity(city,context);
        }catch(Exception e){}
        //check if its single city set it as primary
        ArrayList<City> followedcities = getfollowedLocalCities(context,0);
        if(followedcities.size() == 1){
            Tools.setPrimaryCity(context,city);
        }
    }

    /**
     * Joins the city ids with commas and no spaces, so ids 5 and 12 give "5,12" and an empty list
     * gives "".
     */
    public static String LocalCitiesListToString(ArrayList<City> followedlocalcities){
        String ids = "";
        for(City ci : followedlocalcities){
            // The empty string marks the first element, so no leading comma is written.
            if(ids.isEmpty()){
                ids = ids + ci.getId();
            }else{
                ids = ids + "," + ci.getId();
            }
        }
        return  ids;
    }

    public static ArrayList<City> getfollowedLocalCities(Context context,int country){
        // Starts as an empty list, so if the DBS query throws, callers get an empty list rather
        // than null.
        ArrayList<City> followedlocalcities = new ArrayList<>();
        try{
            followedlocalcities = DBS.getInstance(context).getAllFollowedLocal(country);
        }catch(Exception e){}
        return  followedlocalcities;
    }

    public static boolean isLocalCityFollowed (Context context, int catid){
        // Gets the singleton before the static lookup, and the returned instance is discarded.
        DBS.getInstance(context);
        return DBS.isLocalCityFollowed(catid);
    }

    public static boolean canGetThisCity(Context context,int country,int city){
        // The answer is true when either id is 0, for example country 0 with city 7. Only when
        // both are non-zero must the city be in the followed set.
        boolean yes = true;
        if(country != 0 && city != 0) {
            yes = City.isLocalCityFollowed(context,city);
        }
        return yes;
    }

}
