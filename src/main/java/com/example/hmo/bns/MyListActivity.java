/*
 * Drives one paged list: showList binds the views and the adapter, hooks an endless-scroll
 * listener and starts the first load, and each load runs fetch off the main thread and merges the
 * result into items back on it. The items list is the one the subclass adapters bind from, so
 * every change to it is followed by notifyDataSetChanged. Subclasses must call setContentView and
 * set any title overrides before showList, because the views are looked up there and the first
 * load starts at once.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

/**
 * A screen of one list (the views my_list, loading and error_block): fetch gives the next page as
 * the user scrolls, and the error block shows while the list is empty.
 */
public abstract class MyListActivity<T> extends MyAppCompatActivity {
    protected ArrayList<T> items = new ArrayList<>();
    protected RecyclerView list;
    protected RecyclerView.Adapter<?> adapter;
    private ProgressBar loading;
    private View error_block;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so scroll events during a load are dropped
     * rather than queued.
     */
    private boolean taskCurrentlyLoading = false;
    /**
     * When true a fetched page replaces items instead of being appended; it has to be set before
     * showList starts the first load.
     */
    protected boolean replace = false;
    protected int errorTitle = R.string.error, emptyTitle = R.string.no_result, emptyText = R.string.no_result_found_desc;

    public Activity getActivity() {
        return this;
    }

    /**
     * The next page (with replace, the whole list); null or an exception when it can't be had.
     */
    protected abstract ArrayList<T> fetch() throws Exception;

    protected void displayError(int title, int message, int icon) {
        error_block.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.error_first_text)).setText(title);
        ((TextView) findViewById(R.id.error_description_text)).setText(message);
        ((ImageView) findViewById(R.id.ic_error)).setImageResource(icon);
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        private ArrayList<T> fetched;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
            // The spinner covers only an empty list; later pages load under the rows already
            // shown.
            if (items.isEmpty()) loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // If fetch throws, fetched stays null and is handled exactly like a null return.
                fetched = fetch();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed page leaves items as they were, so rows already shown stay.
            if (fetched != null) {
                if (replace) items.clear();
                items.addAll(fetched);
                adapter.notifyDataSetChanged();
            }
            loading.setVisibility(View.GONE);
            // With rows listed nothing is shown on failure; with none, a null result gives the
            // connection error and an empty page the empty-state texts.
            if (items.isEmpty()) {
                if (fetched == null) displayError(errorTitle, R.string.error_no_connexion, R.drawable.icon_bad_request);
                else displayError(emptyTitle, emptyText, R.drawable.icon_no_news);
            }
            taskCurrentlyLoading = false;
        }
    }

    protected void load() {
        new loadingTask().execute();
    }

    /**
     * Shows the list with the adapter over items, loads the next page on scroll, and the first now.
     */
    protected void showList(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        list = findViewById(R.id.my_list);
        loading = findViewById(R.id.loading);
        error_block = findViewById(R.id.error_block);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(mLayoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's page counter is not passed on; each subclass's fetch builds its
                // own request from items.
                if (!taskCurrentlyLoading) load();
            }
        });
        load();
    }
}
