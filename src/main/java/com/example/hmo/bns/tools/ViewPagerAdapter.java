/*
 * Presents a fragment list owned by the caller as pager pages; deletePage removes from that same
 * list and makes the pager rebuild.
 */
package com.example.hmo.bns.tools;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments (one post each) that can be removed while shown.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Fragment> pages;

    public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
        // Only the shown fragment reaches RESUMED; the neighbouring fragments stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // the pages after a removed one shift into place.
        return POSITION_NONE;
    }

    public void deletePage(int position) {
        pages.remove(position);
        notifyDataSetChanged();
    }
}
