/*
 * Fetches commented news page by page, handing DAOG2 the current items list each time; replace
 * stays false, so each page is appended.
 */
package com.example.hmo.bns;

import android.os.Bundle;

import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

/**
 * The news items the signed-in user commented on; a row opens the news at the user's comment.
 */
public class MyCommentsActivity extends MyListActivity<News> {

    @Override
    protected ArrayList<News> fetch() throws Exception {
        return DAOG2.getNewsmycomments(getActivity(), items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        setTitle(R.string.mycomments);
        // Used only when a load fails with no rows listed; an empty but successful load keeps the
        // default empty texts.
        errorTitle = R.string.coudnotloadnews;
        showList(new NewsAdapter(getActivity(), items, false, 0, 0, null, null));
    }
}
