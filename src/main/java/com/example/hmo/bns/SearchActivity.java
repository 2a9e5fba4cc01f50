/*
 * Runs a news search screen. A query arrives either as the "search" intent extra or from the
 * SearchView, and refreshAll clears the results, cancels running loads and starts loadingNewsTask.
 * That task fetches results off the main thread through DAOG2, merges them with ad placeholders
 * into newsList via putNewsListWithAds, and then shows the list, a connection error or a
 * no-results message. After the first page, an endless scroll listener starts loadingMoreNewsTask,
 * and the shared taskCurrentlyLoading flag keeps fetches from overlapping. When no query was
 * passed, loadingTask fills the list of past searches instead.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.SearchLogAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Searchlog;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends MyAppCompatActivity{
    private AppCompatImageButton ic_back;
    private AppCompatImageView ic_error;
    private View error_block;
    private TextView error_description_text;
    private TextView error_first_text;
    /**
     * Starts as "" but onCreate overwrites it with the "search" extra, which is null when that
     * extra is absent. refreshAll and the submit listener then keep it equal to the query last
     * run.
     */
    private String search = "";
    private SearchView searchView;
    private RecyclerView newslistRecyclerView;
    private NewsAdapter newsAdapter;
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private Button tryagain_btn;
    private ProgressBar loading;
    private LinearLayout blockheader;

    private RecyclerView mRecyclerView;

    private SearchLogAdapter mAdapter;
    // The LayoutManager for the RecyclerView.
    private StaggeredGridLayoutManager mLayoutManager;
    // This is the data your RecyclerView needs to display, an ArrayList of Searchlog.
    private ArrayList<Searchlog> myDataset = new ArrayList<Searchlog>();


    /**
     * Backing list of newsAdapter, holding both news items and ad placeholders. refreshAll clears
     * it, and the news tasks append to it from onPostExecute on the main thread.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    /**
     * Holds the last non-null first-page result. It starts empty, so putNewsListWithAds always has
     * a list to iterate even when the first fetch fails.
     */
    ArrayList<News> latestNews = new ArrayList<News>();
    /**
     * Both news tasks set this true in onPreExecute and false in onPostExecute. The scroll
     * listener reads it before starting another page.
     */
    private Boolean taskCurrentlyLoading = false;// this is some boolean flag to make sure that only one task is created per time

    /**
     * Display the error block
     *
     * @param first_text
     * @param error_text
     */
    private void displayError(String first_text, String error_text, int ressource_drawable) {
        // Shows the error block in place of the news list. It does not hide the past-search list,
        // so the no-results branch hides that itself before calling here.
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);
        error_description_text.setText(error_text);
        error_first_text.setText(first_text);
        ic_error.setImageResource(ressource_drawable);

    }

    /**
     * Finishes this activity after starting the dashboard, so it leaves the back stack.
     */
    private void gotodashboard() {
        Intent intent = new Intent(SearchActivity.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Append the news to the news list, inserting ad placeholders
     */
    private void putNewsListWithAds(ArrayList<News> latestNews) {
        // Counting continues from the current size, so placeholder positions are absolute indices
        // across pages. A placeholder (view type 102) goes before a news item when the next index
        // is 1, 5, or a multiple of 7 above 9. Example: appending three items to an empty list
        // gives news, placeholder, news, news; later placeholders land at indices 5, 14, 21, 28. A
        // null argument throws from the loop.
        int pos = newsList.size();
        for (News news : latestNews) {
            if (pos == 1 || pos==5 || (pos > 9 && pos % 7 == 0)) {
                News newsAds = new News();
                newsAds.setViewType(102);
                newsList.add(newsAds);
                pos++;
            }
            try {
                newsList.add(news);
                pos++;
            } catch (Exception e) {
            }
        }
    }

    /**
     * This is the async task used to load more latest news in a background task
     */
    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {
        /**
         * Stays null when the fetch throws. putNewsListWithAds then throws on it, and the catch in
         * onPostExecute leaves the list unchanged.
         */
        private ArrayList<News> moreNews;


        protected void onPreExecute() {
            super.onPreExecute();
            //show loading message
            taskCurrentlyLoading = true;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Runs on the background thread; the results are appended to newsList and the UI
                // notified in onPostExecute.
                moreNews = DAOG2.getnewslistsearch(getActivity(), newsList, search);

            } catch (Exception e) {
            }
            return null;
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                putNewsListWithAds(moreNews);
                newsAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            taskCurrentlyLoading = false;//setting this to false so that the onScrollListener can trigger the next background call
        }

    }

    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        /**
         * Set only when the fetch throws; it selects the connection-error message in
         * onPostExecute.
         */
        private Boolean error = false;
        private ArrayList<News> loadedNews;


        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            //hide error block if it's currently visible
            error_block.setVisibility(View.GONE);
            taskCurrentlyLoading = true;

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // refreshAll clears newsList before starting this task, so the list passed here is
                // empty.
                loadedNews = DAOG2.getnewslistsearch(getActivity(), newsList, search);

            } catch (Exception e) {
                error = true;
            }

            return null;
        }


        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result keeps the previous latestNews, which starts empty, so a failed first
            // load appends nothing.
            if (loadedNews != null) {
                latestNews = loadedNews;
            }
            putNewsListWithAds(latestNews);

            try {
                // A thrown fetch shows the connection error, a non-empty result shows the list,
                // and an empty one hides the past searches and shows the no-news message. This
                // sits in a try so that the adapter refresh and spinner hiding below still run.
                if (error) {
                    displayError(getResources().getString(R.string.coudnotloadnews), getResources().getString(R.string.error_no_connexion), R.drawable.icon_bad_request);
                } else if (latestNews.size() != 0) {
                    error_block.setVisibility(View.GONE);
                    newslistRecyclerView.setVisibility(View.VISIBLE);

                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    blockheader.setVisibility(View.GONE);

                    displayError(getResources().getString(R.string.no_news), getResources().getString(R.string.error_no_news), R.drawable.icon_no_news);

                }
            } catch (Exception e) {

            }
            try {
                newsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;
            //make sure to start listening for touch after the first latest news have been downloaded and done with previous setOnScrollListener
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener((StaggeredGridLayoutManager) mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Ignores the request while any fetch is running, so scrolling during a load
                    // starts no parallel page load.
                    if (!taskCurrentlyLoading) {
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.execute();
                    }
                }
            });

        }


    }

    /**
     * Returns the activity itself so inner tasks and listeners can pass it where a Context or
     * Activity is needed.
     */
    public Activity getActivity() {
        return this;
    }

    /**
     * Clear the news list and load the results for the given search
     */

    private void refreshAll(String search) {
        // Hides the past-search list and header because results take their place.
        try{
            mRecyclerView.setVisibility(View.GONE);
            blockheader.setVisibility(View.GONE);

        }catch (Exception e){

        }

        try {
            // Emptied before the new task starts, so the screen shows nothing stale while loading.
            newsList.clear();
            newsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        try {
            // A cancelled AsyncTask skips onPostExecute, so results of the previous query are
            // never appended. A null task throws, and the empty catch moves on.
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        } catch (Exception e) {
        }

        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;

        } catch (Exception e) {
        }
        // Must be set before execute, because both tasks read this field rather than a parameter.
        this.search = search;
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.execute();

    }

    /**
     * Public with one View parameter, the form an android:onClick layout attribute requires.
     */
    public void backBtn(View view) {
        gotodashboard();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks an alternate layout when Tools.appVersion returns 8. Both layouts must provide the
        // view ids looked up below.
        setContentView(Tools.appVersion(this)==8 ? R.layout.activity_search_noox : R.layout.activity_search);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so typing can start at once; onPause hides it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        final Intent intent = getIntent();

        ic_back = (AppCompatImageButton) findViewById(R.id.ic_back);
        error_block = (View) findViewById(R.id.error_block);
        error_description_text = (TextView) findViewById(R.id.error_description_text);
        error_first_text = (TextView) findViewById(R.id.error_first_text);
        ic_error = (AppCompatImageView) findViewById(R.id.ic_error);
        tryagain_btn = (Button) findViewById(R.id.tryagain_btn);
        searchView = (SearchView) findViewById(R.id.searchView);
        mRecyclerView = (RecyclerView) findViewById(R.id.listsearchlog);
        newslistRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);
        loading = (ProgressBar) findViewById(R.id.loading);
        blockheader = (LinearLayout) findViewById(R.id.blockheader);
        try {
            tryagain_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_city, 0);
        } catch (Exception e) {

        }
        try {
            searchView.onActionViewExpanded();
            searchView.setIconified(false);
        } catch (Exception e) {

        }

        try {
            // A missing extra gives null, so isEmpty throws and the catch skips the search. This
            // refreshAll runs before newsAdapter exists, so its notify call fails silently.
            // onPostExecute runs only after onCreate returns, and by then the adapter is set.
            search = intent.getStringExtra("search");
            if (!search.isEmpty()) {
                refreshAll(search);
            }
        } catch (Exception e) {
        }


        /**
         * Init search log list
         */
        try {
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            // Connect the layout manager to the recycler view
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Create an adapter for the RecyclerView, and pass it the
            // ArrayList to use as its data source.
            mAdapter = new SearchLogAdapter(myDataset, getActivity());

            // Connect the adapter to the recycler view, to populate items in the UI
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {

        }

        /**
         * Init latest news
         */
        try {
            // Reassigns mLayoutManager, so from here on it is the news list's manager, which the
            // scroll listener in loadingNewsTask casts and uses.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

            // Connect the layout manager to the recycler view
            newslistRecyclerView.setLayoutManager(mLayoutManager);

            // Create an adapter for the RecyclerView, and pass it the
            // ArrayList of latest news as its data source.
            newsAdapter = new NewsAdapter(getActivity(), newsList, false, 0, 0, null, null);

            // Connect the adapter to the recycler view, to populate items in the UI
            newslistRecyclerView.setAdapter(newsAdapter);
        } catch (Exception e) {

        }
        // Reruns refreshAll from scratch with the current search value.
        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAll(search);
            }
        });

        // Looks up the platform id of the SearchView's internal text field by name to restyle its
        // text, hint colour and size. The size resource is applied as raw pixels.
        int searchSrcTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = (TextView) searchView.findViewById(searchSrcTextId);
        searchEditText.setTextColor(getResources().getColor(R.color.black_1));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_1));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));

        try {
            // Shows the incoming query in the box without submitting it, since refreshAll already
            // ran above.
            if (!search.isEmpty()) {
                searchView.setQuery(search, false);
            }
        } catch (Exception e) {

        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Records the query in the search log before loading its results.
                DAOG2.addsearchlog(getActivity(), query);
                search = query;
                refreshAll(query);

                // Returning false lets SearchView carry out its default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


        User.lastConnect(this);
        Tools.trackFirebase(getActivity(),"Search Activity","search");


        // The past-search list loads only when no "search" extra arrived. An empty extra leaves
        // search as "" and skips both the search and the log.
        if (search==null) {
            /**
             * Load search log
             */
            new loadingTask().execute();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard forced open in onCreate. getCurrentFocus is checked because no view
        // may hold focus, and it supplies the window token.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            if (inputManager.isActive() && getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        0);
        }
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        private List<Searchlog> cities;


        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The list is filled and the adapter notified in onPostExecute; failures leave
                // the list unchanged, which shows as empty.
                cities = DAOG2.getSearchlog(getActivity());
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                myDataset.addAll(cities);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            // Header and list appear together only when at least one past search exists.
            if(myDataset.size()==0){
                blockheader.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);

            }else{
                blockheader.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);

            }
            loading.setVisibility(View.GONE);

        }
    }
}
