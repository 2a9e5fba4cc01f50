/*
 * Shows the statistics of the game tied to a news item in a single-column list, or an error block
 * when none come back. init must supply the News before the view is created, because the
 * background task reads news.getGame(). Each view creation clears the list and starts one load,
 * whose results are appended on the UI thread.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.StatsMatchAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.StatsGame;

import java.util.ArrayList;

public class StatsMatchFragment extends Fragment {
    private ArrayList<StatsGame> statsListData = new ArrayList<>();
    private RecyclerView statslistrecyclerview;
    private StaggeredGridLayoutManager mLayoutManager;
    private StatsMatchAdapter statAdapter;
    public News news;
    private View error_block;

    /**
     * Must run before onCreateView. With news null, the fetch throws inside doInBackground, the
     * error is printed, and the error block is shown.
     */
    public void init(News news){
        this.news = news;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){ super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_stats_match, container, false);
        this.statslistrecyclerview = (RecyclerView) rootView.findViewById(R.id.statslistrecyclerview);
        this.error_block = (View)rootView.findViewById(R.id.error_block);
        // Setup errors are swallowed; statAdapter can then stay null, and the notify in
        // onPostExecute is skipped by its own catch.
        try {
            this.mLayoutManager = new StaggeredGridLayoutManager(1, 1);
            this.statslistrecyclerview.setLayoutManager(this.mLayoutManager);
            this.statAdapter = new StatsMatchAdapter(this.statsListData, getActivity());
            this.statslistrecyclerview.setAdapter(this.statAdapter);
        }catch(Exception exception){}
        this.statsListData.clear();
        new loadStatsGame().execute();

        return rootView;
    }

    private class loadStatsGame extends AsyncTask<String, Integer, String>{
        /**
         * Filled off the UI thread and moved into statsListData only in onPostExecute.
         */
        private final ArrayList<StatsGame> loaded = new ArrayList<>();
        @Override
        protected String doInBackground(String... strings){
            try {
                loaded.addAll(DAOG2.getStatsMatch(getActivity(), news.getGame()));
            }catch (Exception exception){
                exception.printStackTrace();
            }
            return null;
        }
        protected void onPreExecute(){
            super.onPreExecute();
        }
        protected void onPostExecute(String s){
            super.onPostExecute(s);
            // Results are appended to the list, which is cleared each time the view is created.
            statsListData.addAll(loaded);
            // Nothing in this class hides error_block; it is only made visible when no stats were
            // loaded.
            if(statsListData.size() == 0){ error_block.setVisibility(View.VISIBLE);}
            try {
                statAdapter.notifyDataSetChanged();
            } catch (Exception e){}
        }
    }
}
