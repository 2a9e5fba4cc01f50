/*
 * Binds TabsNavigation entries to row_tab_strip and shows either a title or an edit icon per
 * entry. The edit flag worked out at bind is captured by the click listener, so a tap always does
 * what the row displays. Taps on ordinary tabs cast the context to DashboardActivity. That
 * activity is handed this adapter, the tab, the shared list and the topic flag.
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

import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.TabPreferencesActvity;
import com.example.hmo.bns.models.TabsNavigation;

import java.util.ArrayList;

/**
 * The dashboard's tab strip. A tab tap goes to DashboardActivity.tabClick; the type 1 entry that
 * the dashboard appends last opens the tab preferences.
 */
public class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TabsNavigation> mDataset;
    private Context context;

    public TabsAdapter(ArrayList<TabsNavigation> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View underline;
        ImageView edit;

        public myViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tab_title);
            underline = v.findViewById(R.id.tab_underline);
            edit = (ImageView) v.findViewById(R.id.tab_edit);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tab_strip, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TabsNavigation tab = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        // Only a type 1 entry that is not a custom tab counts as the edit entry; a custom tab of
        // type 1 shows as a normal title.
        final boolean edit = tab.getType() == 1 && !tab.isIscustomTab();
        h.edit.setVisibility(edit ? View.VISIBLE : View.GONE);
        // The title is hidden on the edit entry so only the icon shows.
        h.title.setVisibility(edit ? View.GONE : View.VISIBLE);
        h.title.setText(tab.getTitle());
        // INVISIBLE rather than GONE keeps the underline's space, so the row's layout is the same
        // whether the tab is active or not.
        h.underline.setVisibility(!edit && tab.isIsactive() ? View.VISIBLE : View.INVISIBLE);
        // Ids below -1 are mapped to -1 minus the id before reaching tabClick, so -2 becomes 1 and
        // -3 becomes 2; ids of -1 and above pass unchanged.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit) {
                    context.startActivity(new Intent(context, TabPreferencesActvity.class));
                } else {
                    ((DashboardActivity) context).tabClick(tab.getId() < -1 ? -1 - tab.getId() : tab.getId(), TabsAdapter.this, tab, mDataset, tab.isIstopic());
                }
            }
        });
    }
}
