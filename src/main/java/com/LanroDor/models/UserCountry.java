/*
 * Plain holder for a country the user can pick, with name, code, numeric id, logo and a language
 * value, set and read only through its accessors.
 */
package com.LanroDor.models;

public class UserCountry {
    private String countryname;
    private String countrycode;
    /**
     * Starts at 0 until set; the other int field also defaults to 0, and the strings to null.
     */
    private int idcountry=0;
    private String countrylogo;
    private int countrylangue;

    public int getCountrylangue() {
        return countrylangue;
    }

    public void setCountrylangue(int countrylangue) {
        this.countrylangue = countrylangue;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getCountrylogo() {
        return countrylogo;
    }

    public void setCountrylogo(String countrylogo) {
        this.countrylogo = countrylogo;
    }

    public int getIdcountry() {
        return idcountry;
    }

    public void setIdcountry(int idcountry) {
        this.idcountry = idcountry;
    }

    public String getCountryname() {
        return countryname;
    }

    public void setCountryname(String countryname) {
        this.countryname = countryname;
    }

}
