/*
 * Shows a group of matches as a nested vertical list inside one feed row, with controls to open
 * the related topic or the sport options. On every bind it builds a new one-column
 * StaggeredGridLayoutManager and a new NewsAdapter over news.getMatchs(), so a recycled holder
 * never keeps the previous row's list. The plus text and plus button both open NewsTopicActivity
 * with the item's topic. The more button opens popOptionSport, handing it the outer adapter, the
 * item and the outer dataset.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.NewsTopicActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.pops.popOptionSport;

import java.util.ArrayList;

public class MatchslistViewHolder extends RecyclerView.ViewHolder{
    RecyclerView gamesList;
    TextView plusText;
    ImageButton plusButton, moreButton;

    public MatchslistViewHolder(View itemView) {
        super(itemView);
        gamesList = (RecyclerView) itemView.findViewById(R.id.gameslist);
        plusText = (TextView) itemView.findViewById(R.id.text_plus);
        plusButton = (ImageButton) itemView.findViewById(R.id.ic_plus);
        moreButton = (ImageButton) itemView.findViewById(R.id.ic_more);

    }

    /*************************
     * Fonction Pour Binder la news et les différents vue
     * *****************************/
    public static void bind(final NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, final News news , int n, int pos, final ArrayList<News> dataset){
        final MatchslistViewHolder newsHolder =(MatchslistViewHolder) holder;
        // Any exception in this block is swallowed, so later steps are skipped once an earlier one
        // throws; if the item animator is not a SimpleItemAnimator, the cast fails and
        // setItemAnimator(null) never runs.
        try {
            StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            newsHolder.gamesList.setLayoutManager(mStaggeredLayoutManager);
            // The nested adapter reuses the outer adapter's context.
            NewsAdapter newsAdapter1 = new NewsAdapter(newsAdapter.context, news.getMatchs(), false, 0, 0,null, null);
            newsHolder.gamesList.setAdapter(newsAdapter1);
            ((SimpleItemAnimator) newsHolder.gamesList.getItemAnimator()).setSupportsChangeAnimations(false);
            // Removing the animator after turning off change animations leaves the nested list
            // with no item animations at all.
            newsHolder.gamesList.setItemAnimator(null);
        }catch (Exception e){}

        final View.OnClickListener openNewTopic = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(newsAdapter.context,NewsTopicActivity.class);
                // The topic is passed as the "topic" extra; this listener has no try, so a failure
                // to start the activity is not caught here.
                intent.putExtra("topic", news.getTopic());
                newsAdapter.context.startActivity(intent);
            }
        };

        final View.OnClickListener displaypopoptionSportList = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    popOptionSport popsportoption = new popOptionSport();
                    popsportoption.adaper= newsAdapter;
                    popsportoption.news=news;
                    popsportoption.mDataset=dataset;
                    // Like the weather card's options menu, the dialog is skipped while the
                    // activity is finishing.
                    if(!((Activity) newsAdapter.context).isFinishing()) {
                        popsportoption.show(((Activity) newsAdapter.context).getFragmentManager(), "");
                    }
                }catch (Exception e){ }
            }
        };

        newsHolder.plusText.setOnClickListener(openNewTopic);
        newsHolder.plusButton.setOnClickListener(openNewTopic);
        newsHolder.moreButton.setOnClickListener(displaypopoptionSportList);

    }
}
