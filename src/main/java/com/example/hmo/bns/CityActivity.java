/*
 * Lists news for the city passed in the intent, with follow and unfollow toggles, a search box and
 * pull-to-refresh. refreshAll cancels any running load, clears the adapter's banners and starts
 * loadingNewsTask. That task empties newsList, fetches the first batch in the background and
 * appends it on the UI thread. Scrolling calls doLoadMore, which starts loadingMoreNewsTask only
 * while taskCurrentlyLoading is false. Both tasks share newsList and the search string, and the
 * layout is a staggered grid or a pre-caching linear list depending on the row count.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.EndlessLMRecyclerViewScrollListener;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.PreCachingLayoutManager;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class CityActivity extends MyAppCompatActivity {
    private City city;
    private RecyclerView mRecyclerView;
    private ArrayList<News> newsList = new ArrayList<>();
    private myStaggeredGridLayoutManager mLayoutManager;
    private PreCachingLayoutManager layoutManager;
    private NewsAdapter mAdapter;
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    /**
     * Set in each task's onPreExecute and cleared in its onPostExecute. doLoadMore reads it so
     * that a page load does not start while another load is running.
     */
    private boolean taskCurrentlyLoading=false;
    private ImageButton icback;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView city_name;
    private View top_bar;
    private AppCompatImageButton icfollow, icunfollow;
    /**
     * Column count from Tools.getRowsCount. A value above 1 selects the grid layout manager and
     * otherwise the linear one, and the scroll listener attached after the first load follows the
     * same choice.
     */
    private int span = 1;
    private ProgressBar loading;
    private SearchView searchView;
    private View error_block;
    /**
     * Query sent with every fetch. It changes only when a query is submitted.
     */
    private String search ="";

    public Activity getActivity(){
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        try {
            city = (City) getIntent().getSerializableExtra("city");
        } catch (Exception e) {

        }
        mRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        city_name = (TextView) findViewById(R.id.city_name);
        icback = (ImageButton) findViewById(R.id.icback);
        top_bar =  findViewById(R.id.top_bar);
        icfollow = findViewById(R.id.icfollow);
        icunfollow = findViewById(R.id.icunfollow);
        loading = findViewById(R.id.loading);
        searchView = findViewById(R.id.searchView);
        error_block = findViewById(R.id.error_block);
        city_name.setText(city.getShortname());



        // The follow state comes from the local database, and exactly one of the two buttons is
        // shown. If the lookup throws, both buttons keep their layout visibility.
        try {
            if (DBS.isLocalCityFollowed(city.getId())) {
                icfollow.setVisibility(View.GONE);
                icunfollow.setVisibility(View.VISIBLE);
            } else {
                icfollow.setVisibility(View.VISIBLE);
                icunfollow.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // Looks up the platform's internal text field inside SearchView by resource name, so its
        // text colour, hint colour and size can follow the app's resources.
        int searchPlateId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = (TextView) searchView.findViewById(searchPlateId);
        searchPlate.setTextColor(getResources().getColor(R.color.black_1));
        searchPlate.setHintTextColor(getResources().getColor(R.color.grey_1));
        searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));


        try {
            if (!search.isEmpty()){
                searchView .setQuery(search,false);
            }
        } catch (Exception e){}
        // Only a submitted query reloads the list. Text changes return false without fetching, so
        // nothing is loaded per keystroke.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                search=s;
                refreshAll();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });


        icfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followcity();
            }
        });
        icunfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfollowcity();
            }
        });
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });
        span = Tools.getRowsCount(getActivity());

        // For example, a span of 2 gives a two-column staggered grid. A span of 1 gives a vertical
        // list that lays out one extra screen height ahead, such as 1920 px on a display 1920 px
        // tall.
        if (span>1){
            mLayoutManager = new myStaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
        } else {
            layoutManager = new PreCachingLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setExtraLayoutSpace(Resources.getSystem().getDisplayMetrics().heightPixels);
            mRecyclerView.setLayoutManager(layoutManager);
        }
        // The adapter is built on newsList itself, so the tasks only change that list and then
        // call notifyDataSetChanged.
        mAdapter = new NewsAdapter(getActivity(),newsList, false,0,0,null,null);
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, the full data-set refreshes redraw without animating items.
        mRecyclerView.setItemAnimator(null);

        findViewById(R.id.tryagain_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAll();
            }
        });
        refreshAll();
    }

    /**
     * The buttons swap before the city is stored, so the screen shows the new state at once.
     */
    private void followcity(){
        icfollow.setVisibility(View.GONE);
        icunfollow.setVisibility(View.VISIBLE);
        City.addlocalcity(getActivity(), city);
    }
    /**
     * A failure while deleting is swallowed after the buttons have already swapped.
     */
    private void unfollowcity(){
        try {
            icfollow.setVisibility(View.VISIBLE);
            icunfollow.setVisibility(View.GONE);
            DBS.getInstance(getActivity()).deletefollowingLocalCity(getActivity(), city);
        } catch (Exception e){}
    }

    /**
     * On the first call neither task exists, so cancel throws a NullPointerException that the
     * empty catches absorb. Later calls cancel whichever task is still running before a fresh
     * first-page load starts.
     */
    private void refreshAll(){
        mSwipeRefreshLayout.setRefreshing(true);

        try {
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        } catch (Exception e){}
        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        } catch (Exception e) {}
        try {
            // Banners stored in the adapter are cleared so that the reloaded list starts without
            // them.
            mAdapter.banners.clear();
        } catch (Exception e){}
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.execute();
    }

    /**
     * Loads the first page. onPreExecute runs on the UI thread and clears newsList before the
     * background call, so this fetch always receives an empty current list and passes true.
     */
    private class loadingNewsTask  extends AsyncTask<String, Integer, String> {
        private ArrayList<News> fetched = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
            newsList.clear();
            error_block.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Results are appended here rather than in doInBackground, because newsList backs the
            // adapter and is changed only on the UI thread.
            newsList.addAll(fetched);
            mAdapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);
            // Attaches an endless-scroll listener bound to the layout manager chosen in onCreate.
            // Its onLoadMore routes to doLoadMore, which applies the loading guard.
            if (span>1) {
                mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(
                        mLayoutManager,
                        7) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        doLoadMore();
                    }
                });
            } else {
                mRecyclerView.addOnScrollListener(new EndlessLMRecyclerViewScrollListener(
                        layoutManager,7,1) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        doLoadMore();
                    }
                });
            }
            // An empty result shows the error block with its try-again button. This includes a
            // failed fetch, whose exception is only printed.
            if(newsList.size()==0){
                error_block.setVisibility(View.VISIBLE);
            }
            taskCurrentlyLoading = false;
            loading.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                // Passes the current list, presumably to page from it; the result is appended on
                // the UI thread in onPostExecute.
                fetched.addAll(DAOG2.getCityNewsList(getActivity(), newsList,city, true,search));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Ignores the request while taskCurrentlyLoading is set, so scroll callbacks that arrive
     * during a load start nothing.
     */
    private void doLoadMore(){
        if (!taskCurrentlyLoading) {
            taskLoadingMoreNews = new loadingMoreNewsTask();
            taskLoadingMoreNews.execute();
        }
    }
    /**
     * Loads the next page by passing the filled newsList and false, then appends the results after
     * the existing items on the UI thread. A failed fetch appends nothing and still clears the
     * loading flag.
     */
    private class loadingMoreNewsTask  extends AsyncTask<String, Integer, String> {
        private ArrayList<News> fetched = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            newsList.addAll(fetched);
            mAdapter.notifyDataSetChanged();
            taskCurrentlyLoading = false;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                fetched.addAll(DAOG2.getCityNewsList(getActivity(), newsList,city, false,search));
            } catch (Exception e) {

            }
            return null;
        }
    }

}
