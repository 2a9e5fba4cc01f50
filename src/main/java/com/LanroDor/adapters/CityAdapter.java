/*
 * Lists cities in row_city rows, each with a follow toggle whose icon shows whether DBS reports
 * the city as followed. A tap reads the current state from DBS again and flips it in the local
 * store through DBS. It then reports the change to the server through DAO.followCity and rebinds
 * every row so the icons match the stored state. Rows take their followed state from DBS on each
 * bind rather than from anything kept in the holder.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;
import com.LanroDor.models.City;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.myViewHolder> {


    private ArrayList<City> mDataset;
    private Context context;

    private boolean followed=true;


    public CityAdapter(ArrayList<City> myDataset, Context context) {
        mDataset = myDataset;
        this.context=context;

    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_city, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        final City gridItem = mDataset.get(position);



        if (holder != null) {



            // Chosen again on each bind, because a recycled holder may still show the icon of the
            // city it held before.
            if(DBS.isCityFollowed(gridItem.getId_c()))
            {
                holder.follow_unfollow.setImageResource(R.drawable.ic_check_city);

            }
            else
            {
                holder.follow_unfollow.setImageResource(R.drawable.ic_uncheck_city);

            }
            holder.name_city.setText(gridItem.getName_city());
            holder.follow_unfollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The state is read from DBS when the tap happens rather than captured at bind
                    // time, so a change made since the bind is respected.
                    if(DBS.isCityFollowed(gridItem.getId_c())){
                        holder.follow_unfollow.setImageResource(R.drawable.ic_uncheck_city);
                        DBS.deleteLocalCity(gridItem);
                        try {
                            // The third argument is 0 when unfollowing and 1 when following.
                            // Errors are ignored, so the local store has already changed even if
                            // this call fails.
                            DAO.followCity(context, gridItem, 0);
                        } catch (Exception e) {
                        }

                    }
                    else
                    {
                        holder.follow_unfollow.setImageResource(R.drawable.ic_check_city);
                        DBS.addLocalCity(gridItem);
                        try {
                            DAO.followCity(context, gridItem, 1);
                        } catch (Exception e) {
                        }

                    }
                    try {
                        // Rebinds every visible row so each icon is computed again from DBS.
                        thisAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                    }


                }
            });

        }
    }



    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public static class myViewHolder extends RecyclerView.ViewHolder  {

        public TextView name_city;
        public ImageButton follow_unfollow;




        public myViewHolder(View v){
            super(v);
            name_city=(TextView)v.findViewById(R.id.name_city);
            follow_unfollow=(ImageButton)v.findViewById(R.id.follow_unfollow);




        }

    }

    /**
     * Lets the anonymous click listener reach the adapter, because inside that listener this
     * refers to the listener.
     */
    public CityAdapter thisAdapter(){
        return this;
    }



}
