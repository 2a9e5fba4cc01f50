/*
 * Runs the app's home dashboard, a news feed split into tabs, with a side drawer, a weather block,
 * ads and notification scheduling. onCreate binds the views and chooses a grid or linear layout
 * manager from the row count. It then starts loadingTabsTask for the tab strip and calls
 * refreshAll for the first feed. refreshAll shows cached news for the current tab, cancels any
 * running load and starts loadingNewsTask, whose onPostExecute rebuilds newsItems through
 * putNewsListWithAds and adds an endless-scroll listener that pages in more through
 * loadingMoreNewsTask. newsItems is the list the NewsAdapter draws; it is shared with currentTab,
 * tabobject, isTopic, fetchedNews and taskCurrentlyLoading by every task and by tabClick.
 */
package com.example.hmo.bns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.TabsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.Weather;
import com.example.hmo.bns.pops.pop_account_suspended;
import com.example.hmo.bns.pops.pop_menu;
import com.example.hmo.bns.pops.pop_update_app;
import com.example.hmo.bns.pops.proposeSource;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.EndlessLMRecyclerViewScrollListener;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.FirebaseValues;
import com.example.hmo.bns.tools.NotificationWorker;
import com.example.hmo.bns.tools.PreCachingLayoutManager;
import com.example.hmo.bns.tools.Tools;
import com.example.hmo.bns.tools.adsManager;
import com.example.hmo.bns.tools.myStaggeredGridLayoutManager;
import com.facebook.login.LoginManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class DashboardActivity extends BottomBarAppCompatActivity {
    public static final String MESSAGE_STATUS = "message_status";
    private TextView email;
    private loadingNewsTask taskLoadingNews;
    private loadingMoreNewsTask taskLoadingMoreNews;
    private NewsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AppCompatImageView ic_error;
    private TextView error_description_text, error_first_text;
    private View error_block;
    private HorizontalScrollView mHorizontalScrollView;
    private DrawerLayout navDrawer;
    private ActionBarDrawerToggle toogle;
    private TextView menusearch;
    private NavigationView nv;
    private Button signinbtn;
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    private Long now;
    /**
     * Backing list handed to NewsAdapter in onCreate; every insert or clear here must be followed
     * by a notifyDataSetChanged on the UI thread for the feed to match it.
     */
    ArrayList<News> newsItems = new ArrayList<>();
    /**
     * Match rows and their ad placeholder built by loadMatchs, prepended to newsItems in its
     * onPostExecute.
     */
    ArrayList<News> matchAds = new ArrayList<>();
    adsManager ads = new adsManager();
    /**
     * Raw news rows received from DAOG2 for the current tab, before ads and blocks are mixed in;
     * loadingNewsTask clears it, and each later page is appended to it and passed back into the
     * next DAOG2.getNewsList call.
     */
    ArrayList<News> fetchedNews = new ArrayList<>();
    /**
     * Rows read from the tab's on-disk cache by refreshAll so the feed shows something while the
     * network load runs.
     */
    ArrayList<News> cachedNews = new ArrayList<>();
    /**
     * Tab number that drives what is loaded and shown: 1 gets the weather, breaking, sections and
     * match blocks, 3 gets its own empty-feed message and a select-city button, 3 and 5 use row
     * view type 4, and 6 with a topic can load matches.
     */
    private int currentTab = 1; //Dashboard tab
    private Button tryagain_btn, btn_propose_source;
    /**
     * Set while either news task runs; doLoadMore checks it so a new page is not requested while a
     * load is still running.
     */
    private Boolean taskCurrentlyLoading = false;
    private ImageButton btnnews;
    private TextView textbtnnews;
    private View menuzone, blockuser, signin;
    private ImageView userPhoto, nav_userphoto;
    private TextView username;
    private View mainview, weather_widget;
    private TextView weather_temperature, weather_city, weather_summary;
    private ImageView weather_icon;
    /**
     * Time in epoch seconds of the last back press that showed the press-again toast, compared in
     * onBackPressed.
     */
    private Long closes = 0L;
    private String search = "";
    private int type = 0;
    User user = new User();
    private City mcity = new City();
    private ArrayList<City> localDataset = new ArrayList<>();
    /**
     * Value passed with each save to the news cache; set to the current epoch second at the start
     * of a full load, then lowered by one for each extra page.
     */
    private int dashCall = 0;
    private int span = 1; //1 is the other layouts (LM, FH). >1 is (SG) and its value is the rows number
    private myStaggeredGridLayoutManager mLayoutManager; //SG
    private PreCachingLayoutManager layoutManager; // LM, FH
    private ArrayList<Topic> listSections = new ArrayList<>();
    /**
     * Launch counter kept in preferences under "onemin"; once it reaches 10 it is no longer raised
     * or stored.
     */
    private int onemin;
    private int versionCode = 0;
    /**
     * Tabs gathered in the background by loadingTabsTask before filtering.
     */
    private ArrayList<TabsNavigation> tabslist = new ArrayList<>();
    /**
     * Filtered, ordered tab list that TabsAdapter draws; reloadCustomTabs inserts into it.
     */
    private ArrayList<TabsNavigation> tmptabslist = new ArrayList<>();
    /**
     * Tab rows read from DBS in onCreate; their order values override the order of matching
     * non-custom tabs.
     */
    private ArrayList<TabsNavigation> dbtabslist = new ArrayList<>();
    private ArrayList<TabsNavigation> topicslist = new ArrayList<>();
    private RecyclerView tabsRecyclerView;
    private TabsAdapter tAdapter;
    /**
     * Tab object of the last tab picked in the tab strip; null for the fixed buttons, so its reads
     * sit in try blocks or fall back to defaults.
     */
    private TabsNavigation tabobject;
    private LinearLayout local_button, webloader;
    private LinearLayout for_you_button, trending_button, breaking_button, latest_button;
    private TextView local_text, for_you_text, trending_text, breaking_text, latest_text;
    private LinearLayout roottabnavigation;
    private boolean isTopic = false; //true if the current tab is a topic data, otherwise false
    private int screenWidth;
    private Source source;
    private Weather weatherdash = new Weather();
    private boolean isspammer = false;
    private boolean iscustomtab = false;
    private pop_account_suspended dialogspammerAccount = new pop_account_suspended();

    private SharedPreferences preferences;

    public static final int SWIPE_THRESHOLD = 100;
    public static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private LinearLayout blocknavheader;
    private GestureDetector gestureDetector;
    pop_menu popMenu;

    /**
     * Unique work name used both to check for and to enqueue the periodic notification job.
     */
    public static final String tagworker = "my_worker";

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_go);


        // The starting intent may carry "isSpammer"; if that extra is absent, getStringExtra
        // returns null, and the equals call throws into the empty catch below, so nothing happens.
        final Intent data = this.getIntent();
        // Dismiss is attempted before any show, so a dialog left on screen by an earlier state is
        // removed; failure is ignored.
        try {
            dialogspammerAccount.dismiss();
        } catch (Exception e) {
        }
        try {
            // An account flagged as "yes" is signed out of every provider before the suspension
            // dialog is shown, and the dialog is not shown while the activity is finishing.
            if (data.getStringExtra("isSpammer").equals("yes")) {
                logout();
                if (!isFinishing())
                    dialogspammerAccount.show(getFragmentManager(), "");
            }
        } catch (Exception e) {
        }
        // Play in-app review manager, used later by Review().
        manager = ReviewManagerFactory.create(getActivity());
        try {
            // Read before loadingTabsTask starts, so its onPostExecute can copy stored tab order
            // from this list.
            dbtabslist.addAll(DBS.getalltabs());
        } catch (Exception e) {
        }
        new loadingTabsTask().execute();
        // Remote config value for the native ad unit is fetched here so the ads manager can
        // preload the next ad.
        String Key = FirebaseValues.getValue(Tools.listRowAdvancedNative(getActivity(), ""), getActivity());
        ads.loadTheNextAds(Key, null, getActivity(), mAdapter);
        loadTabsClicksListeners();
        versionCode = 101020;
        try {
            // The worker is enqueued only when no instance with this tag is running or queued; on
            // a fresh schedule the stored news notification count is reset to 0 first.
            boolean isworking = isWorkScheduled(tagworker);
            if (!isworking) {
                Tools.setNewsNotif(getActivity(), 0);
                scheduleWork(tagworker);
            }
        } catch (Exception e) {
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Worked example: stored 3 becomes 4 and is saved; stored 7 runs lunchSupportus and saves
        // 10; stored 9 becomes 10 and is not saved, because only values below 10 are written.
        onemin = preferences.getInt("onemin", 0);
        if (onemin == 7) {
            lunchSupportus();
            updateOneMin(10); //no more after this
        } else {
            onemin = onemin + 1;
            if (onemin < 10)
                updateOneMin(onemin);
        }

        Tools.hidebottombar(getActivity());


        // Screen width in pixels is kept for ScrollscrollView, which centers the picked tab
        // button.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        DashboardActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        blocknavheader = findViewById(R.id.blocknavheader);
        mRecyclerView = findViewById(R.id.newsListRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        roottabnavigation = findViewById(R.id.roottabnavigation);
        mHorizontalScrollView = findViewById(R.id.mHorizontalScrollView);
        menusearch = findViewById(R.id.menusearch);
        btnnews = findViewById(R.id.btnNews);

        textbtnnews = findViewById(R.id.textbtnnews);
        error_block = findViewById(R.id.error_block);
        error_description_text = findViewById(R.id.error_description_text);
        error_first_text = findViewById(R.id.error_first_text);
        ic_error = findViewById(R.id.ic_error);
        tryagain_btn = findViewById(R.id.tryagain_btn);
        menuzone = findViewById(R.id.menu);
        userPhoto = findViewById(R.id.userPhoto);
        nav_userphoto = findViewById(R.id.nav_userphoto);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        blockuser = findViewById(R.id.blockuser);
        signin = findViewById(R.id.signin);
        signinbtn = findViewById(R.id.signinbtn);
        mainview = findViewById(R.id.mainview);
        weather_widget = findViewById(R.id.weather_widget);
        weather_temperature = findViewById(R.id.weather_temperature);
        weather_icon = findViewById(R.id.weather_icon);
        weather_city = findViewById(R.id.weather_city);

        weather_summary = findViewById(R.id.weather_summary);
        btn_propose_source = findViewById(R.id.btn_propose_source);
        tabsRecyclerView = findViewById(R.id.tabslist);
        webloader = findViewById(R.id.webloader);
        // Any failure reading the stored user leaves the default User and the user block as laid
        // out; on success the photo goes to both the toolbar and the drawer header.
        try {
            user = User.getUser(getActivity(), false);
            user.putPhoto(getActivity(), userPhoto, true);
            user.putPhoto(getActivity(), nav_userphoto, true);
            blockuser.setVisibility(View.VISIBLE);
            username.setText(user.getName());
            email.setText(user.getEmail());
        } catch (Exception e) {
        }
        try {
            // With no user, the sign-in prompt is shown and the drawer photo is fixed to 200 by
            // 200 pixels and centered.
            if (user == null) {
                signin.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                params.gravity = Gravity.CENTER;
                nav_userphoto.setLayoutParams(params);
            }
        } catch (Exception e) {
        }
        try {
            tryagain_btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_city, 0);
        } catch (Exception e) {
        }

        try {
            btnnews.setColorFilter(ContextCompat.getColor(getActivity(), R.color.coloractivetab), android.graphics.PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
        }

        try {
            textbtnnews.setTextColor(getResources().getColor(R.color.coloractivetab));
        } catch (Exception e) {
        }
        RecyclerView.LayoutManager mTemLayoutManager;
        // Rows count from Tools: above 1 a staggered grid with that many columns is used,
        // otherwise the pre-caching linear manager; the endless-scroll listener later picks its
        // type by the same span test.
        span = Tools.getRowsCount(getActivity());

        if (span > 1) {
            mTemLayoutManager = new myStaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL);
            mLayoutManager = (myStaggeredGridLayoutManager) mTemLayoutManager;
            mRecyclerView.setLayoutManager(mTemLayoutManager);
        } else { // PreCachingLayoutManager by default only for linear layout manager
            layoutManager = new PreCachingLayoutManager(getActivity());
            mTemLayoutManager = layoutManager;
            layoutManager.setOrientation(PreCachingLayoutManager.VERTICAL);
            int numberOfViewsToPreCache = Resources.getSystem().getDisplayMetrics().heightPixels; //pre cache (1 * full screen = 1 * heightPixels)
            layoutManager.setExtraLayoutSpace(numberOfViewsToPreCache);
            mRecyclerView.setLayoutManager(mTemLayoutManager);
        }


        // newsItems and listSections are given to the adapter by reference, so later changes to
        // either list reach the feed after a notify.
        mAdapter = new NewsAdapter(getActivity(), newsItems, false, 0, 0, null, listSections);
        mRecyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are turned off, then the animator is removed, so rebuilding the list
        // by notifyDataSetChanged redraws without fades.
        mRecyclerView.setItemAnimator(null);
        // The drawer header block is hidden when Tools.canreact returns false.
        if (!Tools.canreact(getActivity())) {
            blocknavheader.setVisibility(View.GONE);
        }

//EXECUTE ASYNC TASK TO GET NEWS AGAIN
        refreshAll();

        navDrawer = findViewById(R.id.navDrawer);
        toogle = new ActionBarDrawerToggle(this, navDrawer, R.string.Open_app, R.string.close);
        // Push topic subscription is done once; the Tools flag set after a successful subscribe
        // makes later launches skip it.
        boolean istopic = Tools.isTopicGoFirebaseFollowed(getActivity());

        if (!istopic) {
            try {
                // Topic name joins the default edition and default local values with underscores
                // after the "topic_" prefix.
                FirebaseMessaging.getInstance().subscribeToTopic("topic_" + Tools.defaultEdition(getActivity()) + "_" + Tools.defaultLocal(getActivity()));
                Tools.startfollowtopicgofirebase(getActivity(), true);
            } catch (Exception e) {

            }

        }

        btn_propose_source.setOnClickListener(v -> {

            //propose new source
            DialogFragment proposeSource = new proposeSource();
            if (!isFinishing()) {
                proposeSource.show(getFragmentManager(), "");
            }


        });

        navDrawer.addDrawerListener(toogle);
        toogle.syncState();
        // Pull-to-refresh runs the same path as the first load and as tab switches.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshAll);

        try {
            menusearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    gotoSearchACtivity();
                }
            });
        } catch (Exception e) {
        }


        //try again, or pick a city on the local tab
        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On tab 3 the error button opens city selection, since displayError relabels it
                // there; on any other tab it reloads the feed.
                if (currentTab == 3) {
                    gotoSelectLocal();
                } else
                    refreshAll();
            }
        });


        nv = (NavigationView) findViewById(R.id.nv);
        nv.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {

                }
                return true;
            }
        });
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (!navDrawer.isDrawerOpen(Gravity.START)) {
                    navDrawer.openDrawer(Gravity.START);
                } else {
                    navDrawer.closeDrawer(Gravity.START);
                }
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goToSigning();
            }
        });
        signinbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goToSigning();
            }
        });

        try {
            // A pending local city is resolved on a plain background thread: it is fetched by id,
            // stored as a local city, then the pending value is cleared so it is not handled
            // again.
            if (Tools.getUserLocalCity(getActivity()) != null)
                new Thread() {
                    public void run() {
                        mcity = DAOG2.getCitybyId(getActivity(), Tools.getUserLocalCity(getActivity()).getId());
                        City.addlocalcity(getActivity(), mcity);
                        Tools.clearLocalCity(getActivity());
                    }
                }.start();
        } catch (Exception e) {
        }

        menuzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new menu dialog is built on each tap and given the message, notification and
                // friend counts held by the base activity.
                popMenu = new pop_menu();
                popMenu.unredMessagesCount = unredMessagesCount;
                popMenu.notificationsCount = notificationsCount;
                popMenu.countfriends = friendsCount;
                if (!isFinishing())
                    popMenu.show(getFragmentManager(), "");
            }
        });
        Tools.firstInstallDeppLinkTracking(getActivity());
        int musversioncode = 0;
        try {
            // Minimum version from remote config; a missing or non-numeric value throws and leaves
            // it 0, which stops the update prompt below.
            musversioncode = Integer.parseInt(FirebaseValues.getValue(Tools.getcheckupdatevalue(), getActivity()));
        } catch (Exception e) {
        }
        // The update dialog shows when the built-in versionCode is at or below the remote value,
        // the remote value is set, and Tools reports that 24 hours have passed since the last
        // update click.
        if (versionCode <= musversioncode && musversioncode > 0 && Tools.isafter24hclickupdate(getActivity())) {
            pop_update_app updateapp = new pop_update_app();
            if (!isFinishing())
                updateapp.show(getFragmentManager(), "");
        }
        try {
            // Review flow runs only once the current epoch second is past the stored joined time,
            // which Review() pushes forward after a flow completes.
            now = System.currentTimeMillis() / 1000;
            if (now > Tools.getjoinedtime(getActivity())) {
                Review();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks Play for review info and, on success, launches the in-app review flow; every failure is
     * ignored, so the dashboard goes on unchanged.
     */
    private void Review() {
        try {
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(getThisActivity(), reviewInfo);
                        flow.addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                            }
                        }).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                Long now = System.currentTimeMillis() / 1000;
                                // 864000 seconds is ten days, so onCreate will not ask for a
                                // review again before then.
                                Long afterhours = now + 864000L;
                                Tools.joinedapp(getActivity(), afterhours);
                            }
                        });
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Builds the horizontal tab strip: custom, standard and topic tabs are gathered off the UI
     * thread, then filtered, ordered and bound to TabsAdapter on the UI thread.
     */
    private class loadingTabsTask extends AsyncTask<String, Integer, String> {

        @Override // Empty instance
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Each source is loaded in its own try, so one failing source still leaves the
                // others in the list.
                tabslist.addAll(DBS.getAllCustomTabs(getActivity()));
            } catch (Exception e) {
            }
            try {
                tabslist.addAll(TabsNavigation.getTabs(getActivity()));
            } catch (Exception e) {
            }
            try {
                tabslist.addAll(DBS.getalltabsTopic());
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Hidden tabs are dropped, but custom tabs are kept even when DBS marks them
                // hidden.
                for (TabsNavigation t : tabslist) {
                    if (!DBS.istabhide(t) || t.isIscustomTab()) {
                        tmptabslist.add(t);
                    }
                }
            } catch (Exception e) {
            }
            // Every non-custom tab takes the order value stored for a tab with the same id; custom
            // tabs keep their own order.
            for (int i = 0; i < tmptabslist.size(); i++) {
                for (int j = 0; j < dbtabslist.size(); j++) {
                    if (dbtabslist.get(j).getId() == tmptabslist.get(i).getId() && !tmptabslist.get(i).isIscustomTab()) {
                        tmptabslist.get(i).setOrdertab(dbtabslist.get(j).getOrdertab());
                    }
                }
            }
            // Sorted ascending by order value; for example orders 4, 1, 3 come out as 1, 3, 4, and
            // equal orders have no set ranking between them.
            Collections.sort(tmptabslist, new Comparator<TabsNavigation>() {
                @Override
                public int compare(TabsNavigation tab1, TabsNavigation tab2) {
                    return tab1.getOrdertab() - tab2.getOrdertab();
                }
            });
            try {
                // A type 1 entry is always appended after sorting, so it sits last in the strip.
                TabsNavigation nav = new TabsNavigation();
                nav.setType(1);
                tmptabslist.add(nav);
            } catch (Exception e) {
            }
            try {
                /////////////////////////////LOAD tabs List
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                // reloadCustomTabs later inserts into tmptabslist and notifies tAdapter, so this
                // adapter must already be bound by then.
                tabsRecyclerView.setLayoutManager(layoutManager1);
                tAdapter = new TabsAdapter(tmptabslist, getActivity());
                tabsRecyclerView.setAdapter(tAdapter);
                PagerSnapHelper snapHelper = new PagerSnapHelper();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void lunchSupportus() {

    }


    /**
     * Puts a weather block at the top of the For You feed when none is there yet; with
     * istitleuddate false, as putNewsListWithAds calls it, the caller does the notify.
     */
    @Override
    protected void refreshWeatherBlock(boolean istitleuddate) {
        super.refreshWeatherBlock(istitleuddate);

        try {
            Weather weather = (Weather) dashboardData.get("weather");
        } catch (Exception e) {
        }

        if (currentTab == 1) {
            boolean isitem = true;
            try {
                // A row of view type 2022 at index 0 or 1 means the weather block is already in
                // the list; an empty or short list throws here and leaves the check as it was.
                isitem = !(newsItems.get(0).getViewType() == 2022);
            } catch (Exception e) {
            }
            try {
                if (newsItems.get(1).getViewType() == 2022) {
                    isitem = false;
                }
            } catch (Exception e) {
            }
            //check if the weather exists
            try {
                Weather weather = (Weather) dashboardData.get("weather");
                // With a primary city set but no weather in dashboardData, no block is added.
                if (Tools.getPrimaryCity(getActivity()) > 0 && weather == null) {
                    isitem = false;
                }
                //check if the item didn't not already added before or not
                if (isitem) {
                    // The block is added only when Setting 888 is on.
                    if (Setting.checkSetting(888, getActivity(), false)) {
                        News item = News.getBlockWeather(weather);
                        newsItems.add(0, item);
                    }
                }
            } catch (Exception e) {
            }


            // The adapter is refreshed here only when the caller asks, which avoids a second
            // notify during a list rebuild.
            if (istitleuddate) {
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }

    }

    public void goToSigning() {

        Intent i = new Intent(getActivity(), LoginActivity.class);
        startActivity(i);
    }


    /**
     * Posts the scroll to the main looper so it runs after the pending layout from the notify that
     * usually comes just before.
     */
    private void scrollToTOP() {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mRecyclerView.smoothScrollToPosition(0);
                    } catch (Exception e) {

                    }

                }
            });
        } catch (Exception e) {
        }

    }

    private void gotoSearchACtivity() {
        Intent intent = new Intent(getActivity(), MultiSearchACtivity.class);
        startActivity(intent);
        ((Activity) getActivity()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);

    }

    private void gotoSelectLocal() {

        Intent intent = new Intent(getActivity(), LocationActivity.class);
        startActivity(intent);
    }


    private void putWebViewBlock() {
        //Insert the WebView block of the current tab
        try {
            News newitem = News.getWebViewBlock(tabobject);
            newsItems.add(0, newitem);
        } catch (Exception e) {
        }
    }


    /**
     * Reads the unique work entries for the tag, blocking on the future, and reports whether the
     * work is RUNNING or ENQUEUED.
     */
    private boolean isWorkScheduled(String tag) {
        WorkManager instance = WorkManager.getInstance();
        ListenableFuture<List<WorkInfo>> statuses = instance.getWorkInfosForUniqueWork(tag);
        try {
            boolean running = false;
            List<WorkInfo> workInfoList = statuses.get();
            for (WorkInfo workInfo : workInfoList) {
                WorkInfo.State state = workInfo.getState();
                // Each entry overwrites running, so the result comes from the last WorkInfo in the
                // list; an empty list returns false.
                running = state == WorkInfo.State.RUNNING | state == WorkInfo.State.ENQUEUED;
            }
            return running;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Enqueues NotificationWorker every 30 minutes under a unique name; KEEP leaves an existing
     * schedule with that name untouched.
     */
    public static void scheduleWork(String tag) {
        try {
            PeriodicWorkRequest notificationWork =
                    new PeriodicWorkRequest.Builder(NotificationWorker.class, 30L, TimeUnit.MINUTES).build();
            WorkManager.getInstance().enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.KEEP, notificationWork);
        } catch (Exception e) {

        }
    }

    /**
     * Switches the feed to another tab: it records the tab, clears the shown list at once, moves
     * the underline and scroll position, marks the active tab, and reloads through refreshAll. The
     * fixed buttons pass null for adapter, tab and list, so the steps that use them fail inside
     * their try blocks and are skipped.
     */
    @SuppressLint("WrongConstant")
    public void tabClick(int t, TabsAdapter adapter, TabsNavigation tab, ArrayList<TabsNavigation> list, boolean istopic) {
        // The strip is scrolled to the tab's order value, used as an adapter position.
        if (tab != null)
            scrolltoposition(tab.getOrdertab());
        if (istopic)
            isTopic = true;
        else
            isTopic = false;
        tabobject = tab;
        currentTab = t;
        // Clearing before the reload makes sizeOfNewsList() 0, so refreshAll shows the new tab's
        // cache instead of the old tab's rows.
        try {
            newsItems.clear();
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        // Topic tabs underline the trending button and scroll with factor 10; the fixed tabs use
        // their own button and their tab number as the factor.
        if (istopic) {
            createViewUnderLine(trending_button, trending_text);
            ScrollscrollView(for_you_button, 10);
        } else {
            if (t == 1) {
                createViewUnderLine(for_you_button, for_you_text);
                ScrollscrollView(for_you_button, 1);
            } else if (t == 2) {
                createViewUnderLine(trending_button, trending_text);
                ScrollscrollView(trending_button, 2);
            } else if (t == 3) {
                createViewUnderLine(breaking_button, breaking_text);
                ScrollscrollView(breaking_button, 3);

            } else if (t == 4) {
                createViewUnderLine(local_button, local_text);
                ScrollscrollView(local_button, 4);
            } else if (t == 5) {
                createViewUnderLine(latest_button, latest_text);
                ScrollscrollView(latest_button, 5);
            }
        }
        try {
            // All tabs are marked inactive before the picked one is set active, so only one stays
            // highlighted.
            for (TabsNavigation tabsNavigation : list) {
                tabsNavigation.setIsactive(false);
            }
        } catch (Exception e) {
        }
        try {
            tab.setIsactive(true);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        try {
            // Any web content of the previous tab is removed before the new tab loads.
            webloader.removeAllViews();
        } catch (Exception e) {
        }
        refreshAll();
    }

    /**
     * Scrolls the fixed tab row so the given button sits near the screen center. Example: button
     * 200px wide with no padding, factor 2, screen 1080px gives 400 - (540 + 100) = -240, and
     * HorizontalScrollView clamps a negative target to 0.
     */
    private void ScrollscrollView(LinearLayout for_you_button, int t) {
        int childViewWidth = for_you_button.getWidth() + for_you_button.getPaddingLeft()
                + for_you_button.getPaddingRight();
        int marginleft = childViewWidth * t;
        // Subtracting half the screen and half the button turns the button's left offset into a
        // centered scroll target.
        int scrollx = marginleft - (screenWidth / 2 + (childViewWidth / 2));
        mHorizontalScrollView.smoothScrollTo(scrollx, 0);
    }


    /**
     * Full reload of the current tab, used on start, pull-to-refresh, retry and tab switch. The
     * order matters: the spinner shows, sections reload, cached rows fill an empty feed, both news
     * tasks are cancelled so a late result cannot overwrite the new tab, banners are cleared, and
     * only then a fresh load starts.
     */
    private void refreshAll() {

        try {
            mSwipeRefreshLayout.setRefreshing(true);
        } catch (Exception e) {

        }
        try {
            // Sections are reloaded on every refresh; they fill listSections, which the adapter
            // shares.
            new loadSections().execute();
        } catch (Exception e) {

        }

        // A null tabobject, the case for the fixed buttons, throws here and leaves iscustomtab
        // false.
        boolean iscustomtab = false;
        try {
            iscustomtab = tabobject.isIscustomTab();
        } catch (Exception e) {
        }

        try {
            // Cache is shown only when the list has no news rows, counting only isNews items;
            // custom tabs never read the cache.
            if (sizeOfNewsList() == 0 && !iscustomtab) {
                cachedNews = getCacheData(currentTab); //load cached data if found
                newsItems.addAll(cachedNews);
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
                scrollToTOP();
            }
        } catch (Exception e) {
        }
        // Cancelling a null task throws and is ignored, which covers the first refresh.
        try {
            taskLoadingNews.cancel(true);
            taskLoadingNews = null;
        } catch (Exception e) {
        }
        try {
            taskLoadingMoreNews.cancel(true);
            taskLoadingMoreNews = null;
        } catch (Exception e) {
        }

        // Banners held by the adapter are cleared so the rebuilt list does not reuse them.
        try {
            mAdapter.banners.clear();
        } catch (Exception e) {
        }
        // The task object is kept in a field so the next refresh can cancel it.
        try {
            taskLoadingNews = new loadingNewsTask();
            taskLoadingNews.execute();

        } catch (Exception e) {

        }
    }


    /**
     * Asks the News cache for this tab, passing 50 and 0 as the last two arguments.
     */
    private ArrayList<News> getCacheData(int type) {//load cached news of this tab

        return News.getCacheNewsGo(getActivity(), type, 50, 0);
    }


    /**
     * Called by the endless-scroll listener; skipped while either news task is loading, so pages
     * are fetched one after another.
     */
    private void doLoadMore() {
        if (!taskCurrentlyLoading) {
            taskLoadingMoreNews = new loadingMoreNewsTask();
            taskLoadingMoreNews.execute();
        }
    }

    private void newPostButtonInsert() {

    }


//LOADING NEWS TASK**********************************************************************************//

    private class loadingNewsTask extends AsyncTask<String, Integer, String> {
        /**
         * Set when the network fetch throws; onPostExecute uses it to pick the connection error
         * text over the no-news text.
         */
        private Boolean error = false;

        loadingNewsTask() {

        }

        /**
         * First-page loader: the UI thread prepares state, the fetch and cache save run in the
         * background, and onPostExecute rebuilds the feed and attaches paging.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing fetchedNews here means DAOG2 receives an empty list for the first page.
            taskCurrentlyLoading = true;
            fetchedNews.clear();
            // Each full load gets a new cache value from the current epoch second; later pages
            // count down from it.
            initDashCall();
            error_block.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) { // bring data from the server
            try {
                // currentTab, isTopic and tabobject are read at fetch time, so they must be set
                // before execute, as tabClick and refreshAll do.
                ArrayList<News> tmplist = DAOG2.getNewsList(getActivity(), currentTab, fetchedNews, isTopic, tabobject);
                // A load cancelled by a tab switch leaves the list and the cache to the new tab's load.
                if (isCancelled()) return null;
                fetchedNews.addAll(tmplist);
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }
            try {
                if (isCancelled()) return null;
                // The first page is written to this tab's cache with this load's dashCall value.
                News.saveNewsListToCacheGO(getActivity(), fetchedNews, currentTab, dashCall); // update data

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            boolean iscustomtab;
            try {
                iscustomtab = tabobject.isIscustomTab();
            } catch (Exception e) {
                iscustomtab = false;
            }

            // Nothing fetched on a tab other than 3 keeps whatever newsItems holds, usually the
            // cached rows, by copying it before the clear below; putNewsListWithAds then drops its
            // non-news rows, such as old ads and blocks.
            if (fetchedNews.size() <= 0 && currentTab != 3) {
                fetchedNews.addAll(newsItems);
            }

            // The list is emptied before the rebuild, so putNewsListWithAds counts ad positions
            // from 0.
            newsItems.clear();

            try {
                // The true flag turns on the For You extras: breaking view type, weather block and
                // web view block.
                putNewsListWithAds(fetchedNews, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            newPostButtonInsert();
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            mSwipeRefreshLayout.setRefreshing(false);
            taskCurrentlyLoading = false;
            scrollToTOP();
            String weblink = "";
            try {
                weblink = tabobject.getLinkweb();
            } catch (Exception e) {
            }
            // The error block shows only for a tab without a web link and with no news rows; tab 3
            // has its own message, and other tabs pick by the error flag.
            if (weblink.isEmpty() && sizeOfNewsList() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                if (currentTab == 3) {
                    displayError(getResources().getString(R.string.no_news), getResources().getString(R.string.error_no_news_local), R.drawable.icon_no_news);
                } else {
                    if (error) {
                        displayError(getResources().getString(R.string.coudnotloadnews), getResources().getString(R.string.error_no_connexion), R.drawable.icon_bad_request);
                    } else {
                        displayError(getResources().getString(R.string.no_news), getResources().getString(R.string.error_no_news), R.drawable.icon_no_news);
                    }
                }

            }

            // The listener type follows the layout manager chosen by span in onCreate; 7 is passed
            // to both listeners as a constructor argument.
            if (span > 1) {
                mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager, 7) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        doLoadMore();
                    }
                });
            } else {
                mRecyclerView.addOnScrollListener(new EndlessLMRecyclerViewScrollListener(layoutManager, 7, 1) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        doLoadMore();
                    }
                });
            }
            try {
                // When no scored topics are stored for the current edition and local, sections are
                // downloaded.
                int count = Topic.getAllTopicsWithScore(getActivity(), 10, 1, 0, Tools.defaultEdition(getActivity()), Tools.defaultLocal(getActivity())).size();
                if (count == 0) {
                    DAOG2.downloadSections(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Matches load only for a topic tab numbered 6 and only when Setting 88 is on.
            if (isTopic && currentTab == 6) {
                if (Setting.checkSetting(88, getActivity(), false)) {
                    try {
                        new loadMatchs().execute();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Shows the error block with two lines of text and an icon; the feed itself is hidden by the
     * caller.
     */
    private void displayError(String firstLine, String secondLine, int errorIcon) {
        error_block.setVisibility(View.VISIBLE);
        try {
            error_description_text.setText(secondLine);
            error_first_text.setText(firstLine);
        } catch (Exception e) {
        }
        try {
            ic_error.setImageResource(errorIcon);
        } catch (Exception e) {
        }
        try {
            // On tab 3 the button is relabeled for city selection and the propose-source button is
            // shown, matching the tryagain_btn branch in onCreate.
            if (currentTab == 3) {
                tryagain_btn.setText(getResources().getString(R.string.selectyourcity));
                btn_propose_source.setVisibility(View.VISIBLE);
            } else {
                tryagain_btn.setText(getResources().getString(R.string.tryagain));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads match rows for the topic tab, adds one ad placeholder among them, and places the
     * result at the top of the feed.
     */
    private class loadMatchs extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background step refills it.
            matchAds.clear();
        }

        @Override
        protected String doInBackground(String... strings) { // bring data from the server
            ArrayList<News> listMatchs = new ArrayList<News>();
            try {
                listMatchs = DAOG2.getMatchsDash(getThisActivity());
            } catch (Exception e) {

            }
            // Runs in the background step, so the ad request in putMatchWithAds is made off the UI
            // thread.
            putMatchWithAds(listMatchs);
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            try {
                // matchAds goes in front of the existing rows, keeping its own order.
                if (matchAds.size() > 0)
                    newsItems.addAll(0, matchAds);
            } catch (Exception e) {
            }

            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the matches into matchAds with one ad placeholder of view type 102 before the third
     * match. Example: A, B, C, D gives A, B, ad, C, D; two matches or fewer get no ad.
     */
    private void putMatchWithAds(ArrayList<News> listMatchs) {
        int counter = 0;
        for (News news : listMatchs) {
            // counter counts matches only and only goes up, so the value 2 is met at most once.
            if (counter == 2) {
                News objAds = new News();
                objAds.setViewType(102);
                String key = Tools.listRowAdvancedNative(getActivity(), "");
                objAds.setAdvert(ads.getNextAds(FirebaseValues.getValue(key, getActivity()), objAds, getActivity(), mAdapter));
                matchAds.add(objAds);
            }
            try {
                //add match item
                matchAds.add(news);
                counter++;
            } catch (Exception e) {
            }

        }
    }

    /**
     * Appends the news rows of list to newsItems with ad placeholders between them; non-news rows
     * in list are dropped. counter tracks the index the next row will take in newsItems, so pages
     * added later keep the same ad spacing as the first.
     */
    private void putNewsListWithAds(ArrayList<News> list, boolean message) {
        // Starting from the current size makes an appended page continue the spacing instead of
        // restarting it.
        int counter = newsItems.size();

        int adposition = 1;

        // When the first row carries local weather, the first ad moves from index 1 to index 2.
        try {
            if (list.get(0).getLocal().getWeather() != null) {
                adposition = 2;
            }
        } catch (Exception e) {
        }

        // Breaking handling and the weather block apply to the first page of tab 1 only; pages
        // call with message false.
        if (currentTab == 1 && message) {
            News objbreaking = null;
            try {
                if (list.get(0).getLocal().getWeather() != null) {
                    if (list.get(1).isBreaking()) {
                        objbreaking = list.get(1);
                        objbreaking.setViewType(1);
                    }
                } else {
                    if (list.get(0).isBreaking()) {
                        objbreaking = list.get(0);
                        objbreaking.setViewType(1);
                    }
                }
            } catch (Exception e) {
                // If checking the second row throws, for example when list has one row, the first
                // row is still checked for breaking.
                try {
                    if (list.get(0).isBreaking()) {
                        list.get(0).setViewType(1);
                    }
                } catch (Exception e1) {

                }
            }

            // Called with false because the feed is notified once after the whole rebuild.
            refreshWeatherBlock(false);
        }
        try {
            // Ads use view type 101 by default; on tabs 3 and 5, news rows switch to view type 4
            // and the ads after them to 102.
            int thetype = 101;
            for (News news : list) {
                if (news.isNews()) {
                    // On tabs 3 and 5 the row's own view type is changed in place, so it also
                    // holds if the row is used again.
                    if (currentTab == 3 || currentTab == 5) {
                        news.setViewType(4);
                        thetype = 102;
                    }
                    try {
                        // Example with adposition 1 from an empty list: news at 0, ad at 1, news
                        // at 2 to 6, ad at 7, then news until the next ad at 14, 21 and so on.
                        // counter is also raised for each ad, so later rows are spaced by their
                        // real index.
                        if (counter == adposition || (counter > 5 && counter % 7 == 0)) {
                            //ad placeholder item
                            News objAds = new News();
                            objAds.setViewType(thetype);
                            String key = Tools.listRowAdvancedNative(getActivity(), "");
                            objAds.setAdvert(ads.getNextAds(FirebaseValues.getValue(key, getActivity()), objAds, getActivity(), mAdapter));
                            newsItems.add(objAds);
                            counter++;
                        }
                        //add news item
                        newsItems.add(news);
                        counter++;
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            // Only the first page of a tab with a web link gets the web view block, placed at
            // index 0 by putWebViewBlock; a null tabobject throws and is logged.
            if (!tabobject.getLinkweb().isEmpty() && message) {
                putWebViewBlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the sections block at index 5 of the For You feed when sections are loaded and that
     * spot does not already hold one.
     */
    private void addTopicsAsStory() {
        boolean ok = true;
        try {
            if (listSections.size() == 0 || currentTab != 1) {
                ok = false;
            }
        } catch (Exception e) {
        }
        try {
            // A list of five rows or fewer throws here, leaving ok unchanged.
            if (newsItems.get(5).getViewType() == 2021) {
                ok = false;
            }
        } catch (Exception e) {
        }
        try {
            if (currentTab == 1 && ok) {
                News objectsection = News.getSectionsBlock();
                // add(5) needs at least five rows; with fewer it throws and the block is skipped
                // until a later call.
                newsItems.add(5, objectsection);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Puts a warning block at the top of the For You feed unless index 0 already holds view type
     * 2020.
     */
    private void putWarningBlock() {
        if (currentTab == 1) {
            boolean isitem = true;
            try {
                isitem = !(newsItems.get(0).getViewType() == 2020);
            } catch (Exception e) {
            }
            if (isitem) {
                try {
                    // A signed-in user gets warning 1 only while Tools says it has not been
                    // displayed; with no user, warning 2 is always added.
                    if (user != null) {
                        if (!Tools.isWarningBlockDisplayed(getActivity()))
                            newsItems.add(0, News.getBlockWarning(1));
                    } else {
                        newsItems.add(0, News.getBlockWarning(2));
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /********************************************APPEND MORE NEWS******************************************************************/

    private class loadingMoreNewsTask extends AsyncTask<String, Integer, String> {
        private int rangeStart = 0;
        /**
         * Holds only this page's rows, so onPostExecute appends and caches just the new page, not
         * all of fetchedNews.
         */
        private ArrayList<News> tmplist = new ArrayList<>();

        loadingMoreNewsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the background fetch starts; doLoadMore checks it to refuse a second
            // page.
            taskCurrentlyLoading = true;
        }

        @Override
        protected String doInBackground(String... strings) { // bring data from the server
            try {
                // Runs on a worker thread. The page is added to newsItems by putNewsListWithAds in
                // onPostExecute, on the UI thread, where the adapter is notified, and cached after
                // it with the view types it sets.
                rangeStart = newsItems.size();
                // fetchedNews holds every row loaded so far for this tab and is passed in with the
                // request.
                tmplist = DAOG2.getNewsList(getActivity(), currentTab, fetchedNews, isTopic, tabobject);
                fetchedNews.addAll(tmplist);
                // Each page lowers the cache value by one, so every page of one load is saved with
                // its own value.
                dashCall = dashCall - 1;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread with message false, so pages add only news rows and ads.
            putNewsListWithAds(tmplist, false);
            News.saveNewsListToCacheGO(getActivity(), tmplist, currentTab, dashCall); // save cache to disk
            // Block inserts run after the page is added, since they need the list to reach index 5
            // and above 9.
            addTopicsAsStory();
            putMatchdash();
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            taskCurrentlyLoading = false;
        }
    }

    /**
     * Counts only rows whose isNews is true, so ads and inserted blocks do not make an empty feed
     * look full.
     */
    private int sizeOfNewsList() {
        int size = 0;
        for (News news : newsItems) {
            if (news.isNews()) {
                size = size + 1;
            }
        }
        return size;
    }

    /**
     * Puts the match block at index 9 of the For You feed when dashboardData has matches, the list
     * has more than 9 rows, and index 9 is not already view type 2025.
     */
    private void putMatchdash() {
        if (currentTab == 1) {
            boolean isitem = true;
            try {
                // A list of nine rows or fewer throws here, leaving isitem true, and the size
                // check below then stops the insert.
                isitem = !(newsItems.get(9).getViewType() == 2025);
            } catch (Exception e) {
            }
            News item;
            try {
                //check if the item didn't not already added before or not
                if (isitem) {
                    if (dashboardData.get("matchs") != null) {
                        item = (News) dashboardData.get("matchs");
                        // item.getMatchs() must have at least one entry for the block to be added.
                        if (newsItems.size() > 9 && item.getMatchs().size() > 0) {
                            newsItems.add(9, News.getBlockMatchs(item));
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    public Context getActivity() {
        return this;
    }

    /**
     * The current epoch second fits in an int; every full load takes a new value before its cache
     * save.
     */
    private void initDashCall() {
        try {
            dashCall = (int) (System.currentTimeMillis() / 1000);
        } catch (Exception ignored) {
        }
    }

    /**
     * Signs the user out locally and from each provider; each provider sign-out is in its own try
     * so a failure does not skip the other.
     */
    private void logout() {
        Tools.loggedout(getActivity());
        User.removeUser(getActivity());
        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {
        }
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    /**
     * While the launch counter is between 6 and 9, a back press shows the support prompt and
     * stores 10 so it is not shown again. Otherwise a second press within 5 seconds sends the app
     * to the home screen.
     */
    @Override
    public void onBackPressed() {
        if (onemin > 5 && onemin < 10) {
            lunchSupportus();
            updateOneMin(10);
        } else {
            Long ts = 0L;
            try {
                ts = System.currentTimeMillis() / 1000;
            } catch (Exception e) {
            }
            try {
                // Example: a press at second 1000 with closes 0 shows the toast and stores 1000; a
                // press at 1003 goes home, while one at 1006 shows the toast again.
                if (ts - closes > 5) {
                    if (!isFinishing())
                        Tools.toast(this, getString(R.string.clickagain), Toast.LENGTH_SHORT);
                    closes = ts;
                } else {
                    // Opening the home screen puts the app in the background rather than finishing
                    // this activity.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stores the launch counter and keeps the field in step with it; commit writes at once, so a
     * quick exit still keeps the value.
     */
    private void updateOneMin(int number) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("onemin", number);
        editor.commit();
        onemin = number;
    }

    /**
     * Reloads the scored topics that feed the sections block, then adds a trailing type 5 entry
     * and refreshes the adapter that shares listSections.
     */
    private class loadSections extends AsyncTask<String, Integer, String> {


        loadSections() {

        }

        @Override // Empty instance
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background step adds rows to the same list.
            listSections.clear();
            addTopicsAsStory();

        }

        @Override
        protected String doInBackground(String... strings) { // bring data from the server
            try {
                // Up to the topics returned for the default edition and local; arguments 10, 1 and
                // 0 are passed as they stand.
                listSections.addAll(Topic.getAllTopicsWithScore(getActivity(), 10, 1, 0, Tools.defaultEdition(getActivity()), Tools.defaultLocal(getActivity())));
            } catch (Exception ignroed) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The type 5 entry is added only when topics were found, so an empty result leaves the
            // list empty and the adapter is not notified.
            if (listSections.size() > 0) {
                try {
                    Topic obj = new Topic();
                    obj.setType(5);
                    listSections.add(obj);
                } catch (Exception e) {
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves the underline to the picked fixed tab: every tab is reset first, then the underline
     * view is added to this tab and its text is restyled.
     */
    private void createViewUnderLine(LinearLayout tab, TextView text) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout underline_view = (LinearLayout) mLayoutInflater.inflate(R.layout.underlineview, null);
        try {
            // The reset must come first, since it removes the view at index 1 of each
            // LinearLayout, which would also take away a new underline added before it.
            deepChangeTextColor(roottabnavigation);
            tab.addView(underline_view);
            text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tab_nav));
        } catch (Exception ignored) {
        }

    }

    /**
     * Walks the view tree under parent: each LinearLayout loses its child at index 1, each
     * TextView gets the normal tab color and size, and every other ViewGroup is searched further.
     */
    public void deepChangeTextColor(ViewGroup parent) {
        int count = parent.getChildCount();

        for (int idx = 0; idx < count; idx++) {
            View v = parent.getChildAt(idx);
            try {
                // A LinearLayout with fewer than two children throws and is skipped; since it is
                // also a ViewGroup, the walk still goes inside it below.
                if (v instanceof LinearLayout) {
                    ((LinearLayout) v).removeViewAt(1); //remove underline view
                }
            } catch (Exception e) {
            }
            // TextViews are restyled and not searched further; any other ViewGroup, LinearLayouts
            // included, is searched in turn.
            if (v instanceof TextView) {
                try {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.tabcolorgo)); // change color
                } catch (Exception e) {
                }
                try {
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tab_nav));
                } catch (Exception e) {
                }

            } else if (v instanceof ViewGroup)
                deepChangeTextColor((ViewGroup) v); // recursion for chilud view groups
        }
    }

    /**
     * Binds the fixed tab buttons and their texts; the fields must be set before tabClick runs, as
     * it underlines through them.
     */
    private void loadTabsClicksListeners() {
        for_you_button = findViewById(R.id.for_you_button);
        trending_button = findViewById(R.id.trending_button);
        local_button = findViewById(R.id.local_button);
        breaking_button = findViewById(R.id.breaking_button);
        latest_button = findViewById(R.id.latest_button);
        for_you_text = findViewById(R.id.for_you_text);
        trending_text = findViewById(R.id.trending_text);
        local_text = findViewById(R.id.local_text);
        breaking_text = findViewById(R.id.breaking_text);
        latest_text = findViewById(R.id.latest_text);
        for_you_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabClick(1, null, null, null, false);
            }
        });
        trending_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabClick(2, null, null, null, false);
            }
        });
        // The local button passes tab number 4 and the breaking button 3, as shown; currentTab
        // takes these numbers.
        local_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabClick(4, null, null, null, false);
            }
        });
        breaking_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabClick(3, null, null, null, false);
            }
        });
        latest_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabClick(5, null, null, null, false);
            }
        });
    }

    /**
     * Moves the tab strip so the given adapter position is on screen.
     */
    private void scrolltoposition(int position) {
        tabsRecyclerView.scrollToPosition(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gives the drawer toggle the first chance at a menu item, so the home button opens and
        // closes the drawer.
        if (toogle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each time the screen returns, the base activity's notification task is run with the current
     * menu dialog, and the keyboard is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // popMenu stays null until the menu has been opened once; any failure in the call is
        // ignored.
        try {
            ((BottomBarAppCompatActivity) getActivity()).executenotiftask(popMenu);
        } catch (Exception ignored) {
        }
        try {
            // Hides a keyboard left open by the search or sign-in screens.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored custom tabs with those in dashboardData "tabs", and adds them to the
     * visible strip only on the first run with none stored.
     */
    @Override
    protected void reloadCustomTabs() {
        super.reloadCustomTabs();
        try {
            // Counted before the clear below, since after it the store would always look empty.
            int lastcustomints = 0;
            try {
                lastcustomints = DBS.getAllCustomTabs(getActivity()).size();
            } catch (Exception e) {
            }
            // A missing "tabs" entry makes the loop throw into the outer catch, which skips the
            // loop, but the adapter notify below still runs.
            TabsNavigation tab = (TabsNavigation) dashboardData.get("tabs");
            try {
                DBS.clearCustomTabs(getActivity()); //clear last custom tabs
            } catch (Exception e) {
            }
            // Example with nothing stored: a custom tab with order 2, where tmptabslist entry 2 is
            // not type 3, is inserted at index 2 and shifts later tabs right. An order past the
            // end of tmptabslist throws into the outer catch and ends the loop.
            for (TabsNavigation t : tab.getTabs()) {
                if (lastcustomints == 0 && tmptabslist.get(t.getOrdertab()).getType() != 3) { // insert custom tabs at their position, only when none were stored before
                    tmptabslist.add(t.getOrdertab(), t);
                }
                try {
                    DBS.addnewCustomTab(t); //update custom tabs
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        // Notified even when the loop fails, so the strip redraws with whatever was inserted.
        try {
            tAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

}
