/*
 * Binds the users-to-follow row. It puts a horizontal LinearLayoutManager on the nested list and a
 * new UserToFollowAdapter over the attached users. The inner adapter also gets the NewsAdapter and
 * this row's position, so both adapters work on the same feed row.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.adapters.UserToFollowAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

/**
 * Feed row of users to follow: the attached users as cards in a horizontal list. The row goes
 * away once every card is followed or skipped.
 */
public class usertofollowViewHolder extends RecyclerView.ViewHolder {
    RecyclerView usersList;

    public usertofollowViewHolder(View v) {
        super(v);
        usersList = (RecyclerView) v.findViewById(R.id.userstofollowlist);
    }

    /**
     * The cast checks only that the attachment is an ArrayList; the element type is not checked at
     * runtime.
     */
    @SuppressWarnings("unchecked")
    public static void bind(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News news, int position, int type) {
        usertofollowViewHolder h = (usertofollowViewHolder) holder;
        try {
            h.usersList.setLayoutManager(new LinearLayoutManager(newsAdapter.context, LinearLayoutManager.HORIZONTAL, false));
            // position is the value from bind time. A new inner adapter replaces the old one on
            // every bind.
            h.usersList.setAdapter(new UserToFollowAdapter((ArrayList<User>) news.getAttached(), newsAdapter.context, newsAdapter, position));
        } catch (Exception e) {
        }
    }
}
