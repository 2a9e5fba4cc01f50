/*
 * Lets the user find a city by name and make it the local city. Typing at least two non-space
 * characters starts a searchTask, which shows the loading view, asks DAOG2.searchCity off the main
 * thread and refills cityList with one tappable row per result. Tapping a row calls pick. The
 * loading and cityList fields are set in onCreateDialog and read by every searchTask, so no task
 * can start before the dialog is built.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hmo.bns.LocationActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * City search by name (the server's suggestions as the user types). A pick becomes the user's
 * local city and opens the dashboard; pop_select_location_newpost uses the pick for a new post.
 */
public class selectLocalCity extends DialogFragment {

    /**
     * Progress view, shown while a search runs and hidden when its results arrive.
     */
    private View loading;
    private LinearLayout cityList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_search_city);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the result list stays above
        // the keyboard instead of under it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        loading = dialog.findViewById(R.id.loading);
        cityList = dialog.findViewById(R.id.cityList);
        EditText searchCity = dialog.findViewById(R.id.searchCity);
        searchCity.setHint(getString(R.string.choose_your_city));
        dialog.findViewById(R.id.closeSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length must exceed 1: "a" or " a " starts nothing, while " ab"
                // starts a search for "ab".
                if (s.toString().trim().length() > 1) {
                    // Each edit starts a new task; execute() uses AsyncTask's serial executor, so
                    // searches run one after another and the list ends with the last query's
                    // results.
                    new searchTask().execute(s.toString().trim());
                }
            }
        });
        return dialog;
    }

    /**
     * The city is stored and topics are updated before the dashboard opens, and the dialog is
     * dismissed last.
     */
    void pick(City city) {
        City.addlocalcity(getActivity(), city);
        Tools.putLocalCityWithTopicManagement(getActivity(), city);
        LocationActivity.GoToDashboardFromLocal(getActivity());
        dismiss();
    }

    private class searchTask extends AsyncTask<String, Integer, ArrayList<City>> {

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<City> doInBackground(String... params) {
            // Runs on a background thread and uses cityList only to borrow its context for the
            // lookup.
            return DAOG2.searchCity(params[0], cityList.getContext());
        }

        @Override
        protected void onPostExecute(ArrayList<City> cities) {
            loading.setVisibility(View.GONE);
            // Old rows are removed first, so results from different queries never mix.
            cityList.removeAllViews();
            for (final City city : cities) {
                TextView row = new TextView(cityList.getContext());
                row.setText(city.getName());
                // Padding is in pixels, not dp.
                row.setPadding(32, 32, 32, 32);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(city);
                    }
                });
                cityList.addView(row);
            }
        }
    }
}
