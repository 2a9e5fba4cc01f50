/*
 * Shows the news items of one source in a RecyclerView with pull-to-refresh and endless scrolling.
 * The source comes from the id, cat and namesource intent extras. loadingTask replaces the list
 * with the first page and inserts an ad placeholder at position 1. Whenever the scroll listener
 * asks for more, loadingMoreTask fetches the items after lastId() and appends them behind a new
 * placeholder. Both tasks change myDataset, the list the adapter shows, then clear the recycled
 * view pool and call notifyDataSetChanged.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.models.News;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewssourceActivity extends CustomAppCompact {
    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private View loading;
    private myStaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Context context;
    private Button btngo;
    private LinearLayout nointernet;

    private String id;
    private String cat;
    private String namesource;


    /**
     * Backing list shared with mAdapter; it mixes news items with placeholder News objects whose
     * view type is 1.
     */
    private ArrayList<News> myDataset = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newssource);
        context = this;
        Intent newsfeedIntent = getIntent();
        id = newsfeedIntent.getStringExtra("id");
        cat = newsfeedIntent.getStringExtra("cat");
        namesource = newsfeedIntent.getStringExtra("namesource");


        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        myToolbar.setTitleTextColor(-1);
        myToolbar.setTitle(namesource);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        loading = findViewById(R.id.loading);

        nointernet = (LinearLayout) findViewById(R.id.nointernet);
        btngo = (Button) findViewById(R.id.btngo);
        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button in the no-connection view opens MainActivity.
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
        });


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerviewList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        try {
            mLayoutManager = new myStaggeredGridLayoutManager(1, 1);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new NewsAdapter(myDataset, context, 0, false);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ignored) {
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }

        });


        //make loadingTask
        new loadingTask().execute();

    }


    /**
     * Called on pull-to-refresh; loadingTask clears the list again in onPreExecute, so the first
     * page always replaces the old rows.
     */
    public void refreshAll() {
        myDataset.clear();
        mAdapter.notifyDataSetChanged();
        new loadingTask().execute();
    }


    /**
     * Id of the last row, used as the paging cursor. On an empty list, get(-1) throws and 0 is
     * returned, the same value loadingTask passes for the first page.
     */
    public int lastId() {
        try {
            return myDataset.get(myDataset.size() - 1).getId();
        } catch (Exception e) {
            return 0;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error = false;
        private List<News> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The list is emptied and hidden before the first page loads, so a refresh never shows
            // old rows.
            loading.setVisibility(View.VISIBLE);
            try {
                myDataset.clear();
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Results are fetched on the background thread and added to the adapter's list
                // in onPostExecute.
                loaded = News.getNewsSource(context, id, cat, 0);
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // loaded is null only if getNewsSource returned null; after an exception it keeps its
            // empty initial list and error is set.
            if (loaded != null) {
                myDataset.addAll(loaded);
            }
            // The no-connection view appears only when nothing was loaded and the fetch threw; an
            // empty result without an error just hides the list.
            if (myDataset.size() == 0) {
                if (error) {
                    nointernet.setVisibility(View.VISIBLE);
                }
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
            }

            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {

            }


            mSwipeRefreshLayout.setRefreshing(false);
            // The previous scroll listener is replaced on every load, so only one listener
            // starts loadingMoreTasks.
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    new loadingMoreTask().execute();
                }
            };
            mRecyclerView.addOnScrollListener(scrollListener);

            try {
                News adView = new News();
                adView.setViewType(1);
                // Placed at index 1, after the first item; on an empty list add(1, ...) throws
                // IndexOutOfBoundsException and no placeholder is inserted.
                myDataset.add(1, adView);
            } catch (Exception ignored) {

            }

            loading.setVisibility(View.GONE);

        }
    }


    /**
     * Appends the next page after the current last row.
     */
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        boolean adAds = false;
        private List<News> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            adAds = false;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<News> listNews = News.getNewsSource(context, id, cat, lastId());
                // One placeholder is added per page, before that page's first item: for example,
                // three returned items give placeholder, n1, n2, n3. An empty page adds nothing.
                for (News news : listNews) {
                    if (!adAds) {
                        adAds = true;
                        News adView = new News();
                        adView.setViewType(1);
                        rows.add(adView);
                    }

                    rows.add(news);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // rows is empty after a failed or empty fetch, so the list is then unchanged.
            myDataset.addAll(rows);
            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    private Activity getActivity() {
        return this;
    }

}
