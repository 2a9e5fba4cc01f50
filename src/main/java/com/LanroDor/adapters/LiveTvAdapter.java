/*
 * Shows LiveTV entries in two kinds of row, chosen by each item's own view type. Type 0 draws a
 * row_live card with the name, the description in a bundled font, and an image. Type 1 draws a
 * row_ads_live slot that receives a large banner ad. When the adapter is built with type 1, the
 * constructor inserts one banner item into the list, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder then route that position to the ad path. A banner is created and requested on
 * each bind and placed in the slot once it has loaded.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.models.LiveTV;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LiveTvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The same list object the caller passed in, so the banner item added by the constructor
     * appears in the caller's list too.
     */
    public ArrayList<LiveTV> mDataset;
    private Context context;

    private int type;

    public LiveTvAdapter(ArrayList<LiveTV> myDataset, Context context , int type) {
        mDataset = myDataset;
        this.context=context;

        this.type=type;

        if(type==1){
            // banner row, shown with the ads view type
            LiveTV liveTVBanner=new LiveTV();
            liveTVBanner.setViewType(1);
            // Inserted at index 1, so it becomes the second row; the list needs at least one item,
            // or ArrayList.add throws IndexOutOfBoundsException. For example, three channels
            // become channel, banner, channel, channel.
            mDataset.add(1 , liveTVBanner);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v ;

        switch (viewType) {

            case 0:
                v = inflater.inflate(R.layout.row_live, parent, false);
                return  new myViewHolder(v);

            case 1:
                v = inflater.inflate(R.layout.row_ads_live, parent, false);
                return new adsViewHolder(v);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Any exception while binding, such as a holder whose class does not match the item's
        // type, is swallowed and the row is not updated.
        try {
            final LiveTV gridItem = mDataset.get(position);
            int  viewType= gridItem.getViewType();
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/jff.ttf");

            switch (viewType){

                case 0:

                    if (holder != null) {

                        final myViewHolder myHolder = (myViewHolder) holder;

                        ImageView image = myHolder.image;
                        TextView name =myHolder.name;
                        TextView description=myHolder.description;
                        View cview = myHolder.cview;




                        try {
                            name.setText(gridItem.getNameTV());
                            name.setTypeface(tf);
                        } catch (Exception e) {
                        }

                        try {
                            description.setText(gridItem.getDescription());
                            description.setTypeface(tf);
                        } catch (Exception e) {
                        }

                        try {
                            Picasso.get()
                                    .load(gridItem.getImageTV())
                                    .into(image);
                        } catch (Exception e) {
                        }




                        cview.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                            }
                        });



                    }
                    break;

                case 1:

                    // The cast holds because getItemViewType reported 1 for this position, so
                    // onCreateViewHolder built an adsViewHolder.
                    adsViewHolder adsholder = (adsViewHolder) holder;
                    putBannerInList(adsholder, position);
                    break;


            }
        }
        catch (Exception e){

        }


    }

    /**
     * Clears the slot first so a recycled holder does not keep a banner from an earlier row, then
     * builds a new LARGE_BANNER AdView and requests an ad. putBanner adds the ad only when
     * onAdLoaded fires.
     */
    private void putBannerInList(final adsViewHolder viewHolder , final int position){
        try {
            viewHolder.adViewinlistnews.removeAllViews();
        } catch (Exception e) {
        }

        // Create a new Banner
        final AdView mAdView2 = new AdView(context);
        mAdView2.setAdSize(AdSize.LARGE_BANNER);
        mAdView2.setAdUnitId("");


        AdRequest adRequest =new AdRequest.Builder().build();
        if (mAdView2.getAdSize() != null || mAdView2.getAdUnitId() != null) {

            mAdView2.loadAd(adRequest);

        }
        mAdView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                putBanner(mAdView2, viewHolder, position);
            }

        });
    }

    /**
     * Clears the slot again before adding, so if two loads finish for the same holder, only the
     * last banner stays in it.
     */
    private void putBanner(AdView mAdView2 , final adsViewHolder viewHolder , int position){
        try {
            viewHolder.adViewinlistnews.removeAllViews();
        } catch (Exception e) {
        }
        try {
            viewHolder.adViewinlistnews.addView(mAdView2);
        } catch (Exception e) {
        }
    }



    @Override
    public int getItemCount() {

        // A null list makes size() throw; that is caught and reported as zero rows.
        try {
            return mDataset.size();
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public int getItemViewType(int position) {

        final LiveTV gridItem = mDataset.get(position);
        int  viewType= gridItem.getViewType();

        // Values above 0 pass through unchanged, and zero or negative values map to 0 and use
        // row_live; for example, the inserted banner gives 1 and a regular channel gives 0.
        if(viewType>0){
            return viewType;
        }else {
            return 0;
        }

    }


    public static class myViewHolder extends RecyclerView.ViewHolder  {
        public TextView name;
        public ImageView image;
        public TextView description;
        public View cview;

        public myViewHolder(View v){
            super(v);
            name=(TextView)v.findViewById(R.id.name);
            image=(ImageView)v.findViewById(R.id.imagetv);
            cview=(View)v.findViewById(R.id.cview);
            description=(TextView) v.findViewById(R.id.description);
        }

    }

    public static class adsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adViewinlistnews;

        public adsViewHolder(View view) {
            super(view);
            adViewinlistnews = (LinearLayout) view.findViewById(R.id.adViewinlistnews);
        }
    }

}
