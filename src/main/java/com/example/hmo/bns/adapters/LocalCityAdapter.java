/*
 * Lists cities as rows, and each row can open that city's screen, mark the city as primary, or
 * follow or unfollow it. Primary state is read and written through Tools, while follow state is
 * read from DBS and changed through City's add and delete methods. After either change the whole
 * adapter is notified, so every visible row is rebound and its icons are recomputed from the
 * stored state.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.CityActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class LocalCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<City> mDataset;

    public LocalCityAdapter(ArrayList<City> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    /**
     * Wraps notifyDataSetChanged so the click listeners in onBindViewHolder can request a full
     * rebind. A full rebind is what turns off the star on the previous primary city when another
     * city is chosen.
     */
    private void notifyadapter () {
        notifyDataSetChanged();
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView CityName;
        public AppCompatImageButton ic_follow, ic_primary;
        public View cview;
        public myViewHolder(View view) {
            super(view);
            cview = view.findViewById(R.id.cview);
            CityName = (TextView) view.findViewById(R.id.CityName);
            ic_follow = (AppCompatImageButton) view.findViewById(R.id.ic_follow);
            ic_primary = (AppCompatImageButton) view.findViewById(R.id.ic_primary);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_localcity, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            final City city = mDataset.get(position);
            if (holder != null) {
                final myViewHolder myViewHolder_ = (myViewHolder) holder;
                final View cview = myViewHolder_.cview;
                final TextView CityName = myViewHolder_.CityName;
                // The listener captures this position's city and is replaced on every bind, so a
                // recycled row never opens a city it showed earlier.
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, CityActivity.class);
                        i.putExtra("city", city);
                        context.startActivity(i);
                    }
                });
                try {
                    // Only the row whose id equals the stored primary id gets the filled star. If
                    // reading it throws, the error is printed and the icon stays as last set.
                    if (Tools.getPrimaryCity(context) == city.getId()) {
                        myViewHolder_.ic_primary.setImageResource(R.drawable.ic_star_local_primary);
                    } else {
                        myViewHolder_.ic_primary.setImageResource(R.drawable.ic_star_local);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                myViewHolder_.ic_primary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores this city as primary, then rebinds all rows so the filled star
                        // moves to this row.
                        Tools.setPrimaryCity(context,city);
                        notifyadapter();
                    }
                });
                CityName.setText(city.getShortname());
                // The follow icon shows the state in DBS at bind time: red when the city is
                // followed.
                myViewHolder_.ic_follow.setImageResource(DBS.isLocalCityFollowed(city.getId()) ? R.drawable.ic_follow_red : R.drawable.ic_follow);

                myViewHolder_.ic_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon is set to match the state after the toggle.
                        if (DBS.isLocalCityFollowed(city.getId())) {
                            myViewHolder_.ic_follow.setImageResource(R.drawable.ic_follow);
                            City.deletelocalcity(context,city);
                        } else {
                            myViewHolder_.ic_follow.setImageResource(R.drawable.ic_follow_red);
                            City.addlocalcity(context,city);
                        }
                        // The rebind redraws every row from DBS, so the icon set above is then
                        // replaced by the value read from the stored state.
                        notifyadapter();
                    }
                });
            }
        }catch (Exception e) {}
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
