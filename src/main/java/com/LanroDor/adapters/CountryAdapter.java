/*
 * Lists countries in row_country rows with a name and a flag image. A tap starts a background task
 * that moves the push topic subscription from the stored country and language to the tapped ones.
 * The task saves the new choice through Tools and then opens SplashActivity.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.SplashActivity;
import com.LanroDor.models.UserCountry;
import com.LanroDor.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<UserCountry> mDataset;
    private Context context;


    public CountryAdapter(ArrayList<UserCountry> myDataset, Context context) {
        mDataset = myDataset;
        this.context=context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View v ;
        myViewHolder vh;
        v = inflater.inflate(R.layout.row_country, parent, false);
        vh = new myViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final UserCountry gridItem = mDataset.get(position);


        if (holder != null) {

            final myViewHolder countryHolder=(myViewHolder)holder;


            try {
                countryHolder.country_name.setText(gridItem.getCountryname());
            } catch (Exception e) {
            }

            try {
                Picasso.get()
                        .load(gridItem.getCountrylogo())
                        .into(countryHolder.img_country);
            } catch (Exception e) {
                e.printStackTrace();
            }


            countryHolder.cview.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                    // A new task is made on each tap, because an AsyncTask instance can be
                    // executed only once.
                    new gotoMainActivity(context, gridItem).execute();

                }
            });



        }
    }



    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }


    public static class myViewHolder extends RecyclerView.ViewHolder  {
        public TextView country_name;
        public ImageView img_country;
        public View cview;


        public myViewHolder(View v){
            super(v);
            img_country=(ImageView)v.findViewById(R.id.img_country);
            country_name=(TextView) v.findViewById(R.id.country_name);
            cview=(View)v.findViewById(R.id.cview);



        }

    }


    /**
     * Runs the topic switch off the main thread, then starts SplashActivity on the main thread in
     * onPostExecute. Its context field shadows the adapter's field and holds the same object
     * passed in from the click.
     */
    private class gotoMainActivity extends AsyncTask<String,Integer,String>  {

        private Context context;
        private UserCountry country;
        public gotoMainActivity(Context context, UserCountry country) {
            this.context=context;
            this.country=country;
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Must run before the Tools setters below, because the topic name is built from
                // the values still stored. For example, stored country 5 with language "en" gives
                // "app_5_en"; tapping country 7 with "fr" then subscribes to "app_7_fr".
                FirebaseMessaging.getInstance().unsubscribeFromTopic("app_" + Tools.getucountry(context) + "_" + Tools.getulangue(context));
            } catch (Exception e) {
            }


            // These saves are outside any try, so they still run when the unsubscribe call above
            // threw.
            Tools.setucountry(country, context);
            Tools.setulangue(country.getCountrylangue(), context);

            try {
                FirebaseMessaging.getInstance().subscribeToTopic("app_" + country.getIdcountry() + "_" + country.getCountrylangue());
            } catch (Exception e) {
            }



            return null;
        }
        @Override
        protected void onPostExecute(String result) {


            try {
                // Any failure to start the activity is ignored, after the new country and language
                // have already been saved.
                Intent intent = new Intent(context, SplashActivity.class);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }


    }
}
