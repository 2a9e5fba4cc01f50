/*
 * Runs a search screen: a query from the "search" intent extra or from the SearchView is fetched
 * through DAOG2 on background AsyncTasks, ad rows are interleaved into the shared searchItems
 * list, and the list is shown in a single-column RecyclerView. A second list holds earlier
 * searches, loaded separately, and is hidden once results or an error appear. refreshsearch clears
 * the list, cancels the current loadingTask and starts a new one. When that task finishes, an
 * endless-scroll listener starts loadingMoreTask for further pages. The task field and the
 * taskCurrentlyLoading flag are shared by the tasks: the field lets a page load tell whether a
 * newer search replaced its own, and the flag keeps page loads from overlapping.
 */
package com.example.hmo.bns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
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

import com.example.hmo.bns.adapters.MultisearchAdapter;
import com.example.hmo.bns.adapters.SearchLogAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.Searchlog;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;

import java.util.ArrayList;
import java.util.List;

public class MultiSearchACtivity extends MyAppCompatActivity {

    /**
     * Backing list of MultisearchAdapter, holding results plus inserted ad rows; refreshsearch and
     * putNewsListWithAds change it, each followed by notifyDataSetChanged.
     */
    ArrayList<SearchItem> searchItems = new ArrayList<>();
    ArrayList<SearchItem> latestResults = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ProgressBar loading;
    private MultisearchAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private AppCompatImageButton ic_back;
    private SearchView searchView;
    private LinearLayout blocklogsearch, blockheader;
    private RecyclerView listsearchlog;

    private View error_block;

    private TextView error_description_text;
    private TextView error_first_text;
    private AppCompatImageView ic_error;
    private Button tryagain_btn;

    private SearchLogAdapter logAdapter;

    /**
     * Current query, set from the intent extra or on submit; the tasks read it in doInBackground,
     * so it must be set before refreshsearch starts a task.
     */
    private String search = "";
    private ArrayList<Searchlog> LogoDataset = new ArrayList<>();
    /**
     * True from a task's onPreExecute until its onPostExecute; onLoadMore checks it so scrolling
     * does not start a page load while another load is running.
     */
    private Boolean taskCurrentlyLoading = false;

    adsManager ads = new adsManager();

    /**
     * The latest search task; loadingMoreTask compares its captured copy with this to drop pages
     * belonging to an older query.
     */
    private loadingTask task;

    public MultiSearchACtivity() {
    }

    /**
     * Shows the error panel in place of the search log and hides the try-again button as well.
     */
    private void displayError(String title, String description, int icon) {
        error_block.setVisibility(View.VISIBLE);
        blocklogsearch.setVisibility(View.GONE);
        error_description_text.setText(description);
        error_first_text.setText(title);
        ic_error.setImageResource(icon);
        tryagain_btn.setVisibility(View.GONE);
    }


    /**
     * Runs on the UI thread from onPostExecute, and notifyDataSetChanged follows right after it.
     */
    private void putNewsListWithAds(ArrayList<SearchItem> newItems) {
        // i counts positions in the combined list, earlier ads included, so ad slots continue from
        // where the previous page ended.
        int i = searchItems.size();
        // If newItems is null the loop throws, and the caller's catch leaves the list as it was.
        for (SearchItem newEle : newItems) {
            if(newEle.getType() == 4){
                // Ads go only before items of type 4, at positions 2 and 5 and then at each
                // multiple of 7 above 9, since && binds tighter than ||. Tracing type-4 items into
                // an empty list: items take 0 and 1, an ad takes 2, items take 3 and 4, an ad
                // takes 5, items fill 6 to 13, then ads take 14, 21, 28. A non-type-4 item at a
                // slot position gets no ad, and its slot is skipped.
                if ((i == 2) || (i == 5) || (i > 9) && ((i % 7) == 0)) { // ads every 7 items
                    News adsnews = new News();
                    adsnews.setViewType(102);
                    adsnews.setAdvert(ads.getNextAds(FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(), ""), getActivity()), adsnews, getActivity(), null));
                    SearchItem adsItem = new SearchItem();
                    adsItem.setType(102);
                    adsItem.setNews(adsnews);
                    searchItems.add(adsItem);
                    i++;
                }
            }
            try {
                // ajout
                searchItems.add(newEle);
                i++;
            } catch (Exception e) {
            }
        }
    }

    private void refreshsearch() {
        // Clearing and notifying first keeps the adapter in step with the emptied list. On the
        // first call task is still null, so cancel throws into the catch and a new task is still
        // started. Cancelling keeps the old task's onPostExecute from running.
        try {
            // reset array tab
            searchItems.clear();
            mAdapter.notifyDataSetChanged();
            task.cancel(true);
        } catch (Exception ignored) {
        }
        // An AsyncTask can execute only once, so each search needs a new instance, and replacing
        // the field makes any running loadingMoreTask drop its page.
        task = new loadingTask(); // init every time new task
        task.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_search_activity);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so typing can start at once; it is hidden again when a query
        // arrives with the intent, and in onPause.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        Intent intent_act = getIntent();

        mRecyclerView = (RecyclerView) findViewById(R.id.listmultisearch);
        loading = (ProgressBar) findViewById(R.id.loading);
        ic_back = (AppCompatImageButton) findViewById(R.id.ic_back);

        blocklogsearch = (LinearLayout) findViewById(R.id.blocklogsearch);
        listsearchlog = (RecyclerView) findViewById(R.id.listsearchlog);

        blockheader = (LinearLayout) findViewById(R.id.blockheader);

        // permet de definir l'etat si la recuperation d'information n'a pas fonctionne
        error_block = (View) findViewById(R.id.error_block);
        error_description_text = (TextView) findViewById(R.id.error_description_text);
        error_first_text = (TextView) findViewById(R.id.error_first_text);
        ic_error = (AppCompatImageView) findViewById(R.id.ic_error);
        tryagain_btn = (Button) findViewById(R.id.tryagain_btn);

        try {
            // define layout manager
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new MultisearchAdapter(searchItems, getActivity());
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ignored) {

        }

        // search log adapter
        try {
            // define layout manager
            StaggeredGridLayoutManager logLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            listsearchlog.setLayoutManager(logLayoutManager);
            logAdapter = new SearchLogAdapter(LogoDataset, getActivity());
            listsearchlog.setAdapter(logAdapter);
        } catch (Exception ignored) {

        }

        searchView = (SearchView) findViewById(R.id.searchView);

        try {
            searchView.onActionViewExpanded();
            searchView.setIconified(false);
        } catch (Exception ignored) {
        }
        // Looks up the platform SearchView's inner text field by resource name, so its colours and
        // size can be restyled below.
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

        // changer le style du texte
        TextView textSearch = (TextView) searchView.findViewById(searchTextId);
        textSearch.setTextColor(getResources().getColor(R.color.black_1));
        textSearch.setHintTextColor(getResources().getColor(R.color.grey_1));
        textSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_small));

        try {
            // A missing extra gives null, and isEmpty then throws into the catch, so no search
            // starts and search stays null until one is submitted.
            search = intent_act.getStringExtra("search");
            if (!search.isEmpty()) {
                // The query listener is attached only further down, so this submit does not reach
                // onQueryTextSubmit, and refreshsearch is called directly instead.
                searchView.setQuery(search, true);
                // start search or re_search
                refreshsearch();
                // Hides the keyboard that was forced open above, since results are already
                // loading.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        } catch (Exception ignored) {
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // take query and search again
                search = query;
                refreshsearch();
                // Returning false leaves SearchView's default submit handling in place after the
                // search has been started here.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Loads earlier searches independently of any result search; this task shares the loading
        // spinner with the search task.
        loadingLogTask task_ = new loadingLogTask();
        task_.execute(); // execute log

    }

    private class loadingLogTask extends AsyncTask<String, Integer, String> {
        public loadingLogTask() {
        }

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                List<Searchlog> searchs = DAOG2.getSearchlog(getActivity());
                // On failure the catch returns normally, so onPostExecute still runs and hides the
                // log header and list if nothing was added.
                LogoDataset.addAll(searchs);
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String a) {
            // recuperer les datas depuis le logs : previous search
            try {
                logAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }

            // hide if no items
            if (LogoDataset.size() == 0) {
                blockheader.setVisibility(View.GONE);
                listsearchlog.setVisibility(View.GONE);
            } else {
                blockheader.setVisibility(View.VISIBLE);
                listsearchlog.setVisibility(View.VISIBLE);
            }
            loading.setVisibility(View.GONE);
        }
    }

    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        /**
         * Captured when the page load is created inside onLoadMore; if refreshsearch has replaced
         * task since then, onPostExecute returns early, so a page from an older query never lands
         * in the new list.
         */
        private final loadingTask owner = task;
        private ArrayList<SearchItem> results;

        public loadingMoreTask() {
        }

        @Override
        protected void onPreExecute() {
            taskCurrentlyLoading = true;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                // The next page is fetched here and appended in onPostExecute behind the existing
                // items, with ad slots still placed by total list size.
                results = DAOG2.getMultiSearchList(getActivity(), search, searchItems);
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String a) {
            if (owner != task) {
                return;
            }
            try {
                putNewsListWithAds(results);
            } catch (Exception ignored) {
            }
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            taskCurrentlyLoading = false;
        }
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        private ArrayList<SearchItem> results;

        public loadingTask() {
        }

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            taskCurrentlyLoading = true;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                // try initialize news array article
                results = DAOG2.getMultiSearchList(getActivity(), search, searchItems);
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String a) {
            try {
                putNewsListWithAds(results);
                latestResults = results;
            } catch (Exception ignored) {
            }
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            // if there are results
            if (searchItems.size() > 0) {
                // hide the log
                blocklogsearch.setVisibility(View.GONE);
                error_block.setVisibility(View.GONE);

                // define logs add
                DAOG2.addsearchlog(getActivity(), search);
            } else if (search.isEmpty()) {
                blocklogsearch.setVisibility(View.VISIBLE);
            } else {
                // display error
                blocklogsearch.setVisibility(View.GONE);
                displayError(getResources().getString(R.string.no_result), getResources().getString(R.string.no_result_found_desc),
                        R.drawable.ic_no_result);
            }

            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;

            // Added once the first page is in, so scrolling toward the end starts loadingMoreTask
            // unless a load is already running.
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if (!taskCurrentlyLoading) {
                        loadingMoreTask movietask_top = new loadingMoreTask();
                        movietask_top.execute();
                    }
                }
            });

        }
    }

    /**
     * Returns the activity itself as the Context passed to DAOG2, the adapters and the ad calls.
     */
    public Context getActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token comes from the focused view, so the keyboard is hidden only when
            // the input method is active and a view has focus.
            if (imm.isActive() && getCurrentFocus() != null) {
                // Hide the keyboard.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public void puttextsearch(String text) {
        // With submit true this fires onQueryTextSubmit, which sets search and runs refreshsearch.
        // The text is also recorded in the search log here, and loadingTask records the query
        // again when it finds results.
        searchView.setQuery(text, true);
        // add to the search log
        DAOG2.addsearchlog(getActivity(), text);
    }
}
