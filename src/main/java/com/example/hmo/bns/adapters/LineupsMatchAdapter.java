/*
 * Shows a match lineup in a RecyclerView, one row per LineupMatch, with the home player and the
 * away player side by side in row_game_lineup. Every row uses the same view type and the same
 * holder. Binding reaches each side through getHomeplayer() or getAwayplayer() and then
 * getPlayer(), and each field is set or cleared on its own.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.LineupMatch;

import java.util.ArrayList;

public class LineupsMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<LineupMatch> mDataset;
    private Context context;

    public LineupsMatchAdapter(ArrayList<LineupMatch> mDataset , Context context) {
        this.mDataset = mDataset ;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_game_lineup, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {

            // A single view type means onCreateViewHolder always inflates the same layout and
            // every holder can be cast to myViewHolder.
            return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        LineupMatch lineupMatch = mDataset.get(position);
        if (holder != null) {
            myViewHolder holder1 = (myViewHolder) holder;

            // Built on each bind and shared by both player images. Images skip the disk cache, are
            // fitted and then cropped to a circle, and fall back to ic_player when loading fails.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.fitCenter();
            options.circleCrop();
            options.error(R.drawable.ic_player);
            // Each field sits in its own try so a missing home or away player only blanks that
            // side. A missing player clears that side's image, name and number, so a recycled
            // holder does not keep the previous row's player.
            try {
                Glide.with(context).load(lineupMatch.getHomeplayer().getPlayer().getPhoto_player())
                        .apply(options)
                        .into(holder1.homePlayerImage);
            } catch (Exception e) {
                Glide.with(context).clear(holder1.homePlayerImage);
            }

            try {
                holder1.homePlayerName.setText(lineupMatch.getHomeplayer().getPlayer().getName_player());
            } catch (Exception e) {
                holder1.homePlayerName.setText("");
            }
            try {
                Glide.with(context).load(lineupMatch.getAwayplayer().getPlayer().getPhoto_player())
                        .apply(options)
                        .into(holder1.awayPlayerImage);
            } catch (Exception e) {
                Glide.with(context).clear(holder1.awayPlayerImage);
            }

            try {
                holder1.awayPlayerName.setText(lineupMatch.getAwayplayer().getPlayer().getName_player());
            } catch (Exception e) {
                holder1.awayPlayerName.setText("");
            }

            try {
                // The shirt number is shown only when it is greater than zero. For example, 10
                // shows "10", while 0 or a negative value hides the view. String.format uses the
                // default locale, so the digits follow that locale.
                if(lineupMatch.getHomeplayer().getPlayerNumber()>0){
                    holder1.homeNumber.setVisibility(View.VISIBLE);
                    holder1.homeNumber.setText(String.format("%d",lineupMatch.getHomeplayer().getPlayerNumber()));
                }else {
                    holder1.homeNumber.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder1.homeNumber.setVisibility(View.GONE);
            }

            try {
                if(lineupMatch.getAwayplayer().getPlayerNumber()>0){
                    holder1.awayNumber.setVisibility(View.VISIBLE);
                    holder1.awayNumber.setText(String.format("%d",lineupMatch.getAwayplayer().getPlayerNumber()));
                }else {
                    holder1.awayNumber.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder1.awayNumber.setVisibility(View.GONE);
            }

        }

    }


    /**
     * The views for one lineup row. homeTeam and awayTeam are looked up here but not touched by
     * the bind.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
       View homeTeam;
       View awayTeam;
       TextView homePlayerName;
       TextView awayPlayerName;
       ImageView homePlayerImage;
       ImageView awayPlayerImage;
       TextView awayNumber;
       TextView  homeNumber;

        public myViewHolder(View v) {
            super(v);
            homeTeam = v.findViewById(R.id.hometeam);
            awayTeam = v.findViewById(R.id.awayteam);
            homePlayerName = v.findViewById(R.id.name_player_hometeam);
            awayPlayerName = v.findViewById(R.id.name_player_awayteam);
            homePlayerImage = v.findViewById(R.id.img_player_hometeam);
            awayPlayerImage = v.findViewById(R.id.img_player_awayteam);
            awayNumber =  v.findViewById(R.id.awaynumber);
            homeNumber = v.findViewById(R.id.homenumber);
        }
    }
}
