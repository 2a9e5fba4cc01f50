/*
 * Shows a feed of posts in a staggered grid whose column count follows screen width, with ad rows
 * mixed into the list, a drawer with the signed-in user, and a horizontal strip of users. onCreate
 * binds the views, fills in the user details, wires the listeners and starts loadfollowing and
 * loadingNewsTask. loadingNewsTask fetches the first page into fetchedPosts, copies it with ads
 * into newsList, then installs an endless scroll listener that starts loadingMoreNewsTask for
 * later pages. Swipe-to-refresh and the retry button both go through refreshAll, which empties
 * newsList and starts the first-page load again.
 */
package com.example.hmo.bns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.adapters.FolowingUserAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_menu;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class PostsActivity extends BottomBarAppCompatActivity {

    private TextView email;
    private View blockuser,signin;
    private TextView textbtntopic;
    private ProgressBar loading;
    private LinearLayout loginfirst;
    private LinearLayout add_new_post;
    private ImageButton btntopic;
    private RecyclerView newslistRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter newsAdapter;
    private DrawerLayout navDrawer;
    private NavigationView nv;
    private ActionBarDrawerToggle toogle;
    private ImageView userPhoto,nav_userphoto;
    private ImageView userpostphoto;
    private TextView username;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows the adapter shows: every fetched post plus ad rows of view type 101 added by
     * putNewsListWithAds. It is the list handed to NewsAdapter in onCreate, so it is changed in
     * place and each change is followed by notifyDataSetChanged.
     */
    ArrayList<News> newsList = new ArrayList<News>();
    /**
     * Only the posts fetched since the last first-page load, with no ad rows. It is passed to
     * DAOG2.getPostList on every fetch and is cleared in loadingNewsTask.onPreExecute.
     */
    ArrayList<News> fetchedPosts = new ArrayList<News>();
    User currentUser;
    adsManager adManager;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private EndlessRecyclerViewScrollListener scrollListener;
    private View error_block;
    private TextView error_description_text,error_first_text;
    private AppCompatImageView ic_error;
    private Button tryagain_btn,signinbtn;
    private RecyclerView list_followingsusers;
    private FolowingUserAdapter userAdapter;
    private ArrayList<User> followingsuserlist;
    /**
     * Boxed flag read by the scroll listener before it starts another page. The constructor sets
     * it to false because unboxing a null Boolean in that check would throw.
     */
    private Boolean taskCurrentlyLoading;
    private ImageView menusearch;
    pop_menu popMenu ;
    /**
     * currentUser starts as an empty User, so it stays non-null until onCreate replaces it with
     * whatever User.getUser returns.
     */
    public PostsActivity() {
        currentUser = new User();
        adManager = new adsManager();
        followingsuserlist = new ArrayList<User>();
        taskCurrentlyLoading = false;
    }

    /**
     * Makes the error block visible with a heading, a description and an icon resource. The block
     * is hidden again in loadingNewsTask.onPreExecute and when a load returns no rows.
     */
    private void displayError(String first,String desr ,int img ){
        error_block.setVisibility(View.VISIBLE);
        error_description_text.setText(desr);
        error_first_text.setText(first);
        ic_error.setImageResource(img);

    }
    private void gotoSearchACtivity(){
        Intent intent  = new Intent(getActivity(),MultiSearchACtivity.class);
        startActivity(intent);
    }
    /**
     * Numbers rows from the current size of newsList, so ad spacing carries on across pages.
     * Traced from an empty list: the first post takes index 0, and an ad then takes 1 with the
     * second post at 2. Later ads take 7, 14, 21 and so on, and index 0 never gets one because of
     * the > 5 test.
     */
    private void putNewsListWithAds( ArrayList<News> fetchedPosts){
       int positionnow = newsList.size();

        for(News n : fetchedPosts){
            // The ad and the post share one try, so if building the ad throws, that post is
            // dropped as well and positionnow does not advance.
            try{
                // Insert an ad row at the second position and then every 7th position
                if(positionnow == 1 || (positionnow > 5 && positionnow % 7 == 0) ){
                    News ap = new News();
                    ap.setViewType(101);
                    // The ad row is a bare News with view type 101. Its advert comes from
                    // adManager using a value read through FirebaseValues under the key from
                    // Tools, and newsAdapter is passed along with the row.
                    ap.setAdvert(adManager.getNextAds(FirebaseValues.getValue(Tools.ads_native_list_row_post(getActivity()),getActivity()),ap,getActivity(),newsAdapter));
                    newsList.add(ap);
                    positionnow++;
                }
                newsList.add(n);
                positionnow++;
            }catch (Exception e ){
            }
        }
    }
    /**
     * Cancels any running next-page task so that AsyncTask skips its onPostExecute and it cannot
     * append to the emptied list, then clears newsList. The new loadingNewsTask clears
     * fetchedPosts itself in onPreExecute, and the adapter is only notified once that load
     * finishes.
     */
    private void refreshAll(){
        if(taskLoadingMoreNews != null){
            taskLoadingMoreNews.cancel(true);
        }
        newsList.clear();
        new loadingNewsTask().execute();
    }
    public void addnewpost(View v){
        Intent intent = new Intent(getActivity(),NewPostActivity.class);
        startActivity(intent);
    }
    /**
     * Returns the activity itself, so the inner tasks and listeners can reach it as a Context or
     * Activity.
     */
    public Activity getActivity(){
        return  this;
    }
    /**
     * Column count is the screen width in dp divided by 320, rounded down and never below 1. For
     * example, 1080 px at density 2.625 is about 411 dp and gives 1 column, while 1600 px at
     * density 2.0 is 800 dp and gives 2. Any exception keeps the default of 1.
     */
    public int getRowsCount(){
        int finalcolunm = 1;
        try{
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = getResources().getDisplayMetrics().density;
            float dpWidth  = outMetrics.widthPixels / density;
            int colunm =  (int)(dpWidth / 320);
            if(colunm >= 1){
                finalcolunm = colunm;
            }
        }catch (Exception e) {}
        return  finalcolunm;
    }
    /**
     * Starts a next-page load without storing the task in taskLoadingMoreNews, so refreshAll does
     * not cancel a task started here.
     */
    public void loadMore(){
        new loadingMoreNewsTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);
        userPhoto = findViewById(R.id.userPhoto);
        nav_userphoto = findViewById(R.id.nav_userphoto);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        blockuser = findViewById(R.id.blockuser);
        signin = findViewById(R.id.signin);
        signinbtn = findViewById(R.id.signinbtn);
        menusearch = findViewById(R.id.menusearch);
        loginfirst = findViewById(R.id.loginfirst);
        btntopic = findViewById(R.id.btntopic);
        textbtntopic = findViewById(R.id.textbtntopic);
        newslistRecyclerView = findViewById(R.id.newsListRecyclerView);
        btntopic.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), PorterDuff.Mode.SRC_IN);
        textbtntopic.setTextColor(getResources().getColor(R.color.coloractivetab));
        loading = findViewById(R.id.loading);
        add_new_post = findViewById(R.id.add_new_post);
        userpostphoto = findViewById(R.id.userpostphoto);
        error_block = findViewById(R.id.error_block);
        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error =  findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        list_followingsusers =  findViewById(R.id.list_followingsusers);
        swipeRefreshLayout =  findViewById(R.id.swipeRefreshLayout);
        Tools.hidebottombar(getActivity());

        try{
            // The grid is built once here, so the column count is fixed when the activity is
            // created.
            mLayoutManager =   new StaggeredGridLayoutManager(getRowsCount(),LinearLayoutManager.VERTICAL);
            newslistRecyclerView.setLayoutManager(mLayoutManager);
            newsAdapter = new NewsAdapter(getActivity(),newsList,false,0,0,null,null);
            newslistRecyclerView.setAdapter(newsAdapter);
        }catch (Exception e){}
        try{
            // If User.getUser returns null, the putPhoto call on the next line throws. The catch
            // then skips the photos, name and email, and blockuser is not made visible.
            this.currentUser = User.getUser(getActivity(),false);
            currentUser.putPhoto(getActivity(),userPhoto,true);
            currentUser.putPhoto(getActivity(),nav_userphoto,true);
            currentUser.putPhoto(getActivity(),userpostphoto,true);
            blockuser.setVisibility(View.VISIBLE);
            username.setText(currentUser.getName());
            email.setText(currentUser.getEmail());
        }catch (Exception e ){}
        try{
            navDrawer = findViewById(R.id.navDrawer);
            toogle = new  ActionBarDrawerToggle(this ,navDrawer,R.string.Open_app,R.string.close);
            navDrawer.addDrawerListener(toogle);
            toogle.syncState();
        }catch (Exception e ){}

        try{
           // Runs only when no user was found: the sign-in block is shown and the drawer photo is
           // resized to 200 by 200 pixels and centred.
           if(currentUser == null){
               signin.setVisibility(View.VISIBLE);
               LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(200,200);
               parms.gravity = Gravity.CENTER;
               nav_userphoto.setLayoutParams(parms);
           }

        }catch (Exception e ){}
        // Listeners ///
        try{
            menusearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoSearchACtivity();
                }
            });
        }catch (Exception e ){ }
        try{
            userPhoto.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    if(!navDrawer.isDrawerOpen(Gravity.START)){
                        navDrawer.openDrawer(Gravity.START);
                    }else {
                        navDrawer.closeDrawer(Gravity.END);
                    }
                }
            });
        }catch (Exception e ){ }
        try{
            tryagain_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshAll();
                }
            });
        }catch (Exception e ){ }
        // Pulling down reloads everything, and the spinner is stopped at the end of
        // loadingNewsTask.onPostExecute.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );
       // The user strip and the first page of posts load as two separate tasks, and each fills its
       // own list and view.
       new loadfollowing().execute();
      new loadingNewsTask().execute();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The cast holds because this class extends BottomBarAppCompatActivity, and any exception
        // from the call is swallowed.
        try{
            ((BottomBarAppCompatActivity) getActivity()).executenotiftask(popMenu);
        }catch (Exception e ){

        }

    }

    public void signinFromPosts(View v){
        Intent inte = new Intent(getActivity(),LoginActivity.class);
        startActivity(inte);
    }
    /**
     * Fetches the next page after the posts already held in fetchedPosts. It appends both to
     * fetchedPosts and, with ads, to newsList. Both lists are changed in onPostExecute on the UI
     * thread, where the adapter is told as well.
     */
    private class loadingMoreNewsTask extends AsyncTask<String,Integer,String> {
        private Boolean error;
        private ArrayList<News> newMorePost;
        loadingMoreNewsTask(){
            this.error = false;
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs on a background thread and only reads fetchedPosts. newMorePost stays null
                // if the call throws, so nothing is appended and the adapter is still notified.
                newMorePost = DAOG2.getPostList(getActivity(),fetchedPosts);
            }catch (Exception e){
                this.error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(newMorePost != null){
                fetchedPosts.addAll(newMorePost);
                putNewsListWithAds(newMorePost);
            }
            try{
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            // Clears the flag checked by the scroll listener whether or not the fetch succeeded.
            taskCurrentlyLoading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
    /**
     * First-page load. onPreExecute shows the spinner, hides the error and empties fetchedPosts,
     * and doInBackground fills it. onPostExecute turns it into rows and then chooses between the
     * error block, the empty-state prompts and the list.
     */
    private class loadingNewsTask extends AsyncTask<String,Integer,String> {
        private Boolean error;
        loadingNewsTask(){
            this.error = false;
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // fetchedPosts was emptied in onPreExecute, so the DAO receives an empty list
                // here. On an exception the list stays empty and error is set.
                fetchedPosts.addAll(DAOG2.getPostList(getActivity(),fetchedPosts));
            }catch (Exception e){
                e.printStackTrace();
                this.error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // newsList was cleared by refreshAll, or is still empty on the first run, so rows are
            // numbered from zero.
            putNewsListWithAds(fetchedPosts);
            try{
                newsAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            // On failure both empty-state prompts are hidden, so only the error block shows.
            if(error){
                add_new_post.setVisibility(View.GONE);
                loginfirst.setVisibility(View.GONE);
                displayError(getResources().getString(R.string.coudnotloadnews),getResources().getString(R.string.error_no_connexion),R.drawable.icon_bad_request);
            }
            else if(newsList.size() == 0){
                error_block.setVisibility(View.GONE);
                if(currentUser == null){
                    loginfirst.setVisibility(View.VISIBLE);
                }else {
                    add_new_post.setVisibility(View.VISIBLE);
                }
            }
            loading.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            taskCurrentlyLoading = false;
            // Each completed load, including every refresh, replaces the earlier scroll listener.
            // The 7 is the threshold passed to EndlessRecyclerViewScrollListener.
            if(scrollListener != null){
                newslistRecyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Skips the request while the flag says a load is running. The started task is
                    // kept in taskLoadingMoreNews so refreshAll can cancel it.
                    if(!taskCurrentlyLoading){
                        taskLoadingMoreNews = new loadingMoreNewsTask();
                        taskLoadingMoreNews.execute();
                    }
                }
            };
            newslistRecyclerView.addOnScrollListener(scrollListener);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
            fetchedPosts.clear();
        }
    }

    /**
     * Fills the horizontal user strip. doInBackground appends users from DAOG2, called with 3 and
     * null, to followingsuserlist, and a failure leaves the list as it was.
     */
    private class loadfollowing extends AsyncTask<String,Integer,String> {
        private Boolean error;
        loadfollowing(){
            this.error = false;
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                followingsuserlist.addAll(DAOG2.getUsersToFollowersandfollowing(3,null,getActivity()));
            }catch (Exception e){
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                // The layout manager and adapter are attached only here, after the fetch, so the
                // strip has no adapter until this task finishes.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                list_followingsusers.setLayoutManager(layoutManager);
                userAdapter = new FolowingUserAdapter(followingsuserlist,getActivity());
                list_followingsusers.setAdapter(userAdapter);
            }catch (Exception e){e.printStackTrace();}
            try{
                userAdapter.notifyDataSetChanged();
            }catch (Exception e){}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
}
