/*
 * Binds a list of Source objects into a RecyclerView with three row layouts keyed by each source's
 * type. Type 0 rows show only the name as a heading line. Type 1 rows load the source icon with
 * Glide and open SourceNewsProfile when tapped. Every other type shows the name, the URL and a
 * follow/unfollow button pair. The follow state is read through Source.isSourceFollowed on each
 * bind and written through Source.insertSource when a button is pressed, after the buttons have
 * already been swapped.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.SourceNewsProfile;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Source;

import java.util.ArrayList;

public class mySourcesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private ArrayList<Source> mDataset;
    private Context context;
    /**
     * Holds only the follow state of the row bound most recently. It is overwritten on every bind
     * of a full source row and read right after.
     */
    private boolean followed = true;


    public mySourcesAdapter(ArrayList<Source> ds, Context context)
    {
        this.mDataset = ds;
        this.context = context;
    }

    /**
     * Shows follow and hides unfollow for a source that is not followed; followUI is the inverse.
     * Exactly one of the two buttons is visible after either call.
     */
    private void unfollowUI(final ImageButton followBtn,final ImageButton unfollowBtn)
    {

        followBtn.setVisibility(View.VISIBLE);
        unfollowBtn.setVisibility(View.GONE);
    }

    private void followUI(final ImageButton followBtn,final ImageButton unfollowBtn)
    {

        followBtn.setVisibility(View.GONE);
        unfollowBtn.setVisibility(View.VISIBLE);
    }
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * The type feeds onCreateViewHolder: 0 gives a line row, 1 an icon row and any other value a
     * full source row.
     */
    @Override
    public int getItemViewType(int position) {

        return mDataset.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed cast or image load, is swallowed. The row
        // then keeps whatever the recycled holder last showed.
        try {
            final Source source = mDataset.get(position);

            if (holder != null) {
                if (source.getType() == 0) {
                    final lineViewHolder h = (lineViewHolder) holder;
                    h.title.setText(source.getName());
                } else if (source.getType() == 1)
                {
                    final onesourceViewHolder h = (onesourceViewHolder)holder;
                    // Glide loads the icon asynchronously into the view, and passing context ties
                    // the request to that context's lifecycle.
                    Glide.with(context).load(source.getIconsource()).into(h.sourceicon);


                    h.sourceicon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            Intent i = new Intent(context, SourceNewsProfile.class);
                            // The Source is passed as the "source" extra, which putExtra accepts
                            // only because Source is Serializable or Parcelable.
                            i.putExtra("source",source);
                            context.startActivity(i);
                        }
                    });


                }
                else
                    {
                    final myViewHolder h = (myViewHolder) holder;
                    final TextView newsSourceName = h.newsSourceName,newsSourceUrl = h.newsSourceUrl;
                    final ImageView newsSourceIcon = h.newsSourceicon;
                    final ImageButton followBtn= h.followBtn,unfollowBtn = h.unfollowBtn;
                    LinearLayout cview = h.cview;

                    newsSourceName.setText(source.getName());
                    newsSourceUrl.setText(source.getUrl());

                    // The stored follow state is read on every bind, so the buttons of a recycled
                    // holder match this source.
                    followed = source.isSourceFollowed(context,true);

                    if (!followed)
                    {
                        unfollowUI(followBtn,unfollowBtn);
                    } else
                    {
                        followUI(followBtn,unfollowBtn);
                    }


                    followBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The button swap happens before insertSource is called. The boolean
                            // records a follow here and an unfollow (false) in the listener below.
                            followUI(followBtn, unfollowBtn);
                            Source.insertSource(context, source, true);
                        }
                    });

                    unfollowBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            unfollowUI(followBtn, unfollowBtn);
                            Source.insertSource(context, source, false);

                        }
                    });


                    // Tapping anywhere in the row's content view opens the same SourceNewsProfile
                    // screen as the icon row.
                    cview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mint = new Intent(context, SourceNewsProfile.class);
                            mint.putExtra("source", source);
                            context.startActivity(mint);

                        }
                    });
                }
            }

        }catch(Exception ignored)
        {}


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The layout choice must match the casts in onBindViewHolder. Any type other than 0 or 1
        // gets the full source row.
        if (viewType==0)
        {
            view = layoutInflater.inflate(R.layout.row_my_source_line,parent,false);
            return new lineViewHolder(view);
        }
        else if (viewType==1)
        {
            view =  layoutInflater.inflate(R.layout.row_one_source,parent,false);
            return new onesourceViewHolder(view);
        }
        else
        {
            view = layoutInflater.inflate(R.layout.row_my_news_source, parent, false);
            return new myViewHolder(view);
        }
    }


    /**
     * Views for the full source row. They are looked up once at creation, so binding does not
     * repeat findViewById.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder
    {
        public TextView newsSourceName,newsSourceUrl;
        public ImageView newsSourceicon;
        public ImageButton unfollowBtn,followBtn;
        public LinearLayout cview;

        public myViewHolder(View view)
        {
            super(view);
            newsSourceName = (TextView)view.findViewById(R.id.newsSourceName);
            newsSourceUrl = (TextView)view.findViewById(R.id.newsSourceUrl);
            newsSourceicon = (ImageView)view.findViewById(R.id.newsSourceicon);
            followBtn = (ImageButton)view.findViewById(R.id.followBtn);
            unfollowBtn = (ImageButton)view.findViewById(R.id.unfollowBtn);
            cview = (LinearLayout)view.findViewById(R.id.cview);
        }

    }

    public static class onesourceViewHolder extends RecyclerView.ViewHolder{

        public ImageView sourceicon;

        public onesourceViewHolder(View v)
        {
            super(v);
            sourceicon = (ImageView)v.findViewById(R.id.sourceicon);
        }
    }

    public static class lineViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;

        public  lineViewHolder(View view)
        {
            super(view);
            title = (TextView)view.findViewById(R.id.title);
        }
    }

}
