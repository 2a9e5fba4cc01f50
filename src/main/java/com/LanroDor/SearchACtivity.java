/*
 * Screen that runs a keyword news search and shows the results in a single-column grid, loading
 * more as the user scrolls. A query from the launching intent, or one submitted in the SearchView,
 * is stored in serach, and refreshsearch then starts loadingTask. That task clears the shared
 * myDataset list, fetches the first page off the UI thread, appends it, and shows either the list
 * or the no-results panel. It then inserts one native ad at position 1 and installs an endless
 * scroll listener. Each time that listener fires, loadingMoreTask fetches the page after lastId(),
 * puts one ad in front of it, appends it and increments loop.
 */
package com.LanroDor;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.models.News;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.FirebaseValues;
import com.LanroDor.tools.Tools;
import com.LanroDor.tools.adsManager;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class SearchACtivity extends CustomAppCompact {

    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private myStaggeredGridLayoutManager mLayoutManager;
    /**
     * Single backing list shared by the adapter and both tasks. It is cleared and refilled in
     * place, so the adapter created in onCreate keeps reading the same object.
     */
    private ArrayList<News> myDataset = new ArrayList<News>();
    private int type = 0;
    private View loading;
    private ImageButton backbtn;
    private SearchView searchView;
    /**
     * Keyword of the current search, read by both tasks. It changes only when a search starts from
     * the intent or from a submit.
     */
    private String serach = "";
    private LinearLayout no_results;
    /**
     * Latest first-page task, kept so that a new search can cancel it before starting another.
     */
    private loadingTask loadnewsTask;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Counts completed load-more pages. It is passed to News.getNewsList with each request and
     * incremented at the end of every loadingMoreTask.
     */
    private int loop = 0;
    private String query = "";
    adsManager adManager = new adsManager();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_a_ctivity);

        try{
            // If the intent has no query extra, query becomes null, so the isEmpty check below
            // throws and the catch skips the initial search.
            query = getIntent().getStringExtra("query");
        }catch (Exception e){}

        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerviewList);
        backbtn = (ImageButton)findViewById(R.id.backbtn);

        searchView = (SearchView) findViewById(R.id.searchView);
        loading = (View)findViewById(R.id.loading);
        no_results = (LinearLayout)findViewById(R.id.no_results);

        try{
            searchView.onActionViewExpanded();
            searchView.setIconified(false);
        }catch (Exception e){}

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        try{
            if(!query.isEmpty()) {
                serach = query;
                // Passing false only fills the box; the search itself is started by the
                // refreshsearch call below, not by a submit.
                searchView.setQuery(query, false);
                refreshsearch();
            }
        }catch (Exception e){}

         searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
             @Override
             public boolean onQueryTextSubmit(String query) {
                 serach = query;
                 refreshsearch();

                 // Returning false lets the SearchView also carry out its default submit action
                 // after the search has been started here.
                 return false;
             }

             @Override
             public boolean onQueryTextChange(String newText) {
                 // Nothing is searched while typing; results change only on submit.
                 return false;
             }
         });

        try{
            //set data and list adapter
            mLayoutManager = new myStaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new NewsAdapter(myDataset, getactivity(), 0,true);
            mRecyclerView.setAdapter(mAdapter);

        }catch (Exception e){}


    }

    private void refreshsearch()
    {
        //refresh data for new keyword
        try {
            // On the first search loadnewsTask is still null, so this throws and the catch lets
            // the new task start anyway.
            loadnewsTask.cancel(true);
        }catch (Exception e){}

        try {
            (loadnewsTask = new loadingTask()).execute();
        }catch (Exception e){}
    }

    /**
     * Returns the id of the last row, used as the paging cursor for the next page. An empty list
     * makes get(-1) throw, which gives 0, the same start value the first page uses.
     */
    public int lastId() {
        //last id from newsList
        try {
            return myDataset.get(myDataset.size()-1).getId();
        }catch (Exception e){
            return 0;
        }
    }

    private Activity getactivity(){ return  this; }

    //AsyncTask for load news
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error = false;
        private ArrayList<News> results = new ArrayList<News>();
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            //clear all data and refresh adapter before load new list
            try {
                // Clearing here, on the UI thread before the background fetch, keeps a new search
                // from mixing its rows with the previous keyword's results.
                myDataset.clear();
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
            }catch (Exception e){}
        }

        protected String doInBackground(String... strings) {
            try {
            // The background thread collects rows apart from the list the adapter reads; they are
            // added on the UI thread in onPostExecute.
            for (final News nw : News.getNewsList(getactivity(), type,0,serach,loop,myDataset)){
                results.add(nw);
            }
            } catch (Exception e) {
                e.printStackTrace();
                this.error = true;
            }
            return null;
        }

        protected void onPostExecute(String strFromDoInBg) {
            // Results are appended only now, so the visibility choice below sees the fetched
            // count: zero rows shows no_results, and any rows show the list.
            myDataset.addAll(results);
            if(myDataset.size()==0){
                no_results.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
                no_results.setVisibility(View.GONE);
            }

            //refresh recyclerview list
            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}

            //load more news when last position has been reached
            if (scrollListener != null) mRecyclerView.removeOnScrollListener(scrollListener);
            // Each search replaces the listener with a new instance, so each result set has only
            // one paging listener. Leaving the old one attached would start a second load-more on
            // the same scroll.
            mRecyclerView.addOnScrollListener(scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager){
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    new loadingMoreTask().execute();
                }
            });

            //insert a native ad after the first item of the first page
            try {
                News nativeAd = new News();
                nativeAd.setViewType(1);
                nativeAd.setAdvert(adManager.getNextAds(FirebaseValues.getValue(Tools.getNativeListRow(getactivity()),getactivity()),nativeAd,getactivity(),mAdapter));
                // With an empty result list, index 1 is out of range, so add throws and the catch
                // leaves the list without an ad. With exactly one result, the ad lands after it at
                // the end.
                myDataset.add(1,nativeAd);
            }catch (Exception errr){}

            loading.setVisibility(View.GONE);
        }
    }

    //AsyncTask for load more news when reach the last position
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        /**
         * Set after the first row of a page, so exactly one ad goes before that page's first news
         * item; a page with no rows gets no ad.
         */
        boolean adAds = false;
        private ArrayList<News> results = new ArrayList<News>();
        protected void onPreExecute() {
            adAds = false;
        }

        protected String doInBackground(String... strings) {
            try {
            // Passing lastId() makes the request continue after the last row already shown. Any
            // exception ends the loop, and the rows collected so far are still appended in
            // onPostExecute.
            for (News nw : News.getNewsList(getactivity(), type,lastId(),serach,loop,myDataset)){
                //add news to current list
                if(!adAds)
                {
                    adAds = true;
                    News nativeAd = new News();
                    nativeAd.setViewType(1);
                    nativeAd.setAdvert(adManager.getNextAds(FirebaseValues.getValue(Tools.getNativeListRow(getactivity()),getactivity()),nativeAd,getactivity(),mAdapter));
                    results.add(nativeAd);
                }
                results.add(nw);
            }
            } catch (Exception e) {}
            return null;
        }

        protected void onPostExecute(String strFromDoInBg) {
            myDataset.addAll(results);
            //refresh list after added new news to our current list
            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            // loop advances even when the page came back empty or the fetch failed.
            loop++;
        }
    }
}
