/*
 * Holds and fills the views of a league header row in the news feed. The static bind casts the
 * adapter's generic holder to this type. It then sets the league name and loads the logo through
 * Glide, using the adapter's context.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;

/**
 * League header row: the logo and name of the league of the item's game.
 */
public class LeagueViewHolder extends RecyclerView.ViewHolder {
    ImageView leagueLogo;
    TextView leagueName;

    public LeagueViewHolder(View v) {
        super(v);
        leagueLogo = (ImageView) v.findViewById(R.id.league_logo);
        leagueName = (TextView) v.findViewById(R.id.league_name);
    }

    public static void bind(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News news, int position, int type) {
        LeagueViewHolder h = (LeagueViewHolder) holder;
        // If the game or league is missing, the chain throws. The catch then leaves the views as
        // they were, so a recycled row can keep the previous league's name or logo.
        try {
            h.leagueName.setText(news.getGame().getLeague().getName());
            Glide.with(newsAdapter.context).load(news.getGame().getLeague().getLogo()).into(h.leagueLogo);
        } catch (Exception e) {
        }
    }
}
