/*
 * Shows a list of Country rows to pick from, each with a flag, name, short code and dial code, and
 * puts a check on the country that Tools.getCountryCode returns. A tap hands the chosen country to
 * the parent dialog through pop_login_step_number.getname, stores it with Tools.setCountry and
 * dismisses the dialog that holds this list. The adapter therefore depends on two dialogs:
 * parentdialog must be a pop_login_step_number, and dialogFragment is the one closed after the
 * choice.
 */
package com.example.hmo.bns.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Country;
import com.example.hmo.bns.pops.pop_login_step_number;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Country> mDataset;
    private Context context;
    /**
     * Dialog that contains this list; it is dismissed once a country is picked.
     */
    private DialogFragment dialogFragment;
    /**
     * Dialog that receives the picked country; it is cast to pop_login_step_number on each tap.
     */
    private DialogFragment parentdialog;


    public CountryAdapter(ArrayList<Country> myDataset, Context context,DialogFragment dialogFragment,DialogFragment parentdialog) {
        mDataset = myDataset;
        this.context = context;
        this.dialogFragment=dialogFragment;
        this.parentdialog=parentdialog;
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        View cview;
        ImageView flag;
        TextView countryName,dialCode,shortName;
        ImageButton check;
        public myViewHolder(View v) {
            super(v);
            cview = (View) v.findViewById(R.id.cview);
            flag = (ImageView) v.findViewById(R.id.flag);
            countryName=(TextView) v.findViewById(R.id.countryname);
            dialCode=(TextView) v.findViewById(R.id.indicatif);
            shortName=(TextView) v.findViewById(R.id.code);
            check=(ImageButton) v.findViewById(R.id.check);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false);
        myViewHolder svh = new myViewHolder(v);
        return svh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Country country = mDataset.get(position);
        if (holder != null) {
            final myViewHolder viewHolder = (myViewHolder) holder;

            // The stored country is fetched on every bind and compared by short name, so exactly
            // the rows whose short name equals the saved one show the check. Both branches set
            // visibility because holders are reused. This comparison is outside any try, so a null
            // short name on the row's country or on the stored one throws out of the bind.
            Country country1=Tools.getCountryCode(context);
            if (country.getShortName().equals(country1.getShortName())){
                viewHolder.check.setVisibility(View.VISIBLE);
            }else{
                viewHolder.check.setVisibility(View.GONE);
            }

            View cview = viewHolder.cview;
            ImageView flag = viewHolder.flag;
            TextView countryName=viewHolder.countryName;
            TextView indicatif=viewHolder.dialCode;
            TextView code=viewHolder.shortName;

            try {
                countryName.setText(country.getName());
            }catch (Exception e){

            }
            try {
                code.setText(country.getShortName());
            }catch (Exception e){

            }
            try {
                // The dial code is shown with a leading plus, so a dial code of 44 appears as +44.
                indicatif.setText("+"+country.getDialCode());
            }catch (Exception e){

            }
            try {
                Glide
                        .with(context)
                        .load(country.getFlagUrl())
                        .into(flag);
            }catch (Exception e){}



            cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order matters here: the parent gets the country first, then it is saved, and
                    // only then is this dialog dismissed. A parentdialog of any other type throws
                    // ClassCastException before anything is saved.
                    pop_login_step_number dialognumero=(pop_login_step_number)parentdialog;
                    dialognumero.getname(country);
                    Tools.setCountry(context,country);
                    dialogFragment.dismiss();
                }
            });

        }
    }

}
