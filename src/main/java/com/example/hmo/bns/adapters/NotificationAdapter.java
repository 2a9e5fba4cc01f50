/*
 * Binding builds HTML text from the sender's name and the notification text, shows unseen items in
 * bold and fills in the relative time. A tap saves the seen state through DAOG2 only once, then
 * hands the notification to open. open picks the target screen from the type code and the attached
 * news. A long press deletes the notification through DAOG2 and removes it from the same list the
 * caller passed in.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.ProfileActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Notification;
import com.example.hmo.bns.tools.TimeUtils;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * The user's notifications; unseen ones are bold. typeNotif uses the push codes of
 * MyFirebaseMessagingService: 501, 601, 901 are about a post, 701, 801 about a friendship, the
 * others about a news item. A tap marks it seen and opens its target; a long press deletes it.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Notification> mDataset;
    private Context context;

    public NotificationAdapter(ArrayList<Notification> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View cview;
        ImageView userPhoto;
        TextView text, timeago;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            userPhoto = (ImageView) v.findViewById(R.id.userPhoto);
            text = (TextView) v.findViewById(R.id.notiftext);
            timeago = (TextView) v.findViewById(R.id.timeago);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_item, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Notification n = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        // Starts empty so a notification without a usable user still shows its text. If getUser or
        // getName throws, the name stays empty.
        String name = "";
        try {
            // The name is wrapped in bold tags and followed by a space, so a name N and text T
            // render as a bold N, a space, then T.
            name = "<b>" + n.getUser().getName() + "</b> ";
            n.getUser().putPhoto(context, h.userPhoto, false);
        } catch (Exception e) {
        }
        // Html.fromHtml interprets markup in the notification text as well as in the name.
        h.text.setText(Html.fromHtml(name + n.getText()));
        h.text.setTypeface(null, n.isSeen() ? Typeface.NORMAL : Typeface.BOLD);
        try {
            // A null or non-numeric time makes parseLong throw and leaves the field blank rather
            // than showing a recycled row's time.
            h.timeago.setText(TimeUtils.ago(Long.parseLong(n.getTime()), context, false));
        } catch (Exception e) {
            h.timeago.setText("");
        }
        h.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap on an unseen notification writes to DAOG2 and redraws; later
                // taps just open the target.
                if (!n.isSeen()) {
                    n.setSeen(true);
                    DAOG2.updatenotification(n, context);
                    notifyDataSetChanged();
                }
                open(n);
            }
        });
        h.cview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DAOG2.deletenotification(n, context);
                // The position captured at bind can be stale after earlier removals, so it is
                // looked up again. A result of -1 leaves the list untouched.
                int pos = mDataset.indexOf(n);
                if (pos >= 0) {
                    mDataset.remove(pos);
                    notifyItemRemoved(pos);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    private void open(Notification n) {
        try {
            News news = n.getNews();
            int type = n.getType();
            Intent intent;
            // Friendship types, and any notification without usable news (null or id 0), go to the
            // sender's profile. This test comes first, so a post type with missing news also lands
            // here.
            if (type == 701 || type == 801 || news == null || news.getId() == 0) {
                intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("user", n.getUser());
            } else if (type == 501 || type == 601 || type == 901) {
                intent = new Intent(context, ReadPostActivity.class);
                intent.putExtra("post", news.getContent());
            } else {
                // All other types let Tools.classTogo choose the activity from the news item.
                intent = new Intent(context, Tools.classTogo(news));
                intent.putExtra("news", news);
            }
            // Every target gets pingComment as a string, whichever branch built the intent. Any
            // exception in open is swallowed, and then nothing opens.
            intent.putExtra("pingComment", String.valueOf(n.getContentToPing()));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
