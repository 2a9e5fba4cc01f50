/*
 * Shows Emojy images in a RecyclerView, each loaded by Glide from its URL with disk caching turned
 * off. Tapping one passes its URL and type back to the owning pop_addComment dialog through
 * geturlemoji, so the dialog, not this adapter, acts on the choice.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Emojy;
import com.example.hmo.bns.pops.pop_addComment;

import java.util.ArrayList;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Emojy> list;
    public pop_addComment dialog;
    public Context context;
    public EmojiAdapter(Context context, ArrayList<Emojy> list,pop_addComment dialog){
        this.context=context;
        this.list=list;
        this.dialog=dialog;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_emojy, parent, false);
        return new emojiViewholder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final emojiViewholder viewholder = ((emojiViewholder) holder);
        final Emojy emojy = list.get(position);
        // No try surrounds this load, so a Glide error here, for instance from a destroyed
        // Activity context, propagates out of onBindViewHolder.
        Glide.with(context).load(emojy.getUrlemoji())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(viewholder.icon);

        viewholder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reference is fixed at construction and must be non-null by the time
                // an emoji is tapped.
                dialog.geturlemoji(emojy.getUrlemoji(),emojy.getType());
            }
        });
    }
    /**
     * Looks up the AppCompatImageView with the id icon once per inflated row_emojy row.
     */
    private class emojiViewholder extends RecyclerView.ViewHolder {
        private AppCompatImageView icon;
        public emojiViewholder(@NonNull View itemView) {
            super(itemView);
            icon = (AppCompatImageView) itemView.findViewById(R.id.icon);
        }
    }
}
