/*
 * Binds each User to row_user_like_comment with name, photo and a reaction icon. The icon depends
 * only on the adapter-wide type, so every row in one list shows the same icon. A tap starts
 * ProfileActivity with that user as the "user" extra.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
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
 * Users who reacted to a comment; type 1 lists likes and any other type dislikes, shown by the
 * icon beside each user. A tap opens the profile.
 */
public class UserLikeCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<User> mDataset;
    private Context context;
    /**
     * Fixed at construction: 1 selects the like icon, and any other value selects dislike.
     */
    private int type;

    public UserLikeCommentAdapter(ArrayList<User> myDataset, Context context, int type) {
        mDataset = myDataset;
        this.context = context;
        this.type = type;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View cview;
        ImageView userPhoto, reaction;
        TextView username;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
            reaction = (ImageView) v.findViewById(R.id.ic_reaction);
            username = (TextView) v.findViewById(R.id.username);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_like_comment, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final User user = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        h.username.setText(user.getName());
        // Photo loading is handed to User.putPhoto with this holder's image view.
        user.putPhoto(context, h.userPhoto, false);
        // Set on every bind, so a recycled row always carries this list's icon.
        h.reaction.setImageResource(type == 1 ? R.drawable.ic_like_news_red : R.drawable.ic_dislike_news_red);
        h.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProfileActivity.class);
                // The User object itself travels as the extra, which putExtra accepts only for
                // Serializable or Parcelable types.
                i.putExtra("user", user);
                context.startActivity(i);
            }
        });
    }
}
