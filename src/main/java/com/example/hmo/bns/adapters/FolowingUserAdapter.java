/*
 * Binds each followed User to a row_following_user row with name, photo and live dot, and opens
 * ProfileActivity for that user on a tap.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

/**
 * Horizontal strip of followed users; a live dot marks those connected now, and a tap opens the
 * profile.
 */
public class FolowingUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<User> mDataset;
    /**
     * Kept as an Activity, because the tap calls overridePendingTransition.
     */
    private Activity context;

    public FolowingUserAdapter(ArrayList<User> myDataset, Activity context) {
        mDataset = myDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View userZone;
        ImageView userPhoto, userLive;
        TextView username;

        public myViewHolder(View v) {
            super(v);
            userZone = v.findViewById(R.id.userzone);
            userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
            userLive = (ImageView) v.findViewById(R.id.userLive);
            username = (TextView) v.findViewById(R.id.username);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_following_user, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final User user = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        h.username.setText(user.getName());
        // GONE removes the dot from the layout when the user is not connected.
        h.userLive.setVisibility(user.isConnected() ? View.VISIBLE : View.GONE);
        user.putPhoto(context, h.userPhoto, false);
        h.userZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProfileActivity.class);
                // The whole User object goes in the "user" extra, which ProfileActivity reads.
                i.putExtra("user", user);
                context.startActivity(i);
                // Slide animation applied to the profile screen just started.
                context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
            }
        });
    }
}
