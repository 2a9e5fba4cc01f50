/*
 * Lists editions through a LanguesAdapter given third argument 1. onCreate attaches it over
 * myDataset and starts loadingTask, which fetches all editions from DAOG2 in the background. On
 * any exception it uses Edition.getEditions instead, appending the results to myDataset.
 * onPostExecute then refreshes the adapter and hides the spinner.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.LanguesAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Edition;

import java.util.ArrayList;
import java.util.List;

public class SelectLangue extends MyAppCompatActivity {
    /**
     * Never reassigned in this class, so the fallback in loadingTask always passes 0.
     */
    private int country = 0;
    private RecyclerView mRecyclerView;
    private LanguesAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Edition> myDataset = new ArrayList<Edition>();
    private ProgressBar loading;

    public Context getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_langue);
        mRecyclerView = (RecyclerView) findViewById(R.id.countrylist);
        loading = (ProgressBar) findViewById(R.id.loading);
        /**
         * Init languages list
         */
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            // Connect the layout manager to the recycler view
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Create an adapter for the RecyclerView, and pass it the
            // ArrayList to use as its data source.
            mAdapter = new LanguesAdapter(myDataset, getActivity(),1);

            // Connect the adapter to the recycler view, to populate items in the UI
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {

        }

        // Started after the adapter is attached, so onPostExecute has one to notify.
        new loadingTask().execute();
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {


        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // A null result makes addAll throw, which also sends control to the fallback.
                List<Edition> errors = DAOG2.getAllEditions(getActivity());
                myDataset.addAll(errors);
            } catch (Exception e) {
                List<Edition> editions = Edition.getEditions(getActivity(), country);
                myDataset.addAll(editions);
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                // Wrapped in a try because mAdapter stays null if the setup in onCreate threw.
                mAdapter.notifyDataSetChanged();

            } catch (Exception e) {
            }
            loading.setVisibility(View.GONE);

        }
    }
}
