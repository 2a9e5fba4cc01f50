/*
 * Binds the topics strip. Each bind gives the nested RecyclerView a horizontal LinearLayoutManager
 * and a new LargeTopicAdapter. That adapter reads the NewsAdapter's shared listsections list and
 * context. The news item, position and type arguments are not used.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LargeTopicAdapter;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;

/**
 * Topics strip of the feed: the adapter's listsections (story-style topics and a "more" entry)
 * shown in a horizontal list.
 */
public class sectionsViewHolder extends RecyclerView.ViewHolder {
    RecyclerView sectionsList;

    public sectionsViewHolder(View v) {
        super(v);
        sectionsList = (RecyclerView) v.findViewById(R.id.sectionslist);
    }

    public static void binder(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News news, int position, int type) {
        sectionsViewHolder h = (sectionsViewHolder) holder;
        try {
            // A new layout manager and adapter are created on every bind, even when the row is
            // rebound with unchanged sections.
            h.sectionsList.setLayoutManager(new LinearLayoutManager(newsAdapter.context, LinearLayoutManager.HORIZONTAL, false));
            h.sectionsList.setAdapter(new LargeTopicAdapter(newsAdapter.listsections, newsAdapter.context));
        } catch (Exception e) {
        }
    }
}
