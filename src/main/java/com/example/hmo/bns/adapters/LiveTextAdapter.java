/*
 * Shows live match text entries, one row per LiveTextMatch, all built from the same row layout.
 * Each row's text is split at apostrophes into a minute label and a message, and these fill the
 * holder's two TextViews.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.LiveTextMatch;

import java.util.ArrayList;

public class LiveTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<LiveTextMatch> mDataset;

    public LiveTextAdapter(ArrayList<LiveTextMatch> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means onCreateViewHolder creates every row from the same layout.
        return 0;


    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView contentView,timeView;
        public myViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.textContent);
            timeView = (TextView) view.findViewById(R.id.timematch);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_live_match, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final LiveTextMatch lm = mDataset.get(position);
        if (holder != null) {
            final myViewHolder myViewHolder_ = (myViewHolder) holder;
            // The minute comes before the first apostrophe, the text after it
            String[] splits = lm.getContentText().split("'");
            // Each setText has its own try, so a failure on one view still lets the other be
            // filled.
            try {
                // Java's split drops trailing empty parts, so text with no apostrophe gives one
                // part, and so does text like "45'" whose only apostrophe is at the end; both show
                // "0'" and the whole text.
                if (splits.length == 1) {
                    try { myViewHolder_.timeView.setText("0'"); } catch (Exception e) {}
                    try { myViewHolder_.contentView.setText(lm.getContentText()); } catch (Exception e) {}
                } else if (splits.length == 3) {
                    try { myViewHolder_.timeView.setText(splits[0]+"'"); } catch (Exception e) {}
                    try { myViewHolder_.contentView.setText(splits[1]+" "+splits[2]); } catch (Exception e) {}
                } else {
                    try { myViewHolder_.timeView.setText(splits[0]+"'");} catch (Exception e) {}
                    try { myViewHolder_.contentView.setText(splits[1]+""); } catch (Exception e) {}
                }
            }catch (Exception e){}
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
