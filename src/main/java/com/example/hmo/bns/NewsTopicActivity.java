/*
 * Shows one topic's news in a scrolling grid, with follow and unfollow buttons, a search box and
 * an error panel. The topic arrives as the intent's "topic" extra. onCreate wires the views and
 * calls refreshAll, which clears displayedNews (the list rendered by newsAdapter), cancels running
 * tasks and starts loadingNewsTask. That task's onPostExecute merges results through
 * putNewsListWithAds, shows either the list or an error, and attaches an endless-scroll listener
 * that starts loadingMoreNewsTask for later pages. The shared taskCurrentlyLoading flag keeps the
 * scroll listener from starting a page request while another load is running.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;

import java.util.ArrayList;

public class NewsTopicActivity extends MyAppCompatActivity {
    private ImageView topicicon;
    adsManager ads = new adsManager();
    private TextView topicname;
    /**
     * Query sent with every fetch; refreshAll and the search box's submit handler replace it.
     */
    private String search = "";
    private AppCompatImageButton icfollow;
    private AppCompatImageButton icunfollow;
    /**
     * Set in each task's onPreExecute and cleared in its onPostExecute, both on the main thread.
     */
    private Boolean taskCurrentlyLoading = false;
    /**
     * Replaced in onCreate by the intent's "topic" extra.
     */
    private Topic topic= new Topic();
    /**
     * True only when the launching intent carries "deep" equal to "ok"; onBackPressed reads it.
     */
    private boolean fromDeepLink = false;
    private StaggeredGridLayoutManager mLayoutManager;
    public Activity getActivity(){ return this;}
    /**
     * The list handed to newsAdapter in onCreate, holding fetched items plus inserted ad rows; the
     * adapter is notified after each change.
     */
    ArrayList<News> displayedNews = new ArrayList<News>();
    /**
     * Written on the background thread and read in onPostExecute, which runs after doInBackground
     * returns.
     */
    ArrayList<News> fetchedNews = new ArrayList<News>();
    private RecyclerView gameslist;
    private AppCompatImageButton ic_back;
    private View error_block;
    private TextView error_description_text;
    private TextView error_first_text;
    private AppCompatImageView ic_error;
    private Button tryagain_btn;
    private SearchView searchView;
    private RecyclerView newslistRecyclerView;
    private NewsAdapter newsAdapter;
    private ProgressBar loading;
    /**
     * Kept in fields so refreshAll can cancel them before starting a new load.
     */
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;

    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        private Boolean error = false;
        @Override
        protected String doInBackground(String... strings) {
            try{
                // The last argument is true here and false in loadingMoreNewsTask, which is the
                // only difference between the first-page and next-page calls.
                fetchedNews = DAOG2.getnewslisttopic(getActivity(), displayedNews, search, topic.getId(), true);
            } catch (Exception e) { error = true; }
            return null;
        }

        @Override
        protected void onPreExecute() { super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            taskCurrentlyLoading = true;
        }
        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Mutates displayedNews, the adapter's backing list, on the main thread before the
            // adapter is notified below.
            putNewsListWithAds(fetchedNews);
            try {
                // An error wins over an empty result; a successful but empty fetch shows the
                // no-news panel instead.
                if (error) {
                    displayError(
                            getResources().getString(R.string.coudnotloadnews),
                            getResources().getString(R.string.error_no_connexion),
                            R.drawable.icon_bad_request
                    );
                } else {
                    if (fetchedNews.size() != 0) {
                        error_block.setVisibility(View.GONE);
                        newslistRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        displayError(
                                getResources().getString(R.string.no_news),
                                getResources().getString(R.string.error_no_news),
                                R.drawable.icon_no_news
                        );
                    }
                }
            } catch (Exception e){}
            try {
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){}

            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;

            // The listener is attached only after the first page has come back, so page requests
            // cannot start before that.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // A request made while a load is running is dropped, not queued.
                    if (!taskCurrentlyLoading) {
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.execute();
                    }
                }
            });
        }
    }

    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> moreNews = new ArrayList<News>();
        @Override
        protected String doInBackground(String... strings) {
            try{
                // Any exception leaves moreNews empty, so nothing is appended.
                moreNews = DAOG2.getnewslisttopic(getActivity(), displayedNews, search, topic.getId(), false);
            } catch (Exception e) {}
            return null;
        }

        @Override
        protected void onPreExecute() { super.onPreExecute();
            // Unlike the first-page task, it neither shows the progress bar nor hides the error
            // panel.
            taskCurrentlyLoading = true;
        }
        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            try{
                putNewsListWithAds(moreNews);
            }catch (Exception e){}
            try{
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){}taskCurrentlyLoading = false;
        }
    }

    /**
     * Replaces the list with the error panel, filling in the given texts and image.
     */
    private void displayError(String thefirsttext, String thedescriptiontext, int theimage){
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);
        error_description_text.setText(thedescriptiontext);
        error_first_text.setText(thefirsttext);
        ic_error.setImageResource(theimage);
    }
    /**
     * Appends items to displayedNews and inserts ad rows at chosen positions. countedNewRows
     * starts at the current list size and grows with each row added. Items of view type 2023 do
     * not count as positions; they increase countadsinserted instead. Example from an empty list
     * with five ordinary items a to e: a and b fill positions 0 and 1; before c the count is 2, so
     * an ad goes in (count 3), then c and d follow (count 5); before e the count is 5, so another
     * ad is added. The result is a, b, ad, c, d, ad, e.
     */
    private void putNewsListWithAds(ArrayList<News> newll)
    {
        int countedNewRows = displayedNews.size();
        int countadsinserted = 0;
        for (News b : newll) {
            if(
                    (countedNewRows == 2 && b.getViewType()!=2023) ||
                            countadsinserted == 2 ||
                            countedNewRows == 5 ||
                            (countedNewRows > 9 && (countedNewRows%7 == 0))
            ) {
                // View type 103 is used when the row was triggered by two 2023 items, which also
                // resets that counter; every other trigger gives 102.
                int thisnadsViewType = (countadsinserted == 2 ) ? 103 : 102;
                if (countadsinserted == 2) { countadsinserted = 0; }
                News theTempNews = new News();
                theTempNews.setViewType(thisnadsViewType);
                // The ad content comes from ads.getNextAds, which also receives the new row and
                // newsAdapter.
                theTempNews.setAdvert(ads.getNextAds(
                        FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(), ""), getActivity())
                        , theTempNews, getActivity(), newsAdapter));
                displayedNews.add(theTempNews);
                // The ad row counts as a position, so later thresholds such as 14 or 21 include
                // it.
                countedNewRows++;
            }
            try {
                displayedNews.add(b);
                if(b.getViewType()!=2023) { countedNewRows++; }
                else{ countadsinserted++;}
            }catch (Exception e){}
        }

    }
    /**
     * Starts a new load from an empty list. Clearing and notifying first keeps stale rows off
     * screen. Cancelled AsyncTasks do not run onPostExecute, so an old task cannot append its
     * results to the new list.
     */
    private void refreshAll(String query){
        // REMOVE ALL OLD NEWS FROM DISPLAY
        displayedNews.clear();
        newsAdapter.notifyDataSetChanged();
        // CLEAR ALL OLD TASKS
        try{ taskLoadingNews.cancel(true); taskLoadingNews = null;}catch (Exception e){}
        try{ taskLoadingMoreNews.cancel(true); taskLoadingMoreNews = null;}catch (Exception e){}
        // LOAD AGAIN
        search = query ;
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.execute();
    }
    /**
     * Returns the number of grid columns: one per full 320 dp of display width, with a minimum of
     * one. For example, 1080 px at density 2.625 is about 411 dp, giving 1 column; 2560 px at
     * density 2 is 1280 dp, giving 4. Any failure falls back to 1.
     */
    public int getRowsCount(){
        int columns;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            float density = getResources().getDisplayMetrics().density;

            float widthDp = metrics.widthPixels / density;
            columns = (int)(widthDp / 320);
            if (columns < 1) {columns = 1;}
        }catch (Exception e){ columns = 1; }
        return columns;
    }

    @Override
    public void onBackPressed() {
        // After a deep link, back opens DashboardActivity instead of returning to the previous
        // screen.
        if(fromDeepLink) { gotoDashboard(); } // COMING FROM DEEPLINK
        else { super.onBackPressed(); }
    }
    /**
     * Stores the follow state through Topic.insertTopic, then swaps the buttons so only the
     * opposite action is offered.
     */
    private void followOrunfollowtopic(Topic thetopic, Boolean follow){
        Topic.insertTopic(getActivity(), thetopic, follow);
        if(follow){ icfollow.setVisibility(View.GONE); icunfollow.setVisibility(View.VISIBLE); }
        else{ icfollow.setVisibility(View.VISIBLE); icunfollow.setVisibility(View.GONE); }
    }

    private void gotoDashboard(){ startActivity(new Intent(getActivity(), DashboardActivity.class)); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_topic);
        Intent intent = getIntent();
        // A wrong extra type raises ClassCastException, which is swallowed, leaving the default
        // Topic in place.
        try{ topic = (Topic) intent.getSerializableExtra("topic"); }catch (Exception e){}
        topic.getId();
        // When the "deep" extra is missing, getStringExtra returns null and equals throws; the
        // catch leaves fromDeepLink false.
        try{ if(getIntent().getStringExtra("deep").equals("ok")) { fromDeepLink = true; } }catch (Exception e){}
        gameslist = findViewById(R.id.gameslist);
        ic_back = findViewById(R.id.ic_back);
        error_block = findViewById(R.id.error_block);
        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        searchView = findViewById(R.id.searchView);
        newslistRecyclerView = findViewById(R.id.newsListRecyclerView);
        topicname = findViewById(R.id.topicname);
        loading = findViewById(R.id.loading);
        topicicon = findViewById(R.id.topicicon);
        icfollow = findViewById(R.id.icfollow);
        icunfollow = findViewById(R.id.icunfollow);
        // This must run before refreshAll, which notifies newsAdapter; the column count comes from
        // getRowsCount.
        try {mLayoutManager = new StaggeredGridLayoutManager(getRowsCount(), StaggeredGridLayoutManager.VERTICAL); newslistRecyclerView.setLayoutManager(mLayoutManager); newsAdapter = new NewsAdapter(getActivity(), this.displayedNews, false, 0, 0, null, null); newslistRecyclerView.setAdapter(newsAdapter); }catch (Exception e){}
        try{ topicname.setText(topic.getTitle()); topicicon.setVisibility(View.VISIBLE); Glide.with(getActivity()).load(topic.getPhoto()).into(topicicon); }catch (Exception e){}
        // The initial button state matches whether the topic is already followed.
        try{ if(Topic.isTopicFollowed(getActivity(), topic.getId(), true)) { icfollow.setVisibility(View.GONE); icunfollow.setVisibility(View.VISIBLE);} else{icfollow.setVisibility(View.VISIBLE); icunfollow.setVisibility(View.GONE);  }} catch (Exception e){}
        icfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { followOrunfollowtopic(topic, true); }
        });
        icunfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { followOrunfollowtopic(topic, false); }
        });
        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAll("");
            }
        });
        // Looks up the SearchView's internal text field by its platform resource name so it can be
        // restyled.
        int searchPlateId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = (TextView) searchView.findViewById(searchPlateId);
        searchPlate.setTextColor(getResources().getColor(R.color.black_1));
        searchPlate.setHintTextColor(getResources().getColor(R.color.grey_1));
        searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));
        try{ if(!search.isEmpty()){ searchView.setQuery(search, false); } }catch (Exception e){}
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { search = query; refreshAll(query); return false; }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        ic_back.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { onBackPressed();} });
        // The first load runs only after the views, adapter and listeners are all set up.
        refreshAll("");
    }

}
