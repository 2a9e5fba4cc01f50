/*
 * A serializable country entry and a static list of the countries offered for each edition.
 * getCountries(context, edition) builds every entry on each call, then clears the shared static
 * list and refills it with the group for the requested edition. It returns that same list object,
 * which the no-argument getter and setCountries also read and replace. Because the list is shared,
 * a list returned earlier changes when the method is called again.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;

public class CountryModel implements Serializable {
    public static final long serialVersionUID = 4543636;
    /**
     * One list is shared by every caller. The two-argument getCountries replaces its contents, and
     * setCountries swaps in a different list.
     */
    private static ArrayList<CountryModel> countries = new ArrayList<>();
    private int id = 0;
    private int edition = 0;
    /**
     * Holds an Android drawable resource id such as R.drawable.fr, and 0 when none is set.
     */
    private int icon = 0;
    private String code;

    public static ArrayList<CountryModel> getCountries() {
        return countries;
    }

    /**
     * All seventeen entries are built each time, but only the group for the requested edition is
     * kept. Each entry's edition field matches the branch that adds it.
     */
    public static ArrayList<CountryModel> getCountries(Context context, int edition) {
        CountryModel country = new CountryModel();
        country.setId(1);
        country.setEdition(3);
        country.setTitle("المغرب");
        country.setIcon(R.drawable.ma);
        country.setCode("MA");

        CountryModel country2 = new CountryModel();
        country2.setId(2);
        country2.setEdition(3);
        country2.setTitle("مصر");
        country2.setIcon(R.drawable.eg);
        country2.setCode("EG");

        CountryModel country3 = new CountryModel();
        country3.setId(3);
        country3.setEdition(3);
        country3.setTitle("السعودية");
        country3.setIcon(R.drawable.sa);
        country3.setCode("SA");

        CountryModel country4 = new CountryModel();
        // The ids do not follow list order, so here the fourth entry uses 34. Callers should match
        // on id rather than on position.
        country4.setId(34);
        country4.setEdition(3);
        country4.setTitle("الامارات");
        country4.setIcon(R.drawable.ae);
        country4.setCode("AE");

        CountryModel country5 = new CountryModel();
        country5.setId(4);
        country5.setEdition(1);
        country5.setTitle("United Kingdom");
        country5.setIcon(R.drawable.gb);
        country5.setCode("GB");

        CountryModel country6 = new CountryModel();
        country6.setId(5);
        country6.setEdition(1);
        country6.setTitle("United States");
        country6.setIcon(R.drawable.usamerica);
        country6.setCode("US");

        CountryModel country7 = new CountryModel();
        country7.setId(64);
        country7.setEdition(1);
        country7.setTitle("Australia");
        country7.setIcon(R.drawable.au);
        country7.setCode("AU");

        CountryModel country8 = new CountryModel();
        country8.setId(43);
        country8.setEdition(1);
        country8.setTitle("Canada");
        country8.setIcon(R.drawable.ca);
        country8.setCode("CA");

        CountryModel country9 = new CountryModel();
        country9.setId(26);
        country9.setEdition(1);
        country9.setTitle("Nigeria");
        country9.setIcon(R.drawable.ng);
        country9.setCode("NG");

        CountryModel country10 = new CountryModel();
        country10.setId(61);
        country10.setEdition(1);
        country10.setTitle("South Africa");
        country10.setIcon(R.drawable.za);
        country10.setCode("ZA");

        CountryModel country11 = new CountryModel();
        country11.setId(71);
        country11.setEdition(1);
        country11.setTitle("Kenya");
        country11.setIcon(R.drawable.ke);
        country11.setCode("KE");

        CountryModel country12 = new CountryModel();
        country12.setId(6);
        country12.setEdition(2);
        country12.setTitle("France");
        country12.setIcon(R.drawable.fr);
        country12.setCode("FR");

        CountryModel country13 = new CountryModel();
        country13.setId(93);
        country13.setEdition(2);
        country13.setTitle("Belgique");
        country13.setIcon(R.drawable.be);
        country13.setCode("BE");

        CountryModel country14 = new CountryModel();
        country14.setId(30);
        country14.setEdition(5);
        country14.setTitle("España");
        country14.setIcon(R.drawable.es);
        country14.setCode("ES");

        CountryModel country15 = new CountryModel();
        country15.setId(112);
        country15.setEdition(6);
        country15.setTitle("대한민국");
        country15.setIcon(R.drawable.kr);
        country15.setCode("KR");

        CountryModel country16 = new CountryModel();
        country16.setId(11);
        country16.setEdition(7);
        country16.setTitle("일본");
        country16.setIcon(R.drawable.jp2);
        country16.setCode("JP");

        CountryModel country17 = new CountryModel();
        country17.setId(10);
        country17.setEdition(4);
        country17.setTitle("Deutschland");
        country17.setIcon(R.drawable.de);
        country17.setCode("DE");

        // Clearing the list first means each call returns exactly one edition's group, with
        // nothing left over from the previous call.
        countries.clear();
        // Edition 2 gives FR and BE. Edition 3 gives MA, EG, SA and AE, with ids 1, 2, 3 and 34.
        // Editions 4 to 7 each give a single country, in the order DE, ES, KR and JP.
        if (edition == 2) {
            countries.add(country12);
            countries.add(country13);
        } else if (edition == 3) {
            countries.add(country);
            countries.add(country2);
            countries.add(country3);
            countries.add(country4);
        } else if (edition == 4) {
            countries.add(country17);
        } else if (edition == 5) {
            countries.add(country14);
        } else if (edition == 6) {
            countries.add(country15);
        } else if (edition == 7) {
            countries.add(country16);
        } else {
            countries.add(country5);
            countries.add(country6);
            countries.add(country7);
            countries.add(country8);
            countries.add(country9);
            countries.add(country10);
            countries.add(country11);
        }


        return countries;
    }

    public static void setCountries(ArrayList<CountryModel> countries) {
        CountryModel.countries = countries;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getEdition() {
        return edition;
    }

    public void setEdition(int edition) {
        this.edition = edition;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagecountry() {
        return imagecountry;
    }

    public void setImagecountry(String imagecountry) {
        this.imagecountry = imagecountry;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * These fields start as empty strings, while code stays null until setCode runs.
     */
    private String title = "";
    private String imagecountry = "";
}
