/*
 * Shows one user's profile as a single-column list: a header row for the user, then that user's
 * posts with ad rows between them, loaded page by page. onCreate reads the user and the
 * notification and deep-link flags from the intent, sets up the list and calls refreshAll, which
 * starts loadUserData and loadfriendlist. loadUserData fetches the full user, puts the header row
 * at index 0 and only then starts loadingNewsTask, whose completion attaches a scroll listener
 * that starts loadingMoreNewsTask. taskCurrentlyLoading is set in each page task's onPreExecute
 * and cleared in its onPostExecute, and the listener starts no page while it is set.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_friendship_request;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;

import java.util.ArrayList;

public class ProfileActivity extends MyAppCompatActivity {
    User profileUser ;
    ArrayList<News> newsList;
    ArrayList<News> fetchedNews;
    private RecyclerView newslistRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter newsAdapter;
    private LinearLayout loading;
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private Boolean taskCurrentlyLoading ;
    private AppCompatImageButton ic_back;
    private ArrayList<User> userDataset;
    private boolean fromNotification = false;
    private boolean fromDeepLink = false;
    adsManager adManager;
    private boolean activenotive;
    /**
     * When the screen was opened from a notification or a deep link, back opens DashboardActivity
     * instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {

        if(fromNotification || fromDeepLink){
            gotoDashboard();
        }else {
            super.onBackPressed();
        }

    }

    private void gotoDashboard(){
        Intent di = new Intent(getActivity(),DashboardActivity.class);
        startActivity(di);
    }
    public ProfileActivity() {
        this.profileUser = new User();
        newsList = new ArrayList<News>();
        fetchedNews =  new ArrayList<News>();
        taskCurrentlyLoading = false;
        this.userDataset = new ArrayList<User>();
        this.adManager = new adsManager();
        activenotive = true;
    }
    /**
     * An ad goes before the post that would land at index 2, 5 or any multiple of 7 above 9.
     * Traced from the first page, with the header already at 0: post at 1, ad at 2, posts at 3 and
     * 4, ad at 5, posts at 6 to 13, ad at 14, then 21 and so on. Ad rows use view type 102.
     */
    private void putNewsListWithAds(ArrayList<News> fetchednews,boolean withimage){
        int positionnow = newsList.size();
        for(News n : fetchednews){

            if((positionnow == 2) || (positionnow == 5 ) ||  (positionnow > 9 && positionnow % 7 == 0) ){
                News ap = new News();
                ap.setViewType(102);
                // The ad is built outside any try, so an exception here leaves the loop and the
                // remaining posts of that page are not added.
                ap.setAdvert(adManager.getNextAds(FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(),""),getActivity()),ap,getActivity(),newsAdapter));
                newsList.add(ap);
                positionnow++;
            }
            try{
                newsList.add(n);
                positionnow++;
            }catch (Exception e ){
            }
        }
    }
    /**
     * Empties the list and notifies the adapter first, so old rows disappear at once. The cancels
     * sit in try blocks because both task fields are null on the first call. Posts are not started
     * here; loadUserData starts them once the header row is in place.
     */
    private void refreshAll(){
        newsList.clear();
        newsAdapter.notifyDataSetChanged();
        try{taskLoadingNews.cancel(true);taskLoadingNews=null;}catch (Exception e){}
        try{taskLoadingMoreNews.cancel(true);taskLoadingMoreNews=null;}catch (Exception e){}
        new loadUserData().execute();
        new loadfriendlist().execute();
    }

    public Activity getActivity(){
        return  this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Intent intent = getIntent();
        // getSerializableExtra gives null when the extra is absent, and later calls on a null
        // profileUser throw inside the tasks' try blocks.
        try{profileUser = (User)intent.getSerializableExtra("user");}catch (Exception e){}


        // getStringExtra gives null when the extra is absent, and calling equals on null throws.
        // The catch absorbs that, so the flag stays false.
        try{if(getIntent().getStringExtra("notification").equals("ok")){ fromNotification = true;}}catch(Exception e){}
        try{if(getIntent().getStringExtra("deep").equals("ok")){ fromDeepLink = true;}}catch(Exception e){}
        ic_back = findViewById(R.id.ic_back);
        newslistRecyclerView = findViewById(R.id.newsListRecyclerView);
        loading = findViewById(R.id.loading);
        try{
            mLayoutManager =   new StaggeredGridLayoutManager(1,LinearLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            newsAdapter = new NewsAdapter(getActivity(),newsList,false,0,0,null,null);
            newslistRecyclerView.setAdapter(newsAdapter);
            newslistRecyclerView.setAnimation(null);
        }catch (Exception e){}

        //Listeners
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Tools.trackFirebase(getActivity(),"User profile","open page");
        refreshAll();
    }
    private class loadUserData extends AsyncTask<String,Integer,String> {


        loadUserData(){
        }
        @Override
        protected String doInBackground(String... strings) {
            try{
                // Replaces profileUser with the copy fetched by its public key. On failure the
                // user from the intent is kept.
                profileUser = DAOG2.getUserData(profileUser.getPublickey(),getActivity());

            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            News userNews = new News();
            // The header row has view type 19 and carries the user as its attached object. It is
            // put at index 0, ahead of anything already in newsList.
            userNews.setViewType(19);
            userNews.setAttached(profileUser);
            newsList.add(0,userNews);
            try{
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){}

            // Load Posts

            taskLoadingNews = new loadingNewsTask();
            // Posts start only after the header is in newsList, so numbering in putNewsListWithAds
            // starts at 1.
            taskLoadingNews.execute();

            try{
                // The friendship pop-up is shown only when both getUsersender() and
                // getFriendship() are 0, and it receives newsAdapter along with the user.
                if(profileUser.getUsersender() == 0 && profileUser.getFriendship() == 0){
                    pop_friendship_request pop = new pop_friendship_request();
                    pop.user = profileUser;
                    pop.newsadapter = newsAdapter;
                    pop.show(getActivity().getFragmentManager(),"");
                }
            }catch (Exception e){};

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
    private class loadingNewsTask extends AsyncTask<String,Integer,String> {
        private Boolean error;
        loadingNewsTask(){
            this.error = false;
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // fetchedNews was cleared in onPreExecute, so this call starts from an empty list.
                // A failure leaves fetchedNews empty and no rows are added.
                fetchedNews.addAll(DAOG2.getnewslistprofile(getActivity(),fetchedNews,profileUser.getPublickey()));
            }catch (Exception e){
                this.error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            putNewsListWithAds(fetchedNews,true);
            try{
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            loading.setVisibility(View.GONE);
            taskCurrentlyLoading = false;
            // Attaches the endless scroll listener with a threshold of 7. It starts a next-page
            // task only while no page load is running.
            newslistRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if(!taskCurrentlyLoading){
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.execute();
                    }
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            taskCurrentlyLoading  = true;
            fetchedNews.clear();
        }
    }
    /**
     * Next page of profile posts. Unlike the first page, it passes newsList, which also holds the
     * header and ad rows, as the current position. The page is added to newsList in onPostExecute,
     * on the UI thread.
     */
    private class loadingMoreNewsTask extends AsyncTask<String,Integer,String> {

        ArrayList<News> loadedNews;
        loadingMoreNewsTask(){
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                loadedNews = DAOG2.getnewslistprofile(getActivity(),newsList,profileUser.getPublickey());
            }catch (Exception e){
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                // If the fetch threw, loadedNews is null, so the loop throws inside this try and
                // the adapter is not notified. The flag is still cleared below.
                putNewsListWithAds(loadedNews,false);
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            taskCurrentlyLoading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            taskCurrentlyLoading  = true;
        }
    }
    /**
     * Gathers friends of profileUser from DAOG2, called with 5 and 0, into userDataset, which
     * onPreExecute empties first. It then appends them to the profile user's own user list on the
     * UI thread, and failures are swallowed at each step.
     */
    private class loadfriendlist extends AsyncTask<String,Integer,String> {

        loadfriendlist(){
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                userDataset.addAll(DAOG2.getFriendsList(getActivity(),profileUser,5, 0));
            }catch (Exception e) {}
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try{
                profileUser.getUserlist().addAll(userDataset);
            }catch (Exception e){}
        }

        @Override
        protected void onPreExecute() {
            try{
                userDataset .clear();
            }catch (Exception e){}


        }
    }
}
