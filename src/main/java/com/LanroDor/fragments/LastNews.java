/*
 * Shows a paged news feed in a single-column staggered list, with pull-to-refresh, empty-state
 * panels and ad rows. The type set through setvariable picks the feed requested from
 * News.getNewsList and also enables extras: type 2 gets no ad rows, type 3 starts location updates
 * and can show a no-cities panel, and type 4 can show a no-sources panel. loadingTask does a full
 * reload and then installs an endless-scroll listener that starts loadingMoreTask, which fetches
 * the page after the last item's id. myDataset is the list the adapter displays, so both tasks
 * change it in place and then notify the adapter.
 */
package com.LanroDor.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.AddLocalActivity;
import com.LanroDor.MainActivity;
import com.LanroDor.R;
import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.models.News;
import com.LanroDor.pops.popSources;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Tools;
import com.LanroDor.tools.adsManager;
import com.LanroDor.tools.myStaggeredGridLayoutManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

public class LastNews extends Fragment {
    private ArrayList<News> myDataset = new ArrayList<>();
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
    private NewsAdapter mAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View loading;
    private LinearLayout nointernet,no_cities,no_sources;
    private Button add_sources,add_local,try_gain;

    adsManager adManager=new adsManager();

    /**
     * Both tasks pass this to getNewsList. Only loadingMoreTask increments it, so a refresh keeps
     * the value reached by earlier scrolling.
     */
    private int loop=0;//pagina actual para cargar mas.


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops the location updates started for type 3, so the callback no longer receives fixes
        // once the fragment is destroyed.
        if (fusedLocationClient!=null && locationCallback!=null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lastnews, container, false);

        loading = view.findViewById(R.id.loading);
        nointernet = view.findViewById(R.id.nointernet);
        no_cities = view.findViewById(R.id.no_cities);
        no_sources = view.findViewById(R.id.no_sources);
        add_sources = view.findViewById(R.id.add_sources);
        add_local = view.findViewById(R.id.add_local);
        try_gain = view.findViewById(R.id.try_gain);

        btngo = view.findViewById(R.id.btngo);

        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                startActivity(mainIntent);
            }
        });

        add_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mainIntent = new Intent(getActivity(), AddLocalActivity.class);
                startActivity(mainIntent);
            }
        });

        add_sources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSourcesDialog();
            }
        });

        try_gain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshAll();
            }
        });

        mRecyclerView = view.findViewById(R.id.recyclerviewList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        try{
            // One span gives a single vertical column. The same manager instance is later handed
            // to the endless-scroll listener.
            mLayoutManager = new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The adapter is given myDataset itself, so the tasks change the list in place instead
            // of passing new data.
            mAdapter = new NewsAdapter(myDataset,getActivity(),0,false);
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

        // Asks adManager to load ads ahead of the first ad row, using the value FirebaseValues
        // returns for Tools.getNativeListRow. The adapter is passed along with it.
        adManager.loadTheNextAds(FirebaseValues.getValue(Tools.getNativeListRow(getActivity()),getActivity()),null,getActivity(),mAdapter);

        return view;
    }


    /**
     * Shared by pull-to-refresh and the try-again button. It empties the list on screen at once,
     * then reloads from the first page (last id 0).
     */
    public void refreshAll(){
        myDataset.clear();
        mAdapter.notifyDataSetChanged();

        new loadingTask().execute();
    }

    /**
     * Returns the id of the last row, which is the cursor for the next page. On an empty list
     * get(-1) throws, and the catch returns 0, the same value the first load passes.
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
         * Ensures at most one ad row per page: it flips on the first item of the batch.
         */
        boolean adAds=false;

        /**
         * Rows built in doInBackground are collected here and appended to myDataset only in
         * onPostExecute, on the UI thread.
         */
        private ArrayList<News> newItems = new ArrayList<>();

        @Override
        protected void onPreExecute() {

            adAds=false;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList<News> dataset;

                // lastId() and loop together request the page that follows the current last item.
                dataset=News.getNewsList(getContext(),type,lastId(),"",loop,myDataset);

                for (News n : dataset) {
                    // The ad row goes before the first new item. For example, a page of 10 news
                    // gives 11 rows (ad, then 10 items) for type 1, but 10 rows for type 2. An
                    // empty page adds no ad.
                    if (adAds==false){
                        adAds=true;
                        //Ingresando los anuncios a la lista.
                        News ADSITEM=new News();
                        ADSITEM.setViewType(1);
                        ADSITEM.setAdvert(adManager.getNextAds(FirebaseValues.getValue(Tools.getNativeListRow(getActivity()),getActivity()),ADSITEM,getActivity(),mAdapter));
                        if (type!=2) {
                            newItems.add(ADSITEM);
                        }
                    }

                        newItems.add(n);


                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // This runs even when the fetch threw part-way. Whatever was collected before the
            // exception is appended, which may be nothing.
            myDataset.addAll(newItems);

            try{
                // Clearing the recycled pool before notifying makes rows be created fresh instead
                // of reused from the pool.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e){
            }

            // The page counter advances after every load-more, including empty or failed ones.
            loop++;



        }
    }

    //loading news
    private class loadingTask extends AsyncTask<String, Integer, String> {

        /**
         * Set when the fetch throws. It lets onPostExecute tell a failed request apart from a feed
         * that is simply empty.
         */
        private boolean error=false;


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch. It hides the empty-state panels and the
            // list, and clears the data, so only the loading view is visible.
            loading.setVisibility(View.VISIBLE);

            try{
                no_cities.setVisibility(View.GONE);
                no_sources.setVisibility(View.GONE);
            } catch (Exception e){}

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
                ArrayList<News> dataset;

                // The first page always uses last id 0. Results are added to myDataset directly
                // from the background thread.
                dataset=News.getNewsList(getContext(),type,0,"",loop,myDataset);

                for (News n : dataset) {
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

            // Location is used only for type 3. With the permission held, it removes any earlier
            // callback and requests high-accuracy updates (10 s interval, 5 s fastest). Without
            // it, it requests the permission with code 1000, and updates begin on a later load
            // that finds it granted.
            if (type==3) {
                try {

                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // request location updates from the fused location provider.
                        if (fusedLocationClient!=null && locationCallback!=null) {
                            fusedLocationClient.removeLocationUpdates(locationCallback);
                        }
                        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

                        locationRequest = new LocationRequest();
                        // how often, in milliseconds, you want to receive updates;
                        // the following is every 10 seconds
                        locationRequest.setInterval(10000);
                        // the fastest rate in milliseconds at which your app can handle location updates;
                        // here once every 5 seconds
                        locationRequest.setFastestInterval(5000);
                        // set the priority of the request
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


                        locationCallback = new LocationCallback() {
                                    @Override
                                    public void onLocationResult(LocationResult locationResult) {
                                        if (locationResult != null) {
                                            Location lastLocation = locationResult.getLastLocation();
                                            // Obtener la latitud y longitud
                                            double latitude = lastLocation.getLatitude();
                                            double longitude = lastLocation.getLongitude();

                                            // Only the first fix is stored. Once Tools holds a
                                            // non-empty latitude, later results return early,
                                            // although updates keep arriving until they are
                                            // removed.
                                            if (! Tools.getLatitude(getActivity()).isEmpty()){
                                                return;
                                            }

                                            Tools.setlatlong(getActivity(),latitude,longitude);
                                        }
                                    }

                                };
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                } catch (Exception e){}
            }

            // Choosing the empty state: an error shows the no-internet panel. With no error, type
            // 3 shows no-cities, type 4 shows no-sources, and other types show a blank screen. A
            // non-empty list hides the no-internet panel.
            if (myDataset.size()==0){
                if (error) {
                    nointernet.setVisibility(View.VISIBLE);
                } else {

                    if (type==3) {
                        no_cities.setVisibility(View.VISIBLE);
                    }

                    if (type==4) {
                        no_sources.setVisibility(View.VISIBLE);
                    }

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


            // Replaces the listener from the previous load, so one scroll starts a single
            // load-more task.
            if (scrollListener!=null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
            // The page arguments are ignored. The started task finds its own position through
            // lastId() and loop.
            scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {

                    new loadingMoreTask().execute();

                }
            };
            mRecyclerView.addOnScrollListener(scrollListener);

            try {

                // The ad row is inserted at position 1, after the first news item, except for type
                // 2. On an empty list add(1, …) throws IndexOutOfBoundsException, which is caught,
                // so no ad is added. With exactly one item, the ad becomes the second row.
                News ADSITEM=new News();
                ADSITEM.setViewType(1);
                ADSITEM.setAdvert(adManager.getNextAds(FirebaseValues.getValue(Tools.getNativeListRow(getActivity()),getActivity()),ADSITEM,getActivity(),mAdapter));
                if (type!=2) {
                    myDataset.add(1,ADSITEM);
                }

            } catch (Exception e){

            }

            // The loading view is hidden only after the list, listener and ad row are in place.
            loading.setVisibility(View.GONE);

        }
    }






    //Localization
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private EndlessRecyclerViewScrollListener scrollListener;

    private final int MY_PERMISSIONS_REQUEST_LOCATION = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:

                // Neither outcome starts anything here. Once the permission is granted, location
                // updates begin at the next type-3 load, for example after a pull-to-refresh.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
        }
    }


    //***** Sources dialog******
    private void showSourcesDialog(){
        popSources fragment = new popSources();
        // Opens popSources through the Activity's platform fragment manager with an empty tag. It
        // is reached from the add-sources button on the no-sources panel.
        fragment.show(getActivity().getFragmentManager(), "");




    }
}
