/*
 * Edits the notification hours with two hour pickers and saves them to the default shared
 * preferences. Both pickers start from the stored values, and only the save button writes them
 * back.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.hmo.bns.R;

/**
 * Picks the hours between which notifications may arrive (minSleepingTime to maxSleepingTime, read
 * by NotificationsManager.isTimeOkayHours); outside them the app sleeps.
 */
public class pop_manage_sleeping extends DialogFragment {

    private static DialogFragment dialogFragment;

    /**
     * Returns the same fragment on every call after the first; since a fragment cannot be added
     * twice, it must not be shown again while it is already showing.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new pop_manage_sleeping();
        }
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_sleeping);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ((TextView) dialog.findViewById(R.id.sleepingTitle)).setText(getString(R.string.sleepingtime_description));
        final NumberPicker fromHour = dialog.findViewById(R.id.fromHour);
        final NumberPicker toHour = dialog.findViewById(R.id.toHour);
        // Each picker spans the 24 hours of the day, 0 to 23.
        fromHour.setMinValue(0);
        fromHour.setMaxValue(23);
        // The defaults of 7 and 23 apply until the first save.
        fromHour.setValue(preferences.getInt("minSleepingTime", 7));
        toHour.setMinValue(0);
        toHour.setMaxValue(23);
        toHour.setValue(preferences.getInt("maxSleepingTime", 23));
        dialog.findViewById(R.id.saveSleeping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putInt("minSleepingTime", fromHour.getValue())
                        .putInt("maxSleepingTime", toHour.getValue()).commit();
                dismiss();
            }
        });
        return dialog;
    }
}
