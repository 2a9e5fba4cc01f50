/*
 * Builds the list adapter over an empty shared list, then fills that list in a background task and
 * notifies the adapter on the main thread. The back icon behaves like the system back key.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.SettingsAdapter;
import com.example.hmo.bns.models.Setting;

import java.util.ArrayList;

/**
 * Settings screen: the entries of Setting.getSettings under their section headers, plus click
 * handlers named in the layout.
 */
public class SettingsActivity extends MyAppCompatActivity {

    /**
     * The adapter holds this same instance, so options must be added to it, never replaced.
     */
    private ArrayList<Setting> myDataset = new ArrayList<Setting>();
    private RecyclerView mRecyclerView;
    public SettingsAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ImageButton icback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mRecyclerView = (RecyclerView) findViewById(R.id.settingsListRecyclerView);
        icback = (ImageButton) findViewById(R.id.icback);

        // If setup throws, mAdapter stays null, and the later notify call fails inside its own
        // catch.
        try {
            //initalise recyclerview Layout and Adapter
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new SettingsAdapter(myDataset,this);
            mRecyclerView.setAdapter(mAdapter);

        }catch (Exception e){}
        //load Settings Operations
        new loadSettingsOptions().execute();

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The go* handlers each take a View so the layout can bind them through onClick.
     */
    public void goaboutus(View view){
        startActivity(new Intent(this, AboutusActivity.class));
    }

    /**
     * Gives the inner task the activity as context.
     */
    public Activity getActivity(){return this;}
    //Load Settings Operations
    private class loadSettingsOptions extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Loads the options off the main thread into the list the adapter already holds.
         */
        protected String doInBackground(String... strings) {
            try {
                // A failure leaves the list empty. The adapter is told about additions only in
                // onPostExecute.
                myDataset.addAll(Setting.getSettings(getActivity()));
            }catch (Exception e){}
            return null;
        }

        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);

            try {
                //refresh list after added new options row
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}
        }
    }

}
