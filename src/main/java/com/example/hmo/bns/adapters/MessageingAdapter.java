/*
 * Chooses a bubble layout from each Messaging entry's flags, then fills in text, time, attached
 * image and sender photo. The typing entry gets fixed text and no actions. A long press on an
 * eligible message calls deleteMychatMessage and removes the row locally, without waiting for a
 * server reply.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

/**
 * Chat bubbles: type 1 is my message, type 2 the other user's, type 3 the "typing" placeholder
 * that MessagingActivity adds. A long press on one of my sent messages deletes it.
 */
public class MessageingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Messaging> mDataset;
    private Activity context;

    public MessageingAdapter(ArrayList<Messaging> myDataset, Activity context) {
        mDataset = myDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView message, timeago;
        ImageView imageChat, userPhoto;

        public myViewHolder(View v) {
            super(v);
            message = (TextView) v.findViewById(R.id.textmessage);
            timeago = (TextView) v.findViewById(R.id.timeago);
            imageChat = (ImageView) v.findViewById(R.id.imagechat);
            userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Typing is checked first, so a typing entry is type 3 even when isme is set.
        Messaging m = mDataset.get(position);
        if (m.isIstypin()) {
            return 3;
        }
        // A null isme counts as the other user's message.
        return Boolean.TRUE.equals(m.getIsme()) ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 uses the "me" layout; types 2 and 3 both inflate row_message_other.
        int layout = viewType == 1 ? R.layout.row_message_me : R.layout.row_message_other;
        return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Messaging m = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        // Null when the inflated layout has no userPhoto view. A message without a user throws and
        // is skipped.
        if (h.userPhoto != null) {
            try {
                m.getUser().putPhoto(context, h.userPhoto, false);
            } catch (Exception e) {
            }
        }
        // A recycled row may carry an image, a time or a delete handler, so the typing row resets
        // all of them.
        if (m.isIstypin()) {
            h.message.setText(context.getString(R.string.typing));
            h.message.setVisibility(View.VISIBLE);
            h.imageChat.setVisibility(View.GONE);
            h.timeago.setText("");
            h.itemView.setOnLongClickListener(null);
            return;
        }
        h.message.setText(m.getMessage());
        // Hidden when there is no text, as for an image-only message.
        h.message.setVisibility(m.getMessage() == null || m.getMessage().isEmpty() ? View.GONE : View.VISIBLE);
        try {
            // The time must be a numeric string; null or non-numeric values leave it blank.
            h.timeago.setText(TimeUtils.ago(Long.parseLong(m.getAgo()), context, false));
        } catch (Exception e) {
            h.timeago.setText("");
        }
        // Set to GONE explicitly, because a recycled row may still show an earlier image.
        if (m.getImageChat() == null || m.getImageChat().isEmpty()) {
            h.imageChat.setVisibility(View.GONE);
        } else {
            h.imageChat.setVisibility(View.VISIBLE);
            Glide.with(context).load(m.getImageChat()).into(h.imageChat);
        }
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only my messages already stored on the server (id > 0) can be deleted.
                if (!Boolean.TRUE.equals(m.getIsme()) || m.getIdmessage() <= 0) {
                    return false;
                }
                DAOG2.deleteMychatMessage(context, m);
                // Looks the message up by object rather than by the bound position, which can
                // shift after earlier removals. -1 means it is already gone.
                int pos = mDataset.indexOf(m);
                if (pos >= 0) {
                    mDataset.remove(pos);
                    notifyItemRemoved(pos);
                }
                // Returning true consumes the long press.
                return true;
            }
        });
    }
}
