/*
 * Shows a list of Cat items, one cat_row per item, with the name as text and the logo loaded by
 * Picasso from the item's logo value. Tapping a row opens NewssourceActivity and passes that
 * item's name and id. The adapter reads the list it was given directly, so it shows later changes
 * only after the caller notifies it.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.NewssourceActivity;
import com.LanroDor.R;
import com.LanroDor.models.Cat;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CatAdapter extends RecyclerView.Adapter<CatAdapter.myViewHolder> {


    /**
     * The list passed to the constructor, used as is; getItemCount calls size() on it, so it must
     * not be null.
     */
    private ArrayList<Cat> mDataset;
    private Context context;


    public CatAdapter(ArrayList<Cat> myDataset, Context context) {
        mDataset = myDataset;
        this.context=context;

    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v ;
        myViewHolder vh;
        // getItemViewType is not overridden, so RecyclerView asks for type 0 on every row and the
        // cat_row branch is the one taken; any other type would give a null holder.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.cat_row, parent, false);
                vh = new myViewHolder(v);
                break;

            default:
                vh=null;

        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final myViewHolder holder, final int position) {
        final Cat gridItem = mDataset.get(position);


        TextView catname=holder.catname;
        ImageView imagecat=holder.imagecat;
        View cview=holder.cview;



        if (holder != null) {


            // Errors while setting the text or loading the image are swallowed, so one bad item
            // does not stop the rest of the row from binding.
            try {
                catname.setText(gridItem.getName());
            } catch (Exception e) {
            }


            try {
                Picasso.get()
                        .load(gridItem.getLogo())
                        .into(imagecat);
            } catch (Exception e) {
            }


            cview.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(context, NewssourceActivity.class );
                    intent.putExtra("namesource",gridItem.getName());
                    // The id is sent as a String made by string concatenation, so the receiver
                    // must read the "cat" extra as a String; for example, id 12 arrives as "12".
                    intent.putExtra("cat", gridItem.getId()+"");
                    context.startActivity(intent);



                }
            });



        }
    }



    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    public static class myViewHolder extends RecyclerView.ViewHolder  {
        public TextView catname;
        public ImageView imagecat;
        public View cview;

        public myViewHolder(View v){
            super(v);
            catname=(TextView) v.findViewById(R.id.catname);
            imagecat=(ImageView) v.findViewById(R.id.imagecat);
            cview=(View)v.findViewById(R.id.cview);



        }

    }



}
