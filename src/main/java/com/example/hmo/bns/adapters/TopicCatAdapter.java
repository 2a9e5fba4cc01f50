/*
 * Each row lists one TopicCat's topics as CheckBoxes built at bind time. Follow state is read and
 * written only through Topic's static methods and is never cached in the adapter. updateTotal
 * recounts followed topics across every category and writes the count to the counter view. It runs
 * once from the constructor and again after every check change.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.models.TopicCat;

import java.util.ArrayList;

/**
 * Topic categories, each with a check box per topic to follow or unfollow it; the pop's counter
 * shows how many listed topics are followed.
 */
public class TopicCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TopicCat> mDataset;
    private Activity context;
    /**
     * May be any TextView. A failing setText, a null view for example, is swallowed in
     * updateTotal, and the count is simply not shown.
     */
    private TextView totalSelectedItems;

    public TopicCatAdapter(ArrayList<TopicCat> myDataset, Activity context, TextView totalSelectedItems) {
        mDataset = myDataset;
        this.context = context;
        this.totalSelectedItems = totalSelectedItems;
        updateTotal();
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        TextView catName;
        LinearLayout topics;

        public myViewHolder(View v) {
            super(v);
            catName = (TextView) v.findViewById(R.id.catname);
            topics = (LinearLayout) v.findViewById(R.id.topicslist);
        }
    }

    /**
     * A full recount with one isTopicFollowed lookup per listed topic. A topic listed under two
     * categories is counted once for each listing.
     */
    private void updateTotal() {
        int total = 0;
        for (TopicCat cat : mDataset) {
            for (Topic topic : cat.getTopics()) {
                if (Topic.isTopicFollowed(context, topic.getId(), true)) {
                    total++;
                }
            }
        }
        try {
            totalSelectedItems.setText(String.valueOf(total));
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_topic_cat, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicCat cat = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        h.catName.setText(cat.getName());
        // Recycled rows still hold the previous category's boxes; without this clear, boxes would
        // pile up on each bind.
        h.topics.removeAllViews();
        for (final Topic topic : cat.getTopics()) {
            CheckBox box = new CheckBox(context);
            box.setText(topic.getTitle());
            // The state is set before the listener is attached, so showing the initial state never
            // calls insertTopic.
            box.setChecked(Topic.isTopicFollowed(context, topic.getId(), true));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isChecked decides whether insertTopic follows or unfollows. The recount then
                    // refreshes the counter across all categories.
                    Topic.insertTopic(context, topic, isChecked);
                    updateTotal();
                }
            });
            h.topics.addView(box);
        }
    }
}
