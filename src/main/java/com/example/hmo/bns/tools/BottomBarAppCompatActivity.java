/*
 * Base activity for screens with a bottom navigation bar and badge counts. Each bar click handler
 * opens one screen through goToTab. executenotiftask starts a background task that fetches
 * dashboard data and copies four counts into the shared fields. Back on the UI thread, the task
 * then calls four overridable hooks, which are empty here. After the hooks it updates the two
 * badge views, rebuilds the menu list, pushes the counts into the given pop_menu and sets the app
 * icon badge.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.MoreActivity;
import com.example.hmo.bns.MyAppCompatActivity;
import com.example.hmo.bns.NewPostActivity;
import com.example.hmo.bns.NotificationActivity;
import com.example.hmo.bns.PostsActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.MenuAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.pops.pop_menu;

import java.util.HashMap;

public class BottomBarAppCompatActivity extends MyAppCompatActivity {
    private MenuAdapter menuAdapter;
    /**
     * Written by the background task and read on the UI thread in onPostExecute. A count stays at
     * its previous value (0 initially) when its fetch or cast fails.
     */
    public int unredMessagesCount = 0;
    public int notificationsCount = 0;
    public int friendsCount = 0;
    public int ticketcount = 0;
    private TextView numberOfmsg, numberOfnotifs;
    /**
     * Replaced wholesale on a successful fetch, so subclass hooks such as refreshWeatherBlock see
     * the latest map.
     */
    protected HashMap<String, Object> dashboardData = new HashMap<>();

    public void followingBarClick(View v) {
        goToTab(NewPostActivity.class);
    }

    public void topicsBarClick(View v) {
        goToTab(PostsActivity.class);
    }

    public void notificationsBarClick(View v) {
        goToTab(NotificationActivity.class);
    }

    public void newsBarClick(View v) {
        goToTab(DashboardActivity.class);
    }

    public void moreBarClick(View v) {
        goToTab(MoreActivity.class);
    }

    /**
     * Starts the target screen without finishing this one. The fade pair only takes effect because
     * it is applied right after startActivity.
     */
    private void goToTab(Class<?> toGo) {
        Intent intent = new Intent(getThisActivity(), toGo);
        intent.putExtra("app", "ok");
        startActivity(intent);
        getThisActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Lets the inner task reach the outer activity as a Context or Activity.
     */
    public Activity getThisActivity() {
        return this;
    }

    /**
     * AsyncTask.execute must be called on the UI thread. If pop is null, only the pop_menu step in
     * onPostExecute fails, and its exception is swallowed.
     */
    public void executenotiftask(pop_menu pop) {
        notificationsNumberTask notifstask = new notificationsNumberTask(pop);
        notifstask.execute();
    }

    /**
     * Empty hook for subclasses. The task calls it with true once the data arrives.
     */
    protected void setLoading(boolean loading) {

    }

    protected void onBadgesUpdated() {

    }

    /**
     * Hooks run when dashboard data arrives; Dashboard shows its weather block and custom tabs.
     */
    protected void refreshWeatherBlock(boolean istitleuddate) {
    }

    protected void reloadCustomTabs() {
    }

    private class notificationsNumberTask extends AsyncTask<String, Integer, String> {
        pop_menu popMenu;

        public notificationsNumberTask(pop_menu popMenu) {
            this.popMenu = popMenu;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // These lookups run on the UI thread before the background work. If the layout lacks
            // these ids, the badge block in onPostExecute throws and is silently skipped.
            numberOfmsg = findViewById(R.id.numberOfmsg);
            numberOfnotifs = findViewById(R.id.numberOfnotifs);
            ImageButton btnnotif = findViewById(R.id.btnnotif);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the fetch throws, dashboardData keeps its previous map, and the counts below
                // are read from that map again.
                dashboardData = DAOG2.dashboardData(getThisActivity());
            } catch (Exception ex) {
            }
            try {
                // Each cast unboxes an Integer, so a missing key throws and stops the block there.
                // For example, if "messages" is absent, notificationsCount is updated but the
                // other three counts keep their old values.
                notificationsCount = (int) dashboardData.get("notifications");
                unredMessagesCount = (int) dashboardData.get("messages");
                friendsCount = (int) dashboardData.get("friends");
                ticketcount = (int) dashboardData.get("tickets");
            } catch (Exception w) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The hooks run before the badge views are updated, so they see the new counts but not
            // the new badge state.
            setLoading(true);
            onBadgesUpdated();
            refreshWeatherBlock(true);
            reloadCustomTabs();
            int total=0;
            try {
                 // Friends are excluded from the total. For example, 60 messages + 30
                 // notifications + 20 tickets = 110, which is capped to 99.
                 total = unredMessagesCount + notificationsCount + ticketcount;
                if (total > 99)
                    total = 99;
                numberOfmsg.setText(String.valueOf(total));

                // The notification badge shows its own uncapped count.
                numberOfnotifs.setText(String.valueOf(notificationsCount));
                if (notificationsCount > 0)
                    numberOfnotifs.setVisibility(View.VISIBLE);
                else
                    numberOfnotifs.setVisibility(View.GONE);

                if (total > 0) {
                    numberOfmsg.setVisibility(View.VISIBLE);
                } else {
                    numberOfmsg.setVisibility(View.GONE);
                }

            } catch (Exception w) {


            }

//new UI
            try {
                RecyclerView recyclerView = findViewById(R.id.menuListRecyclerView);
                // A single-column vertical list.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                // A new adapter is built on every run with the current counts, with 0 passed in
                // the third count position.
                menuAdapter = new MenuAdapter(getThisActivity(), unredMessagesCount, notificationsCount, 0, ticketcount);

                recyclerView.setAdapter(menuAdapter);
            } catch (Exception ex) {
            }
            try {
                popMenu.notificationsCount = notificationsCount;
                popMenu.unredMessagesCount = unredMessagesCount;
                popMenu.countfriends = friendsCount;
                popMenu.counttickets = ticketcount;
                popMenu.notifyChanges();
            } catch (Exception eo) {

            }
            // Uses the capped total. It is 0 if every count is 0.
            Tools.setAppBadge(total, getThisActivity());
        }
    }
}
