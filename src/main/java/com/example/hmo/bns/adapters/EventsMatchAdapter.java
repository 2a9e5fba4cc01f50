/*
 * Binds each match EventGame to a row_event_match row: the minute in the middle, and text plus
 * icon on the side of the team it belongs to. The icon is chosen by Tools.geticonEvent and loaded
 * with Glide.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * One row per match event: the minute in the middle, the event on the home or the away side.
 */
public class EventsMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<EventGame> mDataset;
    /**
     * Context used only for Glide loads.
     */
    private Context context;

    public EventsMatchAdapter(ArrayList<EventGame> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View homeEvent, awayEvent;
        TextView minute, homeText, awayText;
        ImageView homeIcon, awayIcon;

        public myViewHolder(View v) {
            super(v);
            homeEvent = v.findViewById(R.id.homeevent);
            awayEvent = v.findViewById(R.id.awayevent);
            minute = (TextView) v.findViewById(R.id.minute);
            homeText = (TextView) v.findViewById(R.id.text_homeevent);
            awayText = (TextView) v.findViewById(R.id.text_awayevent);
            homeIcon = (ImageView) v.findViewById(R.id.icon_homeevent);
            awayIcon = (ImageView) v.findViewById(R.id.icon_awayevent);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event_match, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventGame event = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        // Appends a minute mark, so minute 45 shows as "45'".
        h.minute.setText(event.getMinute() + "'");
        // Only the side of the team the event belongs to is shown.
        boolean home = event.isHomeEvent();
        // INVISIBLE rather than GONE keeps the hidden side's space in the row. The hidden side's
        // old text and icon from a recycled row are not cleared, only hidden.
        h.homeEvent.setVisibility(home ? View.VISIBLE : View.INVISIBLE);
        h.awayEvent.setVisibility(home ? View.INVISIBLE : View.VISIBLE);
        (home ? h.homeText : h.awayText).setText(event.getTextEvent());
        try {
            // A failed lookup or load leaves that side's icon as it was.
            Glide.with(context).load(Tools.geticonEvent(event)).into(home ? h.homeIcon : h.awayIcon);
        } catch (Exception e) {
        }
    }
}
