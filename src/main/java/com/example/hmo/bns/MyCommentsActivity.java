package com.example.hmo.bns;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

/**
 * The news items the signed-in user commented on; a row opens the news at the user's comment.
 */
public class MyCommentsActivity extends MyAppCompatActivity {
    private RecyclerView newslistRecyclerView;
    private NewsAdapter newsAdapter;
    protected ArrayList<News> newsList = new ArrayList<>();
    private ProgressBar loading;
    private View error_block;
    private boolean taskCurrentlyLoading = false;

    public Activity getActivity() {
        return this;
    }

    protected ArrayList<News> fetch() throws Exception {
        return DAOG2.getNewsmycomments(getActivity(), newsList);
    }

    protected void displayError(int title, int message, int icon) {
        error_block.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.error_first_text)).setText(title);
        ((TextView) findViewById(R.id.error_description_text)).setText(message);
        ((ImageView) findViewById(R.id.ic_error)).setImageResource(icon);
    }

    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<News> fetched = new ArrayList<>();
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
            if (newsList.isEmpty()) loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                fetched = fetch();
            } catch (Exception e) {
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            newsList.addAll(fetched);
            newsAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
            if (newsList.isEmpty()) {
                if (error) displayError(R.string.coudnotloadnews, R.string.error_no_connexion, R.drawable.icon_bad_request);
                else displayError(R.string.no_result, R.string.no_result_found_desc, R.drawable.icon_no_news);
            }
            taskCurrentlyLoading = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        setTitle(R.string.mycomments);
        newslistRecyclerView = findViewById(R.id.my_list);
        loading = findViewById(R.id.loading);
        error_block = findViewById(R.id.error_block);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        newslistRecyclerView.setLayoutManager(mLayoutManager);
        newsAdapter = new NewsAdapter(getActivity(), newsList, false, 0, 0, null, null);
        newslistRecyclerView.setAdapter(newsAdapter);
        newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!taskCurrentlyLoading) new loadingNewsTask().execute();
            }
        });
        new loadingNewsTask().execute();
    }
}
