/*
 * Each NotifMessage wraps a Messaging, and binding reads that Messaging's user, text, seen flag
 * and ago value into row_notif_message. The tap listener first marks the Messaging seen on the
 * in-memory object. It then redraws the list so the bold style clears, and starts
 * MessagingActivity with the conversation's user as the "user" extra. Nothing here writes the seen
 * state anywhere else.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Messaging;
import com.example.hmo.bns.models.NotifMessage;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

/**
 * Conversations with their last message; unread ones are bold. A tap opens the chat.
 */
public class NotifMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NotifMessage> mDataset;
    private Context context;

    public NotifMessageAdapter(ArrayList<NotifMessage> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View cview;
        ImageView userPhoto;
        TextView username, lastmessage, timeago;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
            username = (TextView) v.findViewById(R.id.username);
            lastmessage = (TextView) v.findViewById(R.id.lastmessage);
            timeago = (TextView) v.findViewById(R.id.timeago);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notif_message, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Messaging messaging = mDataset.get(position).getMessaging();
        myViewHolder h = (myViewHolder) holder;
        h.username.setText(messaging.getUser().getName());
        h.lastmessage.setText(messaging.getMessage());
        // Comparing through Boolean.TRUE.equals treats a null seen value as unseen, so the row
        // shows bold instead of throwing on unboxing.
        h.lastmessage.setTypeface(null, Boolean.TRUE.equals(messaging.getSeen()) ? Typeface.NORMAL : Typeface.BOLD);
        try {
            // A null or non-numeric ago string makes parseLong throw. The time is then blanked, so
            // a recycled row never keeps the previous conversation's time.
            h.timeago.setText(TimeUtils.ago(Long.parseLong(messaging.getAgo()), context, false));
        } catch (Exception e) {
            h.timeago.setText("");
        }
        // Photo loading is handed to User.putPhoto with this holder's image view.
        messaging.getUser().putPhoto(context, h.userPhoto, false);
        h.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the redraw so the rebind already sees the message as read
                // and uses normal weight.
                messaging.setSeen(true);
                // notifyDataSetChanged rebinds every visible row, not only the tapped one.
                notifyDataSetChanged();
                Intent intent = new Intent(context, MessagingActivity.class);
                intent.putExtra("user", messaging.getUser());
                context.startActivity(intent);
            }
        });
    }
}
