/*
 * A serializable holder for a city entry with its country id, name, id and follower count, plus a
 * static helper that joins city ids into one comma-separated string.
 */
package com.LanroDor.models;

import java.io.Serializable;
import java.util.ArrayList;

public class City  implements Serializable {
    private int country=0;
    private String name_city;
    private int id_c=0;
    private int followers=0;

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getId_c() {
        return id_c;
    }

    public void setId_c(int id_c) {
        this.id_c = id_c;
    }

    public String getName_city() {
        return name_city;
    }

    public void setName_city(String name_city) {
        this.name_city = name_city;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    /**
     * Builds the string by appending each id, adding a comma only once the string is non-empty;
     * ids 3 and 7 give "3,7", and an empty list gives "". A null element throws inside the try and
     * is skipped.
     */
    public static String citiesToString(ArrayList<City> cities){
        String list="";
        for(City c: cities) {
            try {
                if (list.isEmpty()) {
                    list = list + c.getId_c();
                } else {
                    list = list + "," + c.getId_c();
                }
            }catch (Exception ex){
            }
        }
        return  list;
    }
}
