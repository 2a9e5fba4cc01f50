/*
 * Shows live TV channels from LiveTV.getLiveTV in a single-column staggered list, with
 * pull-to-refresh, a loading view and a no-internet panel. The type set through setvariable is
 * passed along to pick the channel list. loadingTask reloads from last id 0 into myDataset, which
 * is the list the LiveTvAdapter holds, then inserts one placeholder row with view type 1 at
 * position 1. loadingMoreTask appends the channels after lastId(), with a placeholder after the
 * first new channel.
 */
package com.LanroDor.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.MainActivity;
import com.LanroDor.R;
import com.LanroDor.adapters.LiveTvAdapter;
import com.LanroDor.models.LiveTV;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class LiveTv extends Fragment {

    private ArrayList<LiveTV> myDataset = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private Button btngo;
    /**
     * Set this before onCreateView runs, because the first load starts there and reads it.
     */
    private int type=0;

    public void setvariable(int type){
        this.type=type;
    }

    private myStaggeredGridLayoutManager mLayoutManager;
    private LiveTvAdapter mAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View loading;
    private LinearLayout nointernet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_livetv, container, false);

        loading = view.findViewById(R.id.loading);
        nointernet = view.findViewById(R.id.nointernet);

        btngo = view.findViewById(R.id.btngo);
        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mainIntent);
            }
        });

        mRecyclerView = view.findViewById(R.id.recyclerviewList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        try{
            mLayoutManager = new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter is given myDataset itself, so the tasks' changes to the list become
            // visible after notifyDataSetChanged.
            mAdapter = new LiveTvAdapter(myDataset,getActivity(),0);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e){
        }

// Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });


        //loading all the data
        new loadingTask().execute();


        return view;
    }


    /**
     * Empties the list on screen at once, then reloads from the first channel (last id 0).
     */
    public void refreshAll(){
        myDataset.clear();
        mAdapter.notifyDataSetChanged();

        new loadingTask().execute();
    }

    /**
     * Returns the id of the last row as the cursor for more channels. An empty list makes get(-1)
     * throw, and the catch returns 0.
     */
    public int lastId(){
        try{
            return myDataset.get(myDataset.size()-1).getId();
        } catch (Exception e){
            return 0;
        }
    }

    //Loading more items
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {

        /**
         * Limits each batch to one placeholder row, set on the first channel.
         */
        boolean adAds=false;

        @Override
        protected void onPreExecute() {
            adAds=false;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList<LiveTV> dataset;

                // Unlike LastNews there is no page counter; lastId() alone positions the request.
                // Channels are added to myDataset directly from the background thread.
                dataset=LiveTV.getLiveTV(getContext(),type,lastId());

                for (LiveTV n : dataset) {
                    myDataset.add(n);
                    // The placeholder follows the first new channel. For example, a batch of 4
                    // gives channel, placeholder, then 3 channels. An empty batch adds nothing.
                    if (adAds==false){
                        adAds=true;
                        //Ingresando los anuncios a la lista.
                        LiveTV ADSITEM=new LiveTV();
                        ADSITEM.setViewType(1);
                        myDataset.add(ADSITEM);
                    }
                }

            } catch (Exception e) {
                // Channels appended before a failure stay in the list and are shown by
                // onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try{
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e){
            }


        }
    }

    //loading live tv channels
    private class loadingTask extends AsyncTask<String, Integer, String> {

        /**
         * Set when the fetch throws. Only then does an empty result show the no-internet panel.
         */
        private boolean error=false;


        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);

            try{
                myDataset.clear();
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();

                mRecyclerView.setVisibility(View.GONE);
            } catch (Exception e){}

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList<LiveTV> dataset;

                // The first load always starts from id 0.
                dataset=LiveTV.getLiveTV(getContext(),type,0);

                for (LiveTV n : dataset) {
                    myDataset.add(n);
                }

            } catch (Exception e) {
                e.printStackTrace();
                error=true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // An empty result without an error leaves a blank screen, because this fragment has no
            // other empty-state panel.
            if (myDataset.size()==0){
                if (error) {
                    nointernet.setVisibility(View.VISIBLE);
                }
                mRecyclerView.setVisibility(View.GONE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
            }

            try{
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e){
            }
            mSwipeRefreshLayout.setRefreshing(false);

            try {

                LiveTV ADSITEM=new LiveTV();
                ADSITEM.setViewType(1);
                // Applies to every type, unlike LastNews. On an empty list add(1, …) throws and is
                // caught, so no placeholder appears. With exactly one channel, the placeholder
                // becomes the second row.
                myDataset.add(1,ADSITEM);

            } catch (Exception e){

            }

            // The loading view is hidden last, after the visibility of the list and the panels is
            // decided.
            loading.setVisibility(View.GONE);

        }
    }
}
