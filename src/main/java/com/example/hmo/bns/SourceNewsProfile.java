/*
 * Shows the news list of one source passed in the launching intent, with follow and unfollow
 * buttons, a search box and a source-info popup. refreshAll clears displayedNews, cancels any
 * running tasks and starts loadingNewsTask. When that task finishes, it attaches an endless-scroll
 * listener that starts loadingMoreNewsTask for further pages. Both tasks hand their results to
 * putNewsListWithAds, which appends news and ad placeholders into displayedNews, the same list the
 * NewsAdapter renders. The shared taskCurrentlyLoading flag keeps scroll events from starting a
 * page load while another task is running, and the current search text is passed to every fetch.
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
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.pops.pop_contact_source_info;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;

import java.util.ArrayList;

public class SourceNewsProfile extends MyAppCompatActivity {
    private ProgressBar loading;
    private Button tryagain_btn;
    private AppCompatImageView ic_error;
    private TextView error_description_text,error_first_text,sourcename;
    private View error_block,externalinfos;
    private AppCompatImageButton ic_back,icunfollow,icfollow;
    private String search = "";
    private ImageView sourceicon;
    private RecyclerView newslistRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter newsAdapter;
    /**
     * The adapter is built on this exact list, so every change to it must be followed by
     * notifyDataSetChanged on the UI thread; it holds fetched news interleaved with ad placeholder
     * items.
     */
    ArrayList<News> displayedNews = new ArrayList<News>();
    /**
     * Holds the last first-page result and is only used to choose between the empty state and the
     * list.
     */
    ArrayList<News> fetchedNews = new ArrayList<News>();
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    /**
     * True from a task's onPreExecute until its onPostExecute; read by the scroll listener before
     * it starts another page load.
     */
    private Boolean taskCurrentlyLoading = false;
    /**
     * Replaced in onCreate by the "source" extra; this default instance is kept only when reading
     * the extra throws.
     */
    private Source source = new Source();
    /**
     * Set when the intent carries "deep" equal to "ok"; it makes back navigation open the
     * dashboard instead of the default behaviour.
     */
    private boolean fromDeepLink = false;
    private SearchView searchView;
    adsManager adsManager = new adsManager();

    public Activity getActivity(){
        return this;
    }



    /**
     * Stores the follow state through Source.insertSource first, then swaps the buttons so exactly
     * one is visible: following shows unfollow, unfollowing shows follow.
     */
    private void followOrunfollowtopic(Source source, Boolean follow){
        Source.insertSource(getActivity(),source,follow);
        if (follow){
            icfollow.setVisibility(View.GONE);
            icunfollow.setVisibility(View.VISIBLE);
        }else{
            icfollow.setVisibility(View.VISIBLE);
            icunfollow.setVisibility(View.GONE);
        }
    }


    private void gotoDashboard(){
        Intent intent = new Intent(getActivity(), DashboardActivity.class);
        startActivity(intent);
    }

    /**
     * Column count for the staggered grid, one column per full 320 dp of screen width and at least
     * 1. Example: 1080 px at density 3.0 is 360 dp, so 360/320 truncates to 1. At 2560 px and
     * density 2.0 the width is 1280 dp, giving 4. Any exception leaves the default of 1.
     */
    public int getRowsCount() {
        int rows = 1;

        try {
            Display display = (getWindowManager()).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density  = getResources().getDisplayMetrics().density;
            float dpWidth  = outMetrics.widthPixels / density;
            rows = (int) (double) (dpWidth / (float) 320);
            if ( rows < 1 ){
                rows = 1;
            }
        }catch (Exception e){

        }
        return rows;
    }



    @Override
    public void onBackPressed() {
        // The dashboard is started on top, and this activity is not finished here.
        if(fromDeepLink){
            gotoDashboard();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Fetches the next page when the list nears its end; results are appended to displayedNews and
     * never replace it.
     */
    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {

        private ArrayList<News> moreNews;

        @Override
        protected String doInBackground(String... params) {
            try{
                // Passes the already displayed items along with the false flag, and the result
                // is mixed with ads on the UI thread once the task finishes.
                moreNews = DAOG2.getSourceNews(getActivity(),displayedNews,search,source,false);
            }catch(Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(String returedJson) {
            super.onPostExecute(returedJson);
            try{
                // moreNews stays null when the fetch throws, so nothing is appended.
                if(moreNews != null){
                    putNewsListWithAds(moreNews);
                }
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }
            // Cleared outside the try, so a failure while appending still lets a later scroll
            // start another load.
            taskCurrentlyLoading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading = true;
        }
    }


    /**
     * Loads the first page after a refresh, shows the spinner meanwhile, and then shows the error
     * view, the empty view or the list.
     */
    private class loadingNewsTask extends AsyncTask<String, Integer, String> {

        /**
         * Set only when the fetch throws; it separates a connection error from an empty result.
         */
        private Boolean error = false;

        @Override
        protected String doInBackground(String... params) {
            try{
                // If the fetch throws, fetchedNews keeps its previous contents, and those are
                // still fed to putNewsListWithAds when the task finishes.
                fetchedNews = DAOG2.getSourceNews(getActivity(),displayedNews,search,source,true);
            }catch(Exception e){
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String returedJson) {
            super.onPostExecute(returedJson);
            // Runs before the state checks, so the items are already in displayedNews when the
            // adapter is notified below.
            putNewsListWithAds(fetchedNews);
            try{

                if(error){
                    displayError(getResources().getString(R.string.coudnotloadnews),getResources().getString(R.string.error_no_connexion),R.drawable.icon_bad_request);
                }else{
                    // An empty result without an exception shows the "no news" state rather than a
                    // blank list.
                    if (fetchedNews.size() == 0){
                        displayError(getResources().getString(R.string.no_news),getResources().getString(R.string.error_no_news),R.drawable.icon_no_news);
                    }else{
                        error_block.setVisibility(View.GONE);
                        newslistRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){

            }
            try{
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;
            // Attached only after the first page has arrived, with 7 passed as the listener's
            // threshold; onLoadMore starts a page task only while the shared flag says nothing is
            // loading.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager,7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if(!taskCurrentlyLoading) {
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.execute();
                    }
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides any earlier error while the spinner is shown.
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            taskCurrentlyLoading = true;
        }
    }

    /**
     * Appends receivednews to displayedNews and inserts an ad placeholder before an item when a
     * slot counter matches. currentDisplayedPots starts at the list size and counts ads and items
     * whose view type is not 2023; type-2023 items raise advancedcount instead. Example on an
     * empty list of plain items: ads go before the 3rd item (count 2), before the 5th (count 5),
     * then before the 13th (count 14), and then every 7 slots.
     */
    private void putNewsListWithAds(ArrayList<News> receivednews) {
        int adervalue = 7;
        int currentDisplayedPots = displayedNews.size();
        int advancedcount = 0;

        for(News news:receivednews) {
            // This condition is also forced true whenever advancedcount has reached 2.
            boolean adconditionPassed = (currentDisplayedPots == 2 && news.getViewType() != 2023);
            if(advancedcount == 2){
                adconditionPassed = true;
            }
            if (adconditionPassed || currentDisplayedPots == 5 || ((currentDisplayedPots > 9) && (currentDisplayedPots % adervalue == 0))) {
                News newsad = new News();
                // View type 103 marks an ad triggered by two type-2023 items; 102 is used
                // otherwise.
                if(advancedcount == 2){
                    newsad.setViewType(103);
                }else{
                    newsad.setViewType(102);
                }
                // The ad unit key comes from a FirebaseValues lookup, and the adapter is passed
                // along with the placeholder.
                newsad.setAdvert(adsManager.getNextAds(FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(),""), getActivity()),newsad,getActivity(),newsAdapter));
                displayedNews.add(newsad);
                currentDisplayedPots++;
            }
            try{
                displayedNews.add(news);
                if(news.getViewType() != 2023){
                    currentDisplayedPots++;
                }else{
                    advancedcount++;
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Hides the list and shows the error block with the given title, message and icon; the
     * try-again button in that block calls refreshAll("").
     */
    private void displayError(String title,String message,int iconres){
        error_block.setVisibility(View.VISIBLE);
        newslistRecyclerView.setVisibility(View.GONE);
        error_description_text.setText(message);
        error_first_text.setText(title);
        ic_error.setImageResource(iconres);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_news_profile);

        Intent intent = getIntent();
        try {
            source = (Source) intent.getSerializableExtra("source");
        } catch (Exception e) {

        }

        try {
            // getStringExtra returns null when the extra is absent; the resulting exception is
            // caught, and fromDeepLink stays false.
            if(getIntent().getStringExtra("deep").equals("ok")){
                fromDeepLink = true;
            }
        } catch (Exception e) {

        }


        ic_back = (AppCompatImageButton) findViewById(R.id.ic_back);
        error_block = findViewById(R.id.error_block);
        error_description_text = (TextView) findViewById(R.id.error_description_text);
        error_first_text = (TextView) findViewById(R.id.error_first_text);
        ic_error = (AppCompatImageView) findViewById(R.id.ic_error);
        tryagain_btn = (Button) findViewById(R.id.tryagain_btn);
        searchView = (SearchView) findViewById(R.id.searchView);
        newslistRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);
        sourcename = (TextView) findViewById(R.id.sourcename);
        loading = (ProgressBar) findViewById(R.id.loading);
        sourceicon = (ImageView) findViewById(R.id.sourceicon);
        icfollow = (AppCompatImageButton) findViewById(R.id.icfollow);
        icunfollow = (AppCompatImageButton) findViewById(R.id.icunfollow);
        externalinfos = findViewById(R.id.externalinfos);

        //Init the staggeredLayoutManager and init the adapter.

        try {
            // Must run before any task starts, because putNewsListWithAds and refreshAll notify
            // newsAdapter, which wraps displayedNews.
            mLayoutManager = new StaggeredGridLayoutManager(getRowsCount(), StaggeredGridLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            newsAdapter = new NewsAdapter(getActivity(),displayedNews,false,0,0,null,null);
            newslistRecyclerView.setAdapter(newsAdapter);
        }catch (Exception e){

        }

        try{
            sourcename.setText(source.getName());
            sourceicon.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(source.getIconsource()).into(sourceicon);
        }catch (Exception e){

        }

        try{

            // The initial button state mirrors the stored follow state; on an exception the
            // layout's default visibility stays.
            Boolean sourceIsFollowed = source.isSourceFollowed(getActivity(),true);

            if (sourceIsFollowed){
                icfollow.setVisibility(View.GONE);
                icunfollow.setVisibility(View.VISIBLE);
            }else{
                icfollow.setVisibility(View.VISIBLE);
                icunfollow.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }


        //Some click events
        icfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followOrunfollowtopic(source,true);
            }
        });

        icunfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                followOrunfollowtopic(source,false);
            }
        });


        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying always clears the search rather than reusing the last query.
                refreshAll("");
            }
        });


        externalinfos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_contact_source_info pop = new pop_contact_source_info();
                pop.source = source;
                if (!isFinishing()){
                    pop.show(getFragmentManager(),"");
                }
            }
        });





        //Search
        int searchPlateId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        // Looks up SearchView's internal text field by its framework id name so its colours and
        // size can be restyled.
        TextView searchPlate = (TextView) searchView.findViewById(searchPlateId);
        searchPlate.setTextColor(getResources().getColor(R.color.black_1));
        searchPlate.setHintTextColor(getResources().getColor(R.color.grey_1));
        searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_small));

        try{
            if(!search.isEmpty()){
                searchView.setQuery(search,false);
            }

        }catch (Exception e){

        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {//calls when press search button
                // refreshAll assigns search again, so both paths leave the same value.
                search = s;
                refreshAll(s);
                // Returning false lets SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {//calls on change in text
                return false;
            }
        });
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshAll("");
    }

    /**
     * Clears the list and notifies the adapter first, so stale rows disappear at once. Cancelled
     * AsyncTasks skip onPostExecute, so a cancelled task cannot append into the new list. The new
     * task's onPreExecute sets the loading flag again.
     */
    private void refreshAll(String searchTxt){
        displayedNews.clear();
        newsAdapter.notifyDataSetChanged();
        try{
            // On the first call the field is null; the exception is swallowed, and the next steps
            // still run.
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        }catch (Exception e){

        }
        try{
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        }catch (Exception e){

        }
        search = searchTxt;
        taskLoadingNews = new loadingNewsTask();
        taskLoadingNews.execute();
    }
}
