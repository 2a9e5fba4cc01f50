/*
 * Shows the user's message notifications as a paged, single-column list with pull-to-refresh and
 * loading on scroll. The adapter is built once over the shared notifications list, which is then
 * only changed in place, so each change is followed by notifyDataSetChanged. A full load clears
 * the list, fetches the first page and then attaches an endless-scroll listener. That listener
 * starts a load-more task unless isLoading is set. Every fetch sends the page counter start and
 * the lowest loaded id from lastId(), and results are merged without duplicates.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NotifMessageAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class NotifMessageFragment extends Fragment {
    private View nonotifs, loginfirst;
    private ArrayList<NotifMessage> notifications = new ArrayList<>();
    private RecyclerView cmRecyclerView;
    private StaggeredGridLayoutManager cmLayoutManager;
    private NotifMessageAdapter cmAdapter;
    /**
     * Set while either task runs and cleared at the end of its onPostExecute; the scroll callback
     * checks it so a second load-more does not start while one is in progress.
     */
    private Boolean isLoading = false;
    /**
     * Page counter sent with each fetch; reset to 0 by refreshAll and by the full load, and
     * incremented only after a fetch that does not throw.
     */
    private int start = 0;
    private ProgressBar loading;
    public int number = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Appends each fetched item the list does not already hold, keeping arrival order; contains
     * relies on NotifMessage.equals, so an item repeated in a later page is dropped.
     */
    private void addMessageNotifications(ArrayList<NotifMessage> news){
        for(NotifMessage new0 : news){
            if(!this.notifications.contains(new0)){
                this.notifications.add(new0);
            }
        }
    }
    // Lowest id among the loaded notifications, 0 when none are loaded
    public int lastId(){
        int lastId = 0;
        for(NotifMessage new0 : this.notifications){
            try {
                // Example: ids 12, 9, 15 give 12, then 9, then 9 again. The lastId == 0 test makes
                // the first id win whatever its size.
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

        View rootView = inflater.inflate(R.layout.fragment_message_notification, container, false);
        this.loading = (ProgressBar) rootView.findViewById(R.id.loading);
        this.nonotifs = (View)rootView.findViewById(R.id.nonotifs);
        this.loginfirst = (View)rootView.findViewById(R.id.loginfirst);
        this.nonotifs.setVisibility(View.GONE);
        this.loginfirst.setVisibility(View.GONE);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        this.cmRecyclerView = (RecyclerView)rootView.findViewById(R.id.notificationsList);
        // One span with orientation 1 (vertical), so the staggered grid behaves as a plain
        // vertical list.
        this.cmLayoutManager = new StaggeredGridLayoutManager(1 ,1);
        this.cmRecyclerView.setLayoutManager(this.cmLayoutManager);
        // The adapter holds the same list object, so clearing or adding to notifications changes
        // what it renders.
        this.cmAdapter = new NotifMessageAdapter(this.notifications, getActivity());
        this.cmRecyclerView.setAdapter(this.cmAdapter);
        this.mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );
        // Starts the first load once the views exist; the task's onPreExecute uses loading and
        // nonotifs, so it must run after they are found above.
        new loadingNotificationsTask().execute();
        User.lastConnect(getActivity());
        return rootView;
    }

    /**
     * Clears first so old rows vanish at once; the task clears again in its onPreExecute. If
     * cmAdapter is still null because this runs before onCreateView, the exception is printed and
     * swallowed.
     */
    public void refreshAll(){
        try {
            this.start = 0;
            this.notifications.clear();
            this.cmAdapter.notifyDataSetChanged();
            new loadingNotificationsTask().execute();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the next page and appends it; started only from the scroll listener that a completed
     * full load attaches.
     */
    private class loadingMoreTask extends AsyncTask<String, Integer, String>{
        private ArrayList<NotifMessage> fetched;
        protected void onPreExecute(){
            isLoading = true;
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // Page number and lowest loaded id are both sent; the list is shared with the UI
                // thread and is changed only on it, in onPostExecute.
                fetched = DAOG2.getNotifMessage(start, lastId(), getActivity());
                start++;
            }catch (Exception exception){ exception.printStackTrace(); }
            return null;
        }
        protected void onPostExecute(String s){
            try {
                // fetched stays null when the fetch throws, so a failed page leaves the list
                // unchanged and only clears the flag.
                if (fetched != null) { addMessageNotifications(fetched); }
                // Emptying the recycled pool makes the RecyclerView build fresh holders instead of
                // reusing cached ones.
                cmRecyclerView.getRecycledViewPool().clear();
                cmAdapter.notifyDataSetChanged();
            } catch (Exception e){}
            isLoading = false;
        }
    }

    /**
     * Full reload: clears the list, shows the spinner, fetches the first page, then chooses
     * between the list, the nonotifs block and the loginfirst block.
     */
    private class loadingNotificationsTask extends AsyncTask<String, Integer, String>{
        private ArrayList<NotifMessage> fetched;
        protected void onPreExecute(){
            super.onPreExecute();
            isLoading = true;
            notifications.clear();
            cmAdapter.notifyDataSetChanged();
            loading.setVisibility(View.VISIBLE);
            nonotifs.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... strings) {
            // With the list cleared in onPreExecute, lastId() returns 0, so the first page is asked
            // with no lower bound.
            start = 0;
            try {
                fetched = DAOG2.getNotifMessage(start,lastId(), getActivity());
                start++;
            }catch (Exception exception){ exception.printStackTrace(); }
            return null;
        }
        protected void onPostExecute(String s){
            super.onPostExecute(s);
            if (fetched != null) { addMessageNotifications(fetched); }
            cmRecyclerView.getRecycledViewPool().clear();
            cmAdapter.notifyDataSetChanged();
            // With nothing loaded, loginfirst is shown when User.getUser returns null and nonotifs
            // otherwise; with items, both are hidden.
            if(notifications.size() == 0){
                View visibleBlock_X = nonotifs;
                if(User.getUser(getActivity(), true) == null){ visibleBlock_X = loginfirst; }
                visibleBlock_X.setVisibility(View.VISIBLE);
            }else{
                loginfirst.setVisibility(View.GONE);
                nonotifs.setVisibility(View.GONE);
            }
            // A new listener is added after each completed full load; onLoadMore ignores its page
            // and count arguments and relies on start and lastId() instead.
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
            // Stops the pull-to-refresh spinner whether the load came from a swipe or from
            // onCreateView.
            mSwipeRefreshLayout.setRefreshing(false);
            isLoading = false;
        }
    }
}
