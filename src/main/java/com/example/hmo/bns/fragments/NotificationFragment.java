/*
 * Shows the user's notifications as a paged, single-column list with pull-to-refresh, loading on
 * scroll, and a sign-in button when no user is found. A full load clears the shared list and
 * fetches with start and lastId(). It then marks every notification as seen through DAOG2 and
 * attaches a scroll listener, which starts load-more tasks while isLoading is false. Load-more
 * reads the lowest loaded id on the UI thread before fetching and appends the page as it comes.
 * The adapter shares the notifications list, so each change is followed by notifyDataSetChanged.
 */
package com.example.hmo.bns.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.LoginActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NotificationAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class NotificationFragment extends Fragment {
    private ImageButton notifbtn;
    private View nonotifs, loginfirst;
    private TextView numberOfNotifs, notiftextbtn;
    private Button signin;
    private FirebaseAuth auth;
    private User me;
    private ArrayList<Notification> notifications = new ArrayList<>();
    private RecyclerView cmRecyclerView;
    private StaggeredGridLayoutManager cmLayoutManager;
    private NotificationAdapter cmAdapter;
    public int number = 0;
    private ProgressBar loading;
    /**
     * Page number sent with each fetch; reset by refreshAll and incremented only by a load-more
     * fetch that does not throw.
     */
    private int start = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from a task's onPreExecute to the end of its onPostExecute; the scroll callback skips
     * starting a load while it is set.
     */
    private Boolean isLoading = false;
    private LinearLayout backPop;

    // Lowest id among the loaded notifications, 0 when none are loaded
    public int lastId(){
        // Example: ids 30, 25, 40 give 30, then 25, then 25; the first id is taken whatever its
        // size because lastId starts at 0.
        int lastId = 0;
        for(Notification new0 : this.notifications){
            try {
                if (lastId > new0.getId() || lastId == 0) {
                    lastId = new0.getId();}
            }catch(Exception e){}
        }
        return lastId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){ super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        this.notifbtn = (ImageButton)rootView.findViewById(R.id.btnnotif);
        this.notiftextbtn = (TextView)rootView.findViewById(R.id.notiftextbtn);
        this.loading = (ProgressBar) rootView.findViewById(R.id.loading);
        this.nonotifs = (View)rootView.findViewById(R.id.nonotifs);
        this.loginfirst = (View)rootView.findViewById(R.id.loginfirst);
        this.nonotifs.setVisibility(View.GONE);
        this.loginfirst.setVisibility(View.GONE);
        this.signin = (Button)rootView.findViewById(R.id.signin);
        // The sign-in button sits in the empty state and opens LoginActivity.
        this.signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        this.cmRecyclerView = (RecyclerView)rootView.findViewById(R.id.notificationsList);
        // One span with orientation 1 (vertical), so the grid acts as a plain vertical list.
        this.cmLayoutManager = new StaggeredGridLayoutManager(1 ,1);
        this.cmRecyclerView.setLayoutManager(this.cmLayoutManager);
        // The adapter holds the notifications list itself, so in-place changes are what it shows.
        this.cmAdapter = new NotificationAdapter(this.notifications, getActivity());
        this.cmRecyclerView.setAdapter(this.cmAdapter);
        this.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );
        // The first load starts as soon as the views above are found, because its onPreExecute
        // touches loading, nonotifs and loginfirst.
        new loadingNotificationsTask().execute();
        User.lastConnect(getActivity());
        return rootView;
    }
    /**
     * start is reset here, so a refresh asks for the first page again.
     */
    public void refreshAll(){
        // Clears before starting the task so rows disappear at once. If this runs before
        // onCreateView, the null adapter throws and the error is printed and swallowed.
        try {
            start = 0;
            this.notifications.clear();
            this.cmAdapter.notifyDataSetChanged();
            new loadingNotificationsTask().execute();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the next page and appends it; started only from the scroll listener added by a
     * completed full load.
     */
    private class loadingMoreTask extends AsyncTask<String, Integer, String>{
        private ArrayList<Notification> page = new ArrayList<>();
        private int fromId;
        protected void onPreExecute(){
            isLoading = true;
            // Read here, on the UI thread where the list is changed, so the lowest id is fixed
            // before the background fetch starts.
            fromId = lastId();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the fetch throws, page stays empty and start is unchanged, so the next scroll
                // asks for the same page again.
                page.addAll(DAOG2.getNotifications(start, fromId, getActivity()));
                start++;
            }catch (Exception exception){ exception.printStackTrace(); }
            return null;
        }
        protected void onPostExecute(String s){
            // Appended on the UI thread, where the list is also cleared, so list and adapter
            // change together.
            notifications.addAll(page);
            try {
                cmRecyclerView.getRecycledViewPool().clear();
                cmAdapter.notifyDataSetChanged();
            } catch (Exception e){}
            isLoading = false;
        }
    }

    private class loadingNotificationsTask extends AsyncTask<String, Integer, String>{
        /**
         * Starts empty, so a failed fetch adds nothing and the empty state is shown.
         */
        private ArrayList<Notification> page = new ArrayList<>();
        protected void onPreExecute(){
            super.onPreExecute();
            isLoading = true;
            notifications.clear();
            cmAdapter.notifyDataSetChanged();
            loading.setVisibility(View.VISIBLE);
            nonotifs.setVisibility(View.GONE);
            loginfirst.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... strings) {

            try {
                // The list was cleared in onPreExecute, so lastId() is 0 here; start is not
                // incremented, so the first more-task asks for the same page number again.
                page.addAll(DAOG2.getNotifications(start, lastId(), getActivity()));
            }catch (Exception exception){ exception.printStackTrace(); }
            return null;
        }
        protected void onPostExecute(String s){
            super.onPostExecute(s);
            notifications.addAll(page);
            cmRecyclerView.getRecycledViewPool().clear();
            cmAdapter.notifyDataSetChanged();
            // Runs after every full load, including refreshes and loads that return nothing.
            DAOG2.updateseenAllnotifications(getActivity());
            // Visibility is only set when the list is empty; both empty-state blocks are hidden
            // before each load.
            if(notifications.size() == 0){
                View visibleBlock_X = nonotifs;
                // loginfirst replaces nonotifs when User.getUser returns null.
                if(User.getUser(getActivity(), true) == null){ visibleBlock_X = loginfirst; }
                visibleBlock_X.setVisibility(View.VISIBLE);
            }
            // Another listener is added after each completed full load; onLoadMore ignores its
            // page and count and uses start and lastId() instead.
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    if(!isLoading)
                    {
                        new loadingMoreTask().execute();
                    }
                }
            });
            loading.setVisibility(View.GONE);
            // Ends the swipe spinner whether the load came from a swipe or from view creation.
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
        }
    }
}
