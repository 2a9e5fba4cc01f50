/*
 * Shows one match's detail screen from the News passed in the "news" extra. onCreate binds the
 * header views, sets each team's follow button from DBS, and wires toggles that add or remove that
 * team, then starts loadingGameTask. The task shows a progress bar and replaces the news's game
 * with a fresh copy from DAOG2 in the background. It then calls setDataMatch to fill logos, names
 * and either score or timing, and to build the tabs. ViewPagerAdapter holds the tab fragments and
 * their titles in two parallel lists.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.fragments.DetailsMatchFragment;
import com.example.hmo.bns.fragments.LineupsMatchFragment;
import com.example.hmo.bns.fragments.LiveTextMatchFragment;
import com.example.hmo.bns.fragments.StatsMatchFragment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Team;
import com.example.hmo.bns.tools.CustomFontTabLayout;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class DetailsMatch extends MyAppCompatActivity {
    /**
     * Replaced by the intent extra in onCreate, and its game is replaced again by loadingGameTask.
     * Every fragment built in setupViewPager receives this same object.
     */
    public News news=new News();
    private TextView name_hometeam,name_awayteam,score_hometeam,score_awayteam,status,datematchView,followtexthometeam,followtextawayteam;
    private ImageView logo_hometeam,logo_awayteam;
    private ImageButton ic_back,ic_notif_home,ic_notif_away;
    private View followhometeam,followawayteam;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private LinearLayout scores;
    private ProgressBar loading;
    private CustomFontTabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Shows the not-following state for the away team: "follow" label, grey border and plain bell
     * icon. AwayfollowedUi is its counterpart.
     */
    private void AwayfollowUi(){
        followtextawayteam.setText(getResources().getString(R.string.follow));
        followawayteam.setBackgroundResource(R.drawable.bordered_button_grey);
        followtextawayteam.setTextColor(Color.parseColor("#434343"));
        ic_notif_away.setBackgroundResource(R.drawable.ic_notification);
    }
    /**
     * Following state for the away team: "following" label, coloured border and active bell icon.
     */
    private void AwayfollowedUi(){
        followtextawayteam.setText(getResources().getString(R.string.following));
        followawayteam.setBackgroundResource(R.drawable.bordered_button_color);
        followtextawayteam.setTextColor(Color.parseColor("#424242"));
        ic_notif_away.setBackgroundResource(R.drawable.ic_notification_active);
    }
    /**
     * Same not-following state as AwayfollowUi, applied to the home team's views.
     */
    private void HomefollowUi(){
        followtexthometeam.setText(getResources().getString(R.string.follow));
        followhometeam.setBackgroundResource(R.drawable.bordered_button_grey);
        followtexthometeam.setTextColor(Color.parseColor("#434343"));
        ic_notif_home.setBackgroundResource(R.drawable.ic_notification);
    }
    /**
     * Same following state as AwayfollowedUi, applied to the home team's views.
     */
    private void HomefollowedUi(){
        followtexthometeam.setText(getResources().getString(R.string.following));
        followhometeam.setBackgroundResource(R.drawable.bordered_button_color);
        followtexthometeam.setTextColor(Color.parseColor("#424242"));
        ic_notif_home.setBackgroundResource(R.drawable.ic_notification_active);
    }
    /**
     * Fills the header from news's game once loading ends. Each team field is set in its own try,
     * so a missing team or logo leaves only that view unset and the rest still fill.
     */
    private void setDataMatch(){
        RequestOptions options = new RequestOptions();
        // Disk caching is off, so logos are fetched again on each load. Images are fitted to the
        // view and clipped to a circle.
        options.diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().circleCrop();
        try{
            Glide.with(getActivity())
                    .load(news.getGame().getHometeam().getTeam_logo())
                    .apply(options)
                    .into(logo_hometeam);}catch(Exception e){}
        try{
            Glide.with(getActivity())
                    .load(news.getGame().getAwayteam().getTeam_logo())
                    .apply(options)
                    .into(logo_awayteam);}catch(Exception e){}
        try {name_hometeam.setText(news.getGame().getHometeam().getTeam_name());} catch(Exception e){}
        try {name_awayteam.setText(news.getGame().getAwayteam().getTeam_name());} catch(Exception e){}
        try {score_hometeam.setText(news.getGame().getHomeScore() + "");} catch(Exception e){}
        try {score_awayteam.setText(news.getGame().getAwayScore() + "");} catch(Exception e){}
            // The date text is set for every status, but it is shown only in the status 0 branch
            // below.
            datematchView.setText(Tools.getDateMatch(this, news));

        // For status 0, the timing text and date are shown and the score row is hidden. Any other
        // status shows the status text and scores and hides the date.
        if (news.getGame().getStatus() == 0) {
            status.setText(Tools.getTimingMatch(news));
            scores.setVisibility(View.GONE);
            datematchView.setVisibility(View.VISIBLE);
        } else {
            status.setText(Tools.getGameStatus(news, this));
            scores.setVisibility(View.VISIBLE);
            datematchView.setVisibility(View.GONE);

        }
        try{
            // Keeps one page on each side of the current tab alive.
            viewPager.setOffscreenPageLimit(1);
            setupViewPager(viewPager);}catch(Exception e){}
    }
    /**
     * Builds tabs in a fixed order: overview first, then lineup, live text and stats, each only
     * when the game's matching flag is true. Each tab is added in its own try, so a failing
     * fragment is dropped without losing the rest. For example, a game with a lineup and stats but
     * no live text gets three tabs.
     */
    private void setupViewPager(ViewPager viewPager) {
        // A new adapter is made on each call. setDataMatch calls this once per finished
        // loadingGameTask.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        try {
            DetailsMatchFragment fragment = new DetailsMatchFragment();
            fragment.init(news);
            adapter.addFrag(fragment, getResources().getString(R.string.overView));
        }catch(Exception ignored){}
        try{
            if (news.getGame().getHasLineup()){
                LineupsMatchFragment fragment = new LineupsMatchFragment();
                fragment.init(news);
                adapter.addFrag(fragment, getResources().getString(R.string.lineup));
            }
        }catch(Exception ignored){}
        try{
            if (news.getGame().getHasLiveText()){
                LiveTextMatchFragment fragment = new LiveTextMatchFragment();
                fragment.init(news);
                adapter.addFrag(fragment, getResources().getString(R.string.livetext));
            }
        }catch(Exception ignored){}
        try{
            if (news.getGame().getHasStats()){
                StatsMatchFragment fragment = new StatsMatchFragment();
                fragment.init(news);
                adapter.addFrag(fragment, getResources().getString(R.string.stats));
            }
        }catch(Exception ignored){}
        try{
            viewPager.setAdapter(adapter);}catch(Exception e){}
    }
    /**
     * Applies a colour resource to the status bar (API 21 and up) and to the action bar. It also
     * clears the light-status-bar flag, so status bar icons draw light.
     */
    public void changeColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), color));
        }
        // Reads the action bar that setSupportActionBar installs, so onCreate calls this method
        // only after that call.
        ActionBar abar = getSupportActionBar();
        abar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
        View decor = getWindow().getDecorView();
        int uiOptions = decor.getSystemUiVisibility();
        uiOptions &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(uiOptions);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_match);
        try{
            news=(News) getIntent().getSerializableExtra("news");}catch(Exception e){}
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        changeColor(R.color.colorPrimary);
        followtexthometeam=(TextView)findViewById(R.id.followtexthometeam);
        followtextawayteam=(TextView)findViewById(R.id.followtextawayteam);
        followawayteam=(View)findViewById(R.id.followawayteam);
        followhometeam=(View)findViewById(R.id.followhometeam);
        logo_hometeam=(ImageView)findViewById(R.id.logo_hometeam);
        logo_awayteam=(ImageView)findViewById(R.id.logo_awayteam);
        name_hometeam=(TextView)findViewById(R.id.name_hometeam);
        name_awayteam=(TextView)findViewById(R.id.name_awayteam);
        score_hometeam=(TextView)findViewById(R.id.score_hometeam);
        score_awayteam=(TextView)findViewById(R.id.score_awayteam);
        status=(TextView)findViewById(R.id.status);
        datematchView=(TextView)findViewById(R.id.datematch);
        scores=(LinearLayout)findViewById(R.id.scores);
        ic_back=(ImageButton)findViewById(R.id.ic_back);
        loading=(ProgressBar)findViewById(R.id.loading);
        ic_notif_home=(ImageButton)findViewById(R.id.ic_notif_home);
        ic_notif_away=(ImageButton)findViewById(R.id.ic_notif_away);
        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The initial button state comes from the local DBS follow list. It is read before the
        // network refresh, so it uses the teams from the intent's game.
        if (DBS.isTeamFollowed(news.getGame().getHometeam()))
            HomefollowedUi();
        else
            HomefollowUi();
        if (DBS.isTeamFollowed(news.getGame().getAwayteam()))
            AwayfollowedUi();
        else
            AwayfollowUi();
        ic_back.setOnClickListener(v->{onBackPressed();});
        // Each tap re-checks DBS rather than caching the state, then adds or removes the home team
        // through Team and updates the button to match.
        followtexthometeam.setOnClickListener(v->{
            if (!DBS.isTeamFollowed(news.getGame().getHometeam())){
                Team.addFollowTeam(getActivity(),news.getGame().getHometeam());
                HomefollowedUi();
            }
            else{
                Team.deleteFollowedTeam(getActivity(),news.getGame().getHometeam());
                HomefollowUi();
            }
        });
        // Same toggle as above for the away team.
        followtextawayteam.setOnClickListener(v->{
            if (!DBS.isTeamFollowed(news.getGame().getAwayteam())){
                Team.addFollowTeam(getActivity(),news.getGame().getAwayteam());
                AwayfollowedUi();
            }
            else{
                Team.deleteFollowedTeam(getActivity(),news.getGame().getAwayteam());
                AwayfollowUi();
            }
        });
        // The header values and tabs stay unset until this task finishes.
        new loadingGameTask().execute();
        Tools.trackFirebase(getActivity(),"Sport","DetailsMatch");
    }
    protected Activity getActivity() {
        return this;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * onPreExecute shows the progress bar and doInBackground replaces news's game. onPostExecute
     * then fills the views on the UI thread and hides the progress bar. If the fetch throws, the
     * game from the intent is kept and shown.
     */
    private class loadingGameTask extends AsyncTask<String, Integer, String> {
        private boolean  onbackpresse;
        protected String doInBackground(String... args) {

            try {
                // The setter runs only if the fetch returns without throwing.
                news.setGame(DAOG2.getDetailsMatch(getActivity(),news.getGame()));
            } catch (Exception ignored) {}
            return null;
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            setDataMatch();
            loading.setVisibility(View.GONE);
        }
        protected void onPreExecute() {
            super.onPreExecute();

            loading.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Keeps fragments and titles in two lists filled together by addFrag, so index i in one
     * matches index i in the other. getCount uses the fragment list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        /**
         * The order of calls sets the tab order, and pages are all added before setAdapter in
         * setupViewPager.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
