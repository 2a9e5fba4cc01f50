/*
 * Lists the actions for one news item in a dialog and performs the one whose row is tapped. While
 * binding, the option type adds context: types 1 and 2 append the source name or topic title in
 * parentheses, and type 4 is rewritten to either a save or a remove-from-saved action depending on
 * the news' saved state. A tap switches on the option id. Cases 1 and 2 store the source or topic
 * and then drop the news from the list the dialog was opened from. Case 4 toggles saving, and
 * cases 5 and 6 open the font size or report dialogs. removeNewsFromList chooses between the news
 * list and the multi-search list by the multisearch flag, and the dialog is dismissed after each
 * click.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.FollowingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionDialog;
import com.example.hmo.bns.models.SearchItem;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.pops.Pop_ReportnewsReason;
import com.example.hmo.bns.pops.pop_font_size;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * One instance serves one news item, together with the list and adapter it may be removed from.
 */
public class OptionDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //attributes
    private ArrayList<OptionDialog> mDataset;
    private Context context;
    private News news;
    private DialogFragment dialogFragment;
    private NewsAdapter adaper;
    private ArrayList<News> newsList;
    /**
     * Value 1 makes removing a saved news also remove its row and, once the list is empty, ask
     * FollowingActivity to show its empty block.
     */
    private int fromactivity = 0;
    /**
     * Value 1 sends removals to multiSearchDataset and multisearchAdapter instead of newsList and
     * adaper.
     */
    private int multisearch = 0;
    private ArrayList<SearchItem> multiSearchDataset;
    private SearchItem searchitem;
    private MultisearchAdapter multisearchAdapter;
    /**
     * Only stores its arguments. The field defaults of 0 are always overwritten here.
     */
    public OptionDialogAdapter(ArrayList<OptionDialog> myDataset, Context context, DialogFragment dia
            , News nw, NewsAdapter ad, ArrayList<News> newsList,int fromactivity, MultisearchAdapter multiS, ArrayList<SearchItem> multi, int multisr, SearchItem searchi) {
        this.mDataset = myDataset;
        this.context = context;
        this.news = nw;
        this.dialogFragment = dia;
        this.adaper = ad;
        this.newsList = newsList;
        this.fromactivity = fromactivity;
        this.multisearchAdapter= multiS;
        this.multiSearchDataset = multi;
        this.multisearch = multisr;
        this.searchitem = searchi;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataset.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Exceptions during binding are swallowed, so a failing row stays partly bound.
        try {
            final OptionDialog option = mDataset.get(position);
            if (holder != null) {

                // The suffix stays empty unless a type 1 or type 2 row finds a usable name.
                String source_topic_name = "";
                switch (option.getType()){
                    case 1: //a source
                        try
                        {
                            // The literal text "null" counts as no name. A source named Sport
                            // gives the suffix " (Sport)". A missing source throws, which is
                            // caught and leaves the suffix empty.
                            if(!news.getSource().getName().equals("null"))
                            {
                                source_topic_name = " ("+news.getSource().getName()+")";
                            }
                        }
                        catch (Exception ex) {}
                        break;
                    case 2: //a topic
                        try
                        {
                            if(!news.getTopic().getTitle().equals("null"))
                            {
                                source_topic_name = " ("+news.getTopic().getTitle()+")";
                            }
                        }
                        catch (Exception ex) {}
                        break;
                    case 4: //a SavedNews
                        try
                        {
                            // Mutates the option object in mDataset itself, so the rewritten text
                            // persists for later binds. Only the unsaved branch also forces id and
                            // type to 4, which case 4 of the click handler relies on.
                            if (News.isNewsSaved(this.context, this.news.getId()))
                            {
                                option.setIcon(R.drawable.fullmark);
                                option.setTitle(this.context.getString(R.string.deltefromesaved));
                                option.setDescription(this.context.getString(R.string.deltefromesaved_description));
                            }
                            else
                            {
                                option.setId(4);
                                option.setIcon(R.drawable.mark);
                                option.setTitle(this.context.getString(R.string.savenews));
                                option.setDescription(this.context.getString(R.string.savenews_description));
                                option.setType(4);
                            }
                        }
                        catch (Exception ex) {}
                        break;
                    default:
                        break;
                }

                final myViewHolder viewholder = (myViewHolder) holder;
                final View cview = viewholder.cview;
                final ImageButton iconOption = viewholder.iconOption;
                final TextView titleOption = viewholder.titleOption;
                final TextView descriptionOption = viewholder.descriptionOption;

                iconOption.setImageResource(option.getIcon());
                // The title is the option's title followed by the source or topic suffix.
                titleOption.setText(option.getTitle()+""+source_topic_name);
                descriptionOption.setText(option.getDescription());

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click switches on the id, while binding switched on the type. For
                        // rows other than type 4 the two are separate values.
                        switch (option.getId()){
                            case 1:
                                try
                                {
                                    // Stores the source with the flag false. If that throws, the
                                    // news is still removed from the list below.
                                    Source source = news.getSource();
                                    Source.insertSource(context, source, false);
                                }
                                catch (Exception ex)
                                {
                                }
                                // remve the row of current new
                                removeNewsFromList();
                                break;
                            case 2:
                                try
                                {
                                    Topic top = news.getTopic();
                                    Topic.insertTopic(context, top,false);
                                }
                                catch (Exception ex)
                                {
                                }
                                // remve the row of current new
                                removeNewsFromList();
                            break;
                            case 3:
                                // No action; only the dismiss after the switch runs.
                                break;
                            case 4:
                                try
                                {
                                    // The saved state is read again at click time, so the toggle
                                    // does not depend on what the row showed.
                                    if(News.isNewsSaved(context, news.getId()))
                                    {
                                        News.deletefromsaved(context,news.getId());
                                        Tools.showToast(context.getResources().getString(R.string.news_unsaved),context); //News removed from saved list
                                            //If i am on following act i need to delete the row
                                        if(fromactivity == 1)
                                        {
                                            removeNewsFromList(); //,remve the row of current new
                                            // if the list is empty
                                            if(newsList.size() == 0)
                                            {
                                                ((FollowingActivity)context).displayblocknosavednews();
                                            }
                                        }

                                    }
                                    else
                                    {
                                        // After saving, the save is tracked with code 7 on the
                                        // video or article screen chosen by news.isVideo(). If
                                        // that cast fails, the news stays saved and the exception
                                        // is swallowed.
                                        News.SaveNews(context,news);
                                        Tools.showToast(context.getResources().getString(R.string.news_saved),context);
                                        //track the save action
                                        if(news.isVideo())
                                        {
                                            ((VideoActivity)context).TrackNews(news,7);
                                        }
                                        else
                                        {
                                            ((ReadNewsActivity)context).TrackNews(news,7);
                                        }
                                    }
                                }
                                catch (Exception ex)
                                {

                                }
                                break;
                            case 5:
                                try
                                {
                                    // The font size dialog receives the news before it is shown.
                                    pop_font_size popfont = new pop_font_size();
                                    popfont.news = news;
                                    popfont.show(((Activity) context ).getFragmentManager(), "");
                                }
                                catch (Exception ex)
                                {

                                }
                                break;
                            case 6:
                                try
                                {
                                    // The report dialog receives the news before it is shown.
                                    Pop_ReportnewsReason pop = new Pop_ReportnewsReason();
                                    pop.news = news;
                                    pop.show(((Activity) context ).getFragmentManager(), "");

                                }
                                catch (Exception ex)
                                {

                                }
                                break;
                            default:
                                break;
                        }
                        // This runs after each case that returns normally, closing the options
                        // dialog.
                        dialogFragment.dismiss();
                    }
                });

            }
        } catch (Exception ex){

        }
    }

    /*
     * Removes the news object related to the clicked option from the list,
     * e.g. when a source or topic has been blocked.
     */
    private void removeNewsFromList()
    {
        try
        {
            // With multisearch 1 the search item is removed from the multi-search dataset.
            // Otherwise the news is removed from newsList. Either way the matching adapter is
            // redrawn.
            if(multisearch == 1) //if filtring is launch from multisearch activity
            {
                try
                {
                    multiSearchDataset.remove(searchitem);
                    multisearchAdapter.notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                    // If the removal or refresh throws, for example because that list or adapter
                    // was not supplied, the host activity is sent back instead.
                    dialogFragment.getActivity().onBackPressed(); //leave the current screen
                }
            }
            else
            {
                try
                {
                    newsList.remove(news);
                    adaper.notifyDataSetChanged();
                }
                catch (Exception ex)
                {
                    // This is the same fallback for the plain news list.
                    dialogFragment.getActivity().onBackPressed();
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * One row layout is inflated for every view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);

        myViewHolder vh = new myViewHolder(v);
        return vh;

    }

    /**
     * Caches the row's views. R.id.bannsource receives the click listener.
     */
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.bannsource);
            iconOption = (ImageButton) v.findViewById(R.id.iconOpion);
            titleOption = (TextView) v.findViewById(R.id.titleOption);
            descriptionOption = (TextView) v.findViewById(R.id.descriptionOption);

        }
    }

}
