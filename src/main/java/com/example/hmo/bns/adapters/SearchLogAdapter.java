/*
 * Shows each Searchlog's text in row_search_log and puts the tap listener on the text view. What a
 * tap does depends on the runtime class of the Context given at construction. With a
 * MultiSearchACtivity the tap refills that screen's search; with any other context it starts
 * SearchActivity.
 */
package com.example.hmo.bns.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.MultiSearchACtivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SearchActivity;
import com.example.hmo.bns.models.Searchlog;

import java.util.ArrayList;

/**
 * Recent searches. A tap searches the text again: in place on the multi-search screen, otherwise
 * through a search screen opened with the "search" extra.
 */
public class SearchLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Searchlog> mDataset;
    /**
     * Must be the hosting activity itself for the in-place branch to be taken; any other Context
     * always starts a new SearchActivity.
     */
    private Context context;

    public SearchLogAdapter(ArrayList<Searchlog> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView texte;

        public myViewHolder(View v) {
            super(v);
            texte = (TextView) v.findViewById(R.id.textsearch);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_log, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Searchlog log = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        h.texte.setText(log.getTexte());
        h.texte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is made on each tap from the context's class, not fixed when the
                // adapter is built.
                if (context instanceof MultiSearchACtivity) {
                    ((MultiSearchACtivity) context).puttextsearch(log.getTexte());
                } else {
                    Intent intent = new Intent(context, SearchActivity.class);
                    // The stored text is passed unchanged as the "search" extra.
                    intent.putExtra("search", log.getTexte());
                    context.startActivity(intent);
                }
            }
        });
    }
}
