/*
 * Caches the child views of a news article row so an adapter can fill them without repeated
 * lookups; it has no binding logic of its own.
 */
package com.example.hmo.bns.adapters_helpers;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;

/**
 * The fields are public so binding code can set text, images and listeners on them directly. A
 * field is null when the inflated layout has no view with its id.
 */
public class newsViewHolder extends RecyclerView.ViewHolder
{
    public View blocksources;
    public View open_link_zone;
    public View cityBadgeZone;
    public View overlayblock;
    public View parentview;
    public TextView news_title;
    public TextView text_breaking;
    public ImageView news_image;
    public ImageButton showpop;
    public TextView news_source_name;
    public TextView text_timeago;
    public TextView cityName;
    public ImageView userPhoto;
    public TextView username;
    public TextView timecontent;
    public TextView news_likes;
    public TextView news_comments;
    public TextView news_shares;
    public LinearLayout block_likes;
    public LinearLayout block_comments;
    public LinearLayout block_shares;
    public ImageButton btn_like;
    public ImageButton btn_comment;
    public ImageButton btn_share;
    public ImageView play_btn;
    public ImageView sourceicon;
    public ImageView trusted;


    /**
     * Each lookup runs once per inflated row, and later rebinds reuse the stored references rather
     * than searching the view tree again.
     */
    public newsViewHolder(@NonNull View v) {
        super(v);

        news_title = (TextView) v.findViewById(R.id.news_title);
        text_breaking = (TextView) v.findViewById(R.id.text_breaking);
        news_image = (ImageView) v.findViewById(R.id.news_image);
        // showpop reads the view with id ic_more_news, the same id that contentViewHolder stores
        // in its ic_more_news field.
        showpop = (ImageButton) v.findViewById(R.id.ic_more_news);
        news_source_name = (TextView) v.findViewById(R.id.news_source_name);
        text_timeago = (TextView) v.findViewById(R.id.text_timeago);
        cityBadgeZone = (View) v.findViewById(R.id.cityBadgeZone);
        cityName = (TextView) v.findViewById(R.id.cityName);
        userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
        username = (TextView) v.findViewById(R.id.username);
        timecontent = (TextView) v.findViewById(R.id.timecontent);
        open_link_zone = (View) v.findViewById(R.id.open_link_zone);
        news_likes = (TextView) v.findViewById(R.id.news_likes);
        news_comments = (TextView) v.findViewById(R.id.news_comments);
        news_shares = (TextView) v.findViewById(R.id.news_shares);
        block_likes = (LinearLayout) v.findViewById(R.id.block_likes);
        block_comments = (LinearLayout) v.findViewById(R.id.block_comments);
        block_shares = (LinearLayout) v.findViewById(R.id.block_shares);
        btn_like = (ImageButton) v.findViewById(R.id.btn_like);
        btn_comment = (ImageButton) v.findViewById(R.id.btn_comment);
        btn_share = (ImageButton) v.findViewById(R.id.btn_share);
        overlayblock = (View) v.findViewById(R.id.overlayblock);
        play_btn = (ImageView) v.findViewById(R.id.play_btn);
        parentview = (View) v.findViewById(R.id.parentview);
        blocksources = (View) v.findViewById(R.id.blocksources);
        sourceicon = (ImageView) v.findViewById(R.id.sourceicon);
        sourceicon = (ImageView) v.findViewById(R.id.sourceicon);
        trusted = (ImageView) v.findViewById(R.id.trusted);
    }
}
