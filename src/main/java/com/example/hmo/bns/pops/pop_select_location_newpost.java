/*
 * Passes the picked city to NewPostActivity as the new post's location, then closes; any other
 * host fails the cast.
 */
package com.example.hmo.bns.pops;

import com.example.hmo.bns.NewPostActivity;
import com.example.hmo.bns.models.City;

/**
 * The city search, for the location of a new post; the host must be NewPostActivity.
 */
public class pop_select_location_newpost extends selectLocalCity {

    @Override
    void pick(City city) {
        ((NewPostActivity) getActivity()).putCityName(city);
        dismiss();
    }
}
