/*
 * Lists editions, each with a title, description and icon, and sends a tap down one of two paths
 * chosen by the alleditions value given at construction. When alleditions is 0, the edition is
 * saved through Tools.setEdition, Tools.setOKedition is called with true, and SplashActivity is
 * started. Any other value sends the edition's id to SelectCountryActivity in the edition extra.
 * Both paths cast the context to Activity for a slide transition, inside try blocks.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectCountryActivity;
import com.example.hmo.bns.SplashActivity;
import com.example.hmo.bns.models.Edition;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class LanguesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Edition> mDataset;
    private Context context;
    private int alleditions=0;


    public LanguesAdapter(ArrayList<Edition> myDataset, Context context,int alleditions) {
        mDataset = myDataset;
        this.context = context;
        this.alleditions=alleditions;
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public TextView edition_title,edition_description;
        public ImageView edition_icon;
        public myViewHolder(View v) {
            super(v);
            cview=(View) v.findViewById(R.id.cview);
            edition_icon=(ImageView) v.findViewById(R.id.edition_icon);
            edition_title=(TextView) v.findViewById(R.id.edition_title);
            edition_description=(TextView) v.findViewById(R.id.edition_description);

        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public  int getItemViewType(int position){
        // All rows use the single view type 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country_langue,parent,false);
        myViewHolder svh=new myViewHolder(v);
        return svh;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Any failure during binding, including the cast of a holder from another adapter, is
    // swallowed and may leave the row only partly filled.
    try {
        final Edition edition = mDataset.get(position);
        if (holder != null) {
            final myViewHolder viewHolder = (myViewHolder) holder;
            View cview = viewHolder.cview;
            TextView edition_title=viewHolder.edition_title;
            TextView edition_description=viewHolder.edition_description;
            ImageView edition_icon=viewHolder.edition_icon;
            edition_title.setText(edition.getName());
            edition_description.setText(edition.getDescription());
            try {
                Glide.with(context).load(edition.getIcon()).into(viewHolder.edition_icon);
            }catch (Exception ex ){

            }

            cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For example, an alleditions of 1 takes the else branch: it leaves the stored
                    // edition untouched and passes only the id on.
                    if (alleditions==0){

                        try {
                            Tools.setEdition(context,edition.getId());
                        }catch (Exception e){}
                        // setOKedition sits outside the try above, so it still runs when
                        // setEdition has thrown.
                        Tools.setOKedition(context,true);
                        try {
                            // The transition is overridden right after startActivity so that it
                            // applies to this launch. If the context is not an Activity, the cast
                            // throws after the new activity has already been started, and the
                            // exception is caught.
                            Intent newintent = new Intent(context, SplashActivity.class);
                            context.startActivity(newintent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        }catch (Exception e){}
                    } else{
                        try {
                            Intent newintent = new Intent(context, SelectCountryActivity.class);
                            newintent.putExtra("edition",edition.getId());
                            // The chosen id travels only as the edition extra; nothing is saved
                            // here before SelectCountryActivity opens.
                            context.startActivity(newintent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                        }catch (Exception e){}

                    }
                }
            });
        }
    } catch (Exception e) {
    }
    }
}
