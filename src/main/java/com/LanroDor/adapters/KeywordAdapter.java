/*
 * Shows keyword tags as keyword_item rows that hold only the title. A tap on the title opens
 * SearchACtivity with that title passed as the "query" extra. The list is used as given, and a
 * null list gives no rows.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.SearchACtivity;
import com.LanroDor.models.KeywordTag;

import java.util.ArrayList;

public class KeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<KeywordTag> mDataset;
    private Context context;

    public KeywordAdapter(ArrayList<KeywordTag> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.keyword_item, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final KeywordTag gridItem = mDataset.get(position);


        if (holder != null) {


            final myViewHolder keywordHolder = (myViewHolder) holder;

            keywordHolder.title.setText(gridItem.getTitle());
            // The listener is attached to the title view, not to the holder's root view.
            keywordHolder.title.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    clickAction(v, gridItem);
                }
            });



        }
    }

    /**
     * Any failure to start the search screen is swallowed, so the tap then does nothing.
     */
    private void clickAction(View v, KeywordTag gridItem) {
        try {
            Intent intent = new Intent(context, SearchACtivity.class);
            intent.putExtra("query", gridItem.getTitle());
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }



    @Override
    public int getItemCount() {
        if (mDataset != null)
            return mDataset.size();
        else
            return 0;

    }

    /**
     * Every row uses the same layout, so the type is always 0 and onCreateViewHolder does not look
     * at viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public myViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title_keyword);
        }

    }


}
