/*
 * Reuses popOptionSport's addHide for the weather card and puts a city chooser row before it that
 * opens LocationActivity. The caller must set the inherited news, mDataset and adaper, because the
 * hide row removes news from mDataset and refreshes adaper.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.hmo.bns.LocationActivity;
import com.example.hmo.bns.R;

/**
 * Options sheet of the weather card: choose another city, hide the weather card (setting 888,
 * and the card leaves the list), or cancel.
 */
public class popOptionMoreWeather extends popOptionSport {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        Pop_ReportnewsReason.addOption(getActivity(), list, R.drawable.ic_geolocal, getString(R.string.choose_your_city), "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LocationActivity.class));
                dismiss();
            }
        });
        // Setting id 888 is the one turned off for the weather card, as 88 is for the matches
        // block in the parent class.
        addHide(list, 888, R.string.weather, R.string.weaher_desc, R.string.weather_disabled);
        Pop_ReportnewsReason.addCancel(this, list);
        return dialog;
    }
}
