/*
 * Binds StatsGame entries to row_stats_match. The two team values are copied straight from the
 * model. The title and both bar values are computed by Tools helpers from the whole StatsGame, and
 * the bar values are used directly as ProgressBar progress.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.StatsGame;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * One row per match statistic: both values, its title and a bar for each team's share.
 */
public class StatsMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<StatsGame> mDataset;
    private Context context;

    public StatsMatchAdapter(ArrayList<StatsGame> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView home, away, title;
        ProgressBar homeBar, awayBar;

        public myViewHolder(View v) {
            super(v);
            home = (TextView) v.findViewById(R.id.stats_hometeam);
            away = (TextView) v.findViewById(R.id.stats_awayteam);
            title = (TextView) v.findViewById(R.id.title_stats);
            homeBar = (ProgressBar) v.findViewById(R.id.progress_hometeam);
            awayBar = (ProgressBar) v.findViewById(R.id.progress_awayteam);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stats_match, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatsGame st = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        h.home.setText(st.getHometeam());
        h.away.setText(st.getAwyteam());
        // Tools.getTitlestats takes the context, so the title can come from resources rather than
        // the model.
        h.title.setText(Tools.getTitlestats(st, context));
        // Both values 0 or not numbers: the bars show an even split.
        int homeShare = 50, awayShare = 50;
        // If a helper throws, its share keeps the default. The home call runs first: if it throws,
        // both shares stay 50; if it returns 70 and the away call throws, the bars show 70 and 50.
        try {
            homeShare = Tools.getHomeTeamStats(st);
            awayShare = Tools.getAwayTeamStats(st);
        } catch (Exception e) {
        }
        // Both bars are set on every bind, so a recycled row never keeps another statistic's bars.
        h.homeBar.setProgress(homeShare);
        h.awayBar.setProgress(awayShare);
    }
}
