/*
 * Backs a dialog's list of options for one post: each row shows an OptionPosts icon, title and
 * description, and a tap acts on the single News item passed to the constructor. Ids 1 and 2 take
 * that item out of the caller's newsList and refresh the NewsAdapter that shows it. Every tap then
 * closes the dialog. The list and the adapter belong to the caller, so a removal appears in its
 * feed at once.
 */
package com.LanroDor.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.models.News;
import com.LanroDor.models.OptionPosts;

import java.util.ArrayList;

public class OptionPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<OptionPosts> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private NewsAdapter newsAdapter;
    private ArrayList<News> newsList;
    private News news;

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;

        public myViewHolder(View v) {
            super(v);
            // cview is the whole tappable row (R.id.bannsource); the click listener is set on it,
            // not on the icon button.
            this.cview = v.findViewById(R.id.bannsource);
            this.iconOption = (ImageButton) v.findViewById(R.id.iconOpion);
            this.titleOption = (TextView) v.findViewById(R.id.titleOption);
            this.descriptionOption = (TextView) v.findViewById(R.id.descriptionOption);
        }
    }

    public OptionPostAdapter(ArrayList<OptionPosts> myDataset, Context context, DialogFragment dialogFragment, NewsAdapter newsAdapter, ArrayList<News> newsList, News news) {
        this.mDataset = myDataset;
        this.context = context;
        this.dialogFragment = dialogFragment;
        this.newsAdapter = newsAdapter;
        this.newsList = newsList;
        this.news = news;
    }

    /**
     * viewType from getItemViewType is ignored here, so every row uses the same layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new myViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed cast or a missing view, is swallowed and
        // leaves that row unbound.
        try {
            final OptionPosts gridItem = (OptionPosts) this.mDataset.get(position);
            if (holder != null) {
                final myViewHolder myholder = (myViewHolder) holder;
                ImageButton iconOption = myholder.iconOption;
                TextView titleOption = myholder.titleOption;
                TextView descriptionOption = myholder.descriptionOption;
                iconOption.setImageResource(gridItem.getIcon());
                titleOption.setText(gridItem.getTitle());
                descriptionOption.setText(gridItem.getDescription());
                myholder.cview.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Id 0 only closes the dialog, ids 1 and 2 both remove the post, and any
                        // other id does nothing before the close below.
                        switch (gridItem.getId()) {
                            case 0: {
                                dialogFragment.dismiss();
                                break;
                            }
                            //***************REMOVE******///
                            case 1: {
                                try{
                                    // ArrayList.remove matches by equals; if the item is not in
                                    // the list nothing is removed, yet the adapter is still told
                                    // to redraw.
                                    newsList.remove(news);
                                }catch (Exception e){
                                }
                                try {
                                    newsAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                                break;
                            }
                            case 2: {
                                try{
                                    newsList.remove(news);
                                }catch (Exception e){

                                }
                                try {
                                    newsAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                                break;
                            }
                        }
                        // This runs after every case, so the dialog closes whichever option was
                        // tapped.
                        dialogFragment.dismiss();

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public int getItemCount() {
        return this.mDataset.size();
    }

    public int getItemViewType(int position) {
        // The type only sorts rows into recycling pools, because onCreateViewHolder ignores it.
        return ((OptionPosts) this.mDataset.get(position)).getType();
    }
}
