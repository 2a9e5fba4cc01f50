/*
 * Shows emoji groups as rows with a name, an icon and a background colour, and asks the
 * pop_addComment dialog to load a group's emojis when its row is tapped. Each field of a row is
 * filled in its own try block, so a bad value for one field leaves only that field unset. The
 * adapter holds the list, dialog and context exactly as given to its constructor.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.GroupeEmoji;
import com.example.hmo.bns.pops.pop_addComment;

import java.util.ArrayList;

public class GroupeEmojisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<GroupeEmoji> list;
    public pop_addComment dialog;
    public Context context;

    public GroupeEmojisAdapter(Context context, ArrayList<GroupeEmoji> list, pop_addComment dialog) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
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
                .inflate(R.layout.row_groupe_emoji, parent, false);
        return new groupeemojiViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final groupeemojiViewholder viewholder = ((groupeemojiViewholder) holder);
        final GroupeEmoji groupeEmoji = list.get(position);
        try {
            viewholder.namegroupe.setText(groupeEmoji.getNamegroupe());
        } catch (Exception ex) {
        }
        try {
            Glide.with(context).load(groupeEmoji.getIcongroupe()).into(viewholder.icon_groupe);
        } catch (Exception ex) {
        }
        try {
            // Color.parseColor accepts strings such as #FF8800 or a colour name it knows, and
            // anything else throws IllegalArgumentException. That exception is caught, so the row
            // keeps its previous background, which may come from a recycled holder.
            viewholder.cview.setBackgroundColor(Color.parseColor(groupeEmoji.getColorgroupe()));
        } catch (Exception ex) {
        }
        viewholder.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog learns which group was chosen only from its id.
                dialog.loademojis(groupeEmoji.getId());
            }
        });
    }

    /**
     * Caches the container, name and icon views of a row_groupe_emoji row; findViewById's generic
     * return type means no casts are needed.
     */
    private class groupeemojiViewholder extends RecyclerView.ViewHolder {
        private ImageView icon_groupe;
        private TextView namegroupe;
        private View cview;

        public groupeemojiViewholder(@NonNull View itemView) {
            super(itemView);
            cview = itemView.findViewById(R.id.cview);
            namegroupe = itemView.findViewById(R.id.namegroupe);
            icon_groupe = itemView.findViewById(R.id.icon_groupe);
        }
    }
}
