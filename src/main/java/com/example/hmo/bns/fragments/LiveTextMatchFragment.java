/*
 * Shows a match's live text commentary for the News set through init before the view is created.
 * onCreateView sets up a reversed single-column list over livetextListData and starts
 * loadLiveTextsGame. That task shows the progress bar and fetches entries off the main thread.
 * Then, on the main thread, it replaces the list, shows error_block when the list is empty and
 * hides the progress bar.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LiveTextAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.LiveTextMatch;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

public class LiveTextMatchFragment extends Fragment {

    public News news;

    private RecyclerView livetextlistrecyclerview;
    private ProgressBar loading;
    private View error_block;
    private StaggeredGridLayoutManager mLayoutManager;
    private LiveTextAdapter livetextAdapter;
    /**
     * Bound to livetextAdapter by reference, and only onPostExecute changes it.
     */
    private ArrayList<LiveTextMatch> livetextListData = new ArrayList<LiveTextMatch>();


    public void init(News news) {
        this.news = news;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livetext_match, container, false);
        livetextlistrecyclerview = (RecyclerView) view.findViewById(R.id.livetextlistrecyclerview);
        error_block = view.findViewById(R.id.error_block);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            // Reverse layout draws position 0 at the bottom, so the last entry in the fetched list
            // appears at the top.
            mLayoutManager.setReverseLayout(true);

            livetextlistrecyclerview.setLayoutManager(mLayoutManager);
            livetextAdapter = new LiveTextAdapter(livetextListData, getActivity());
            livetextlistrecyclerview.setAdapter(livetextAdapter);
        } catch (Exception e) {
        }

        // The list is replaced when this load completes, so a recreated view shows each entry
        // once.
        new loadLiveTextsGame().execute("");


        return view;

    }


    private class loadLiveTextsGame extends AsyncTask<String, Integer, String> {
        private final ArrayList<LiveTextMatch> fetched = new ArrayList<LiveTextMatch>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown for each load and hidden at the end of onPostExecute, even when the fetch
            // failed, since doInBackground catches its exceptions.
            loading.setVisibility(View.VISIBLE);


        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // If the fetch throws, nothing is added, and onPostExecute treats the empty list
                // as no entries.
                fetched.addAll(DAOG2.getLiveTextMatch(getActivity(), news.getGame()));


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(String params) {
            super.onPostExecute(params);
            livetextListData.clear();
            livetextListData.addAll(fetched);
            // error_block is only made visible here and is never hidden again by this fragment.
            if (livetextListData.size() == 0) {
                error_block.setVisibility(View.VISIBLE);
            }
            try {
                livetextAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            loading.setVisibility(View.GONE);

        }

    }


}
