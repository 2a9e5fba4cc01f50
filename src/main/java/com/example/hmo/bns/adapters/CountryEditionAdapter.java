/*
 * Lists CountryModel entries with a flag, title and code, and choosing one resets the app's
 * country setup. A tap first unsubscribes from the Firebase messaging topic built from the current
 * edition and locale, then clears DBS's stored topics and saves the new country with
 * Tools.setUserCountry. It then asks DAOG2 to download followed cities for the signed-in user's
 * private key and starts SplashActivity. The unsubscribe runs first, so the topic name is built
 * from the settings in place before the new country is saved.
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

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SplashActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class CountryEditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<CountryModel> mDataset;
    private Context context;
    public CountryEditionAdapter(ArrayList<CountryModel> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }
    public static class optionsViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageView flag;
        public TextView countryname,code;
        public optionsViewHolder(View v) {
            super(v);
            cview=(View) v.findViewById(R.id.cview);
            flag=(ImageView) v.findViewById(R.id.flag);
            countryname=(TextView) v.findViewById(R.id.countryname);
            code=(TextView) v.findViewById(R.id.code);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Every row uses the same view type, 1, so every holder is an optionsViewHolder.
     */
    @Override
    public  int getItemViewType(int position){
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country_edition,parent,false);
        CountryEditionAdapter.optionsViewHolder svh=new CountryEditionAdapter.optionsViewHolder(v);
        return svh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final CountryModel countryModel = mDataset.get(position);

            if (holder != null) {
                final CountryEditionAdapter.optionsViewHolder viewHolder=(CountryEditionAdapter.optionsViewHolder)holder;
                View cview=viewHolder.cview;
                viewHolder.countryname.setText(countryModel.getTitle());
                viewHolder.code.setText(countryModel.getCode());

                // Both a URL image through Glide and a drawable resource id are applied to the
                // same flag view, each in its own try, so a failure in one does not stop the
                // other.
                try {
                    Glide
                            .with(context)
                            .load(countryModel.getImagecountry())
                            .into(viewHolder.flag);
                }catch (Exception e){

                }
                try {
                    viewHolder.flag.setImageResource(countryModel.getIcon());
                }catch (Exception e){

                }

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The topic name is topic_, then the current edition, an underscore
                            // and the current locale; an edition of 3 with locale fr gives
                            // topic_3_fr. Failures are swallowed so the switch goes on.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("topic_" + Tools.defaultEdition(context) + "_" + Tools.defaultLocal(context));
                        }catch (Exception e){}
                        try {
                            DBS.clearTopicsGo();
                        }catch (Exception e){}



                        Tools.setUserCountry(context,countryModel);
                        // If getUser throws, userkey keeps its initial value and
                        // downloadFollowedCities still runs with it.
                        String userkey="";
                        try {
                            userkey=User.getUser(context,true).getPrivatekey();
                        }catch (Exception e){

                        }
                        try {
                            DAOG2.downloadFollowedCities(userkey, context);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Sends the user back through SplashActivity after the change. The intent
                        // adds no flags, so the current activities stay on the back stack.
                        Intent newintent = new Intent(context, SplashActivity.class);
                        context.startActivity(newintent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
