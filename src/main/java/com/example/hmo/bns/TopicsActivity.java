/*
 * Shows the user's followed topics in a one-column list that loads more entries as the user
 * scrolls. onCreate sets up the adapter over myDataset and starts loadingTask. That task shows a
 * spinner, fetches the first batch off the UI thread, appends it and then registers an
 * endless-scroll listener. The listener starts loadingMoreTask only while isLoading is false; each
 * task sets the flag before fetching and clears it after appending. Both tasks pass lastId() and
 * start to DAOG2.getFollowedTopics, and addAds may insert an ad entry ahead of a topic as items
 * are appended.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.LargeTopicAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class TopicsActivity extends BottomBarAppCompatActivity {
    private Context context;
    private View loading;
    private RecyclerView mRecyclerView;
    private LargeTopicAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ImageButton btntopic;
    private TextView textbtntopic;
    private View bottomnav;
    private ArrayList<Topic> myDataset = new ArrayList<>();
    /**
     * Number of topics appended so far, passed as the paging offset; it goes up by one per topic,
     * and ad entries are not counted.
     */
    private int start = 0;
    /**
     * Shared by both tasks; the scroll listener skips starting another fetch while this is true.
     */
    private Boolean isLoading = false;
    private ScrollView mscroll;
    private AppCompatImageButton icback;

    private void addAds(){
        // Called before each topic is appended, with start equal to the number of topics already
        // added. An ad entry is added when start is 1 or a nonzero multiple of 7, and only if
        // Tools.showAds allows it. For start 0 to 14, that puts ads before the topics at start 1,
        // 7 and 14.
        if(  ((start % 7 == 0) && (start != 0)) ||  (start==1)){
            if(Tools.showAds(this.getActivity()))
                myDataset.add(Topic.getadsundertopics());
        }
    }

    public void StartGoToTopics(View v){
        // Opens the dashboard and finishes this screen; the first load also calls it when its
        // fetch throws.
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    public Context getActivity(){return this; }

    /**
     * Returns the smallest id in myDataset, skipping entries whose getId throws, and returns 0 for
     * an empty list. The id == 0 test lets the first entry seed the minimum, so ids 40, 12 and 25
     * give 12.
     */
    public int lastId(){
        int id = 0;
        /// get last topic id
        for (Topic news: myDataset) {
            try {
                if ((id > news.getId()) || (id == 0)) {
                    id = news.getId();
                }
            } catch (Exception e) { }
        }
        return id;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        start = 0;
        loading = (View) findViewById(R.id.loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.topicsListRecyclerView);
        mscroll = findViewById(R.id.scroll);
        btntopic = (ImageButton) findViewById(R.id.btntopic);
        textbtntopic = (TextView) findViewById(R.id.textbtntopic);
        icback = findViewById(R.id.icback);
        context = this;
        bottomnav = findViewById(R.id.bottomnav);
        // A staggered grid with one vertical column lays the items out as a plain list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LargeTopicAdapter(myDataset,context);
        mRecyclerView.setAdapter(mAdapter);
        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        new loadingTask().execute();
    }

    private class loadingTask extends AsyncTask<String,Integer,String> {
        private List<Topic> listTopics = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            isLoading = true;
            // Resets the offset so the first batch is requested from 0.
            start = 0;
        }
        @Override
        protected String doInBackground(String... params) {
            try{
                // lastId() is read here, off the UI thread; if the fetch throws, the screen hands
                // off to the dashboard.
                listTopics = DAOG2.getFollowedTopics(getActivity(),lastId(),start,0);
            }catch (Exception e){ StartGoToTopics(null); }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // The page is appended here, on the UI thread that the adapter reads it from.
            for(int i=0 ;i<listTopics.size(); i++){
                addAds();
                myDataset.add(listTopics.get(i));
                start +=1;
            }
            mAdapter.notifyDataSetChanged();
            // Registered only after the first batch is in place, so scroll-triggered loads follow
            // the first fetch.
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager,
                    7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (!isLoading.booleanValue()) new loadingMoreTask().execute();
                }
            });
            isLoading = false;
            loading.setVisibility(View.GONE);
        }
    }

    private class loadingMoreTask extends AsyncTask<String,Integer,String> {
        private List<Topic> listTopics = new ArrayList<>();
        @Override
        protected void onPreExecute() { isLoading = true;   }
        @Override
        protected String doInBackground(String... params) {
            try{
                listTopics = DAOG2.getFollowedTopics(getActivity(),lastId(),start,0);
            }catch (Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            for(int i=0 ;i<listTopics.size(); i++){
                addAds();
                myDataset.add(listTopics.get(i));
                start +=1;
            }
            try {
                // Clears pooled view holders before the full refresh so that the rows are bound
                // again from scratch.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }catch ( Exception e){}
            // Cleared even when the fetch failed and nothing was appended, so a later scroll can
            // try again.
            isLoading = false;
        }
    }
}
