/*
 * Displays ContactInfo entries as rows with a title and an icon that Glide loads from the entry's
 * icon URL. Each row's cview opens a link built from the title, but only for entries whose type is
 * 1; taps on other types do nothing. Binding is wrapped in try blocks, so a missing title, icon or
 * entry leaves only that part of the row unset and the list keeps running.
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
import com.example.hmo.bns.models.ContactInfo;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class ContactInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ContactInfo> mDataset;
    private Context context;

    public ContactInfoAdapter(ArrayList<ContactInfo> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }


    /**
     * Caches the clickable container, the icon and the title views of a row_contact_info row.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView iconcontact;
        public View cview;

        public myViewHolder(View v) {
            super(v);
            cview = (View) v.findViewById(R.id.cview);
            iconcontact = (ImageView) v.findViewById(R.id.iconcontact);
            title = (TextView) v.findViewById(R.id.title);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_info, parent, false);
        myViewHolder svh = new myViewHolder(v);
        return svh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final ContactInfo contactInfo = mDataset.get(position);

            if (holder != null) {
                final ContactInfoAdapter.myViewHolder viewHolder = (ContactInfoAdapter.myViewHolder) holder;
                try {
                    viewHolder.title.setText(contactInfo.getTitle());
                } catch (Exception e) {
                }
                // The icon is loaded with Glide's default caching, and any exception from starting
                // the request is swallowed.
                try {
                    Glide
                            .with(context)
                            .load(contactInfo.getIconurl())
                            .into(viewHolder.iconcontact);
                } catch (Exception e) {
                }

                viewHolder.cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (contactInfo.getType() == 1) {
                            try {
                                Tools.openLink(context, "http://" + contactInfo.getTitle(), 1);
                            } catch (Exception e) {
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
        }
    }
}
