/*
 * Shows the list of countries for one edition. onCreate reads the edition from the intent,
 * attaches a CountryEditionAdapter over myDataset and starts loadingTask. That task fetches
 * countries from DAOG2 on a background thread and, on any exception, falls back to
 * CountryModel.getCountries for the same edition. Either way the results are appended to
 * myDataset, and onPostExecute refreshes the adapter and hides the spinner.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.CountryEditionAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.CountryModel;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends MyAppCompatActivity {
    private int edition=0;

    private RecyclerView mRecyclerView;
    private CountryEditionAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<CountryModel> myDataset = new ArrayList<CountryModel>();
    private ProgressBar loading;

    public Context getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        Intent intent = getIntent();

        try{
            // Defaults to 3 when the intent carries no "edition" extra.
            edition = intent.getIntExtra("edition",3);
        }catch (Exception e){}


        mRecyclerView = (RecyclerView) findViewById(R.id.countrylist);
        loading = (ProgressBar) findViewById(R.id.loading);
        /**
         * Init countries list
         */
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            // Connect the layout manager to the recycler view
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Create an adapter for the RecyclerView, and pass it the
            // ArrayList to use as its data source.
            mAdapter = new CountryEditionAdapter(myDataset, getActivity());

            // Connect the adapter to the recycler view, to populate items in the UI
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {

        }

        // Started after the adapter is attached, so onPostExecute has an adapter to notify.
        new loadingTask().execute();

    }

    private class loadingTask extends AsyncTask<String, Integer, String> {



        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // A null return makes addAll throw, which also sends control to the fallback
                // below.
                List<CountryModel> cities = DAOG2.getAllCountries(getActivity(), edition);
                myDataset.addAll(cities);
            } catch (Exception e) {
                e.printStackTrace();
                // fall back to the locally available countries
                List<CountryModel> cities = CountryModel.getCountries(getActivity(), edition);
                myDataset.addAll(cities);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try{
                // Wrapped in a try because mAdapter stays null if the setup in onCreate threw.
                mAdapter.notifyDataSetChanged();

            }catch (Exception e){}
            loading.setVisibility(View.GONE);

        }
    }

}
