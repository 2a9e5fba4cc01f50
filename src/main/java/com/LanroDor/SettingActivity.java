package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.SettingsAdapter;
import com.LanroDor.models.Setting;
import com.LanroDor.models.User;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

/**
 * Settings screen: a list of options under one header row, plus click handlers named in the
 * layout.
 */
public class SettingActivity extends CustomAppCompact {

    private ArrayList<Setting> myDataset = new ArrayList<Setting>();
    private RecyclerView mRecyclerView;
    public SettingsAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ImageButton icback;
    private User me;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mRecyclerView = (RecyclerView) findViewById(R.id.settingsListRecyclerView);
        icback = (ImageButton) findViewById(R.id.icback);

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
    public void gosources(View view){
        startActivity(new Intent(this, ListSourcesActivity.class));
    }

    public void gosupportus(View view){
        startActivity(new Intent(this, SupportusActivity.class));
    }

    public void goprivacy(View view){
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    public void gocats(View view){
        startActivity(new Intent(this, ListCatActivity.class));
    }

    public void goaboutus(View view){
        startActivity(new Intent(this, AboutusActivity.class));
    }

    /**
     * Clears the saved user first, then signs out of Firebase and Facebook; a failure in either
     * sign-out is ignored so the other still runs.
     */
    public void logout(View view)
    {
        User.removeUser(getActivity());
        try {
            FirebaseAuth.getInstance().signOut();
        }catch (Exception e){}
        try {
            LoginManager.getInstance().logOut();
        }catch (Exception e){}
        // This screen stays on the back stack after logout.
        startActivity(new Intent(this, MainActivity.class));
    }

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
                myDataset.addAll(Setting.getSettings(getActivity()));
            }catch (Exception e){}
            return null;
        }

        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);

            try {
                //Add header row to top of settings list
                Setting titre = new Setting();
                titre.setViewType(1);
                // The header goes at index 0 after loading, so it stays first whatever the load
                // returned, even when nothing loaded.
                myDataset.add(0, titre);
            }catch (Exception e){}

            try {
                //refresh list after added new options row
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}
        }
    }

}
