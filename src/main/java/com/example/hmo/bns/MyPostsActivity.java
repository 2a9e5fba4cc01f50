/*
 * Keeps MyCommentsActivity's layout, adapter and error title, swapping only the fetch and the
 * title; setTitle runs after super.onCreate so it replaces the inherited one.
 */
package com.example.hmo.bns;

import android.os.Bundle;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

/**
 * The signed-in user's own posts, listed like MyCommentsActivity; ThreeDots_Post calls
 * callErroBlock() when the last one is deleted.
 */
public class MyPostsActivity extends MyCommentsActivity {

    @Override
    protected ArrayList<News> fetch() throws Exception {
        return DAOG2.getMyPosts(getActivity(), items);
    }

    public void callErroBlock() {
        // Same texts and icon as MyListActivity's default empty state, shown without reloading the
        // list.
        displayError(R.string.no_result, R.string.no_result_found_desc, R.drawable.icon_no_news);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.myposts);
    }
}
