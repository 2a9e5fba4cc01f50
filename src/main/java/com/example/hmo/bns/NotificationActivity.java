/*
 * Fills a ViewPager with two fragments and mirrors it in the tab strip; an intent carrying
 * "duration" also opens the ban pop with that duration and message, and back from a notification
 * goes to DashboardActivity.
 */
package com.example.hmo.bns;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.hmo.bns.fragments.NotifMessageFragment;
import com.example.hmo.bns.fragments.NotificationFragment;
import com.example.hmo.bns.pops.pop_notif_user;
import com.example.hmo.bns.tools.BottomBarAppCompatActivity;
import com.example.hmo.bns.tools.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Notification centre, a bottom-bar tab: notifications and message notifications in two tabs. A
 * "you are banned" push (extras "duration" and "message") also shows the ban details.
 */
public class NotificationActivity extends BottomBarAppCompatActivity {
    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Page order fixes the tab order: index 0 is notifications, index 1 message notifications.
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new NotificationFragment());
        pages.add(new NotifMessageFragment());
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), pages));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter and
        // would discard text set earlier.
        tabs.getTabAt(0).setText(R.string.Notifications);
        tabs.getTabAt(1).setText(R.string.messages);

        Intent intent = getIntent();
        fromNotification = "ok".equals(intent.getStringExtra("notification"));
        // Only "duration" decides whether the pop shows; "message" may be absent and is then
        // passed as null.
        if (intent.getStringExtra("duration") != null) {
            pop_notif_user pop = new pop_notif_user();
            pop.duration = intent.getStringExtra("duration");
            pop.message = intent.getStringExtra("message");
            if (!isFinishing()) pop.show(getFragmentManager(), "");
        }
    }

    @Override
    public void onBackPressed() {
        // Only a launch whose "notification" extra is exactly "ok" goes to DashboardActivity; any
        // other back press behaves normally.
        if (fromNotification) {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
