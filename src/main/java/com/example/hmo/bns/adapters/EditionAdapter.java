/*
 * Binds each Edition's name, description and icon to a row_edition_item row, and handles the
 * selection in the row's click handler. Both the icon loading and the click use the hosting
 * DialogFragment's activity as their context.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SplashActivity;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Editions in the selectEdition pop. A tap stores the edition, closes the pop and restarts
 * through the splash screen.
 */
public class EditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Edition> mDataset;
    /**
     * Provides the activity for Glide and the restart, and is dismissed once an edition is chosen.
     */
    private DialogFragment dialog;

    public EditionAdapter(ArrayList<Edition> myDataset, DialogFragment dialog) {
        mDataset = myDataset;
        this.dialog = dialog;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView edition_title, edition_description;
        public ImageView edition_icon;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            edition_icon = (ImageView) v.findViewById(R.id.edition_icon);
            edition_title = (TextView) v.findViewById(R.id.edition_title);
            edition_description = (TextView) v.findViewById(R.id.edition_description);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edition_item, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Edition edition = mDataset.get(position);
        final myViewHolder viewHolder = (myViewHolder) holder;
        viewHolder.edition_title.setText(edition.getName());
        viewHolder.edition_description.setText(edition.getDescription());
        try {
            // getActivity returns null while the dialog is detached, and Glide cannot load then;
            // the catch leaves the row without an icon.
            Glide.with(dialog.getActivity()).load(edition.getIcon()).into(viewHolder.edition_icon);
        } catch (Exception e) {
        }
        viewHolder.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = dialog.getActivity();
                try {
                    // Order matters: store the edition id, set the flag, dismiss, then start the
                    // splash screen. If any step throws, the catch skips the remaining steps
                    // silently.
                    Edition.updateEdition(activity, edition.getId());
                    Tools.setOKedition(activity, true);
                    dialog.dismiss();
                    activity.startActivity(new Intent(activity, SplashActivity.class));
                    // Plays the slide animation for the activity just started.
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                } catch (Exception e) {
                }
            }
        });
    }
}
