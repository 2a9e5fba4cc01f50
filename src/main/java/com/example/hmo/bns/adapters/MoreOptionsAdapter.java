/*
 * Binds a list of MoreOptions to row_more_option rows and sends every tap through open. The click
 * listener captures the option bound at that moment, so a recycled row always acts on the option
 * it currently shows. open tries the option's dialog first. Failing that, it maps the option id to
 * an activity class, and it starts an activity only when the switch picked one; ids with no case
 * do nothing. The list is held by reference, so whoever changes it must call the adapter's notify
 * methods.
 */
package com.example.hmo.bns.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.AboutusActivity;
import com.example.hmo.bns.Favorite_locale;
import com.example.hmo.bns.MessagesACtivity;
import com.example.hmo.bns.MyCommentsActivity;
import com.example.hmo.bns.NotificationActivity;
import com.example.hmo.bns.PolicyCenterActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.SavedNewsActivity;
import com.example.hmo.bns.SelectEditionActivity;
import com.example.hmo.bns.SettingsActivity;
import com.example.hmo.bns.TopicsActivity;
import com.example.hmo.bns.models.MoreOptions;
import com.example.hmo.bns.pops.privacyPolicy;

import java.util.ArrayList;

/**
 * Rows of the More tab. An entry with a DialogFragment shows it; the others open the screen their
 * id names, FAQ shows the site's FAQ page in the privacyPolicy pop, and quit closes the app.
 */
public class MoreOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as the caller's own list; getItemCount and binding always read its current contents.
     */
    private ArrayList<MoreOptions> mDataset;
    /**
     * Needs an Activity, not a plain Context, because open uses getFragmentManager, isFinishing,
     * finishAffinity and overridePendingTransition.
     */
    private Activity context;

    public MoreOptionsAdapter(ArrayList<MoreOptions> myDataset, Activity context) {
        mDataset = myDataset;
        this.context = context;
    }

    public static class myViewHolder extends RecyclerView.ViewHolder {
        View cview;
        ImageView icon;
        TextView title, description;

        public myViewHolder(View v) {
            super(v);
            cview = v.findViewById(R.id.cview);
            icon = (ImageView) v.findViewById(R.id.option_icon);
            title = (TextView) v.findViewById(R.id.option_title);
            description = (TextView) v.findViewById(R.id.option_description);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_option, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MoreOptions option = mDataset.get(position);
        myViewHolder h = (myViewHolder) holder;
        h.title.setText(option.getTitle());
        h.description.setText(option.getDescription());
        // Any exception from either call is swallowed so the row still binds. If the icon call
        // throws, the background is not set either.
        try {
            h.icon.setImageResource(option.getIcon());
            h.icon.setBackgroundResource(option.getBackground());
        } catch (Exception e) {
        }
        // Each bind sets a fresh listener, which replaces the one left from the row's previous
        // item.
        h.cview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(option);
            }
        });
    }

    private void open(MoreOptions option) {
        // An option with a dialog never reaches the switch. The isAdded check keeps a second tap
        // from showing the same fragment instance twice, and isFinishing skips showing it on an
        // activity that is closing.
        if (option.getClassIntent() != null) {
            if (!context.isFinishing() && !option.getClassIntent().isAdded()) {
                option.getClassIntent().show(context.getFragmentManager(), "");
            }
            return;
        }
        // Stays null for ids without a case, so the start at the end is skipped for them.
        Class target = null;
        // Messages (11) and my comments (12) share type 11, so the id picks the screen.
        switch (option.getId()) {
            case 1:
                target = SettingsActivity.class;
                break;
            case 99:
                target = PolicyCenterActivity.class;
                break;
            // Both ids open the same screen.
            case 33:
            case 66:
                target = Favorite_locale.class;
                break;
            case 55:
                target = TopicsActivity.class;
                break;
            case 77:
                target = SavedNewsActivity.class;
                break;
            case 11:
                target = MessagesACtivity.class;
                break;
            case 12:
                target = MyCommentsActivity.class;
                break;
            case 22:
                target = NotificationActivity.class;
                break;
            case 111:
                target = SelectEditionActivity.class;
                break;
            case 222:
                target = AboutusActivity.class;
                break;
            // A new privacyPolicy pop is built on every tap, and its link field is set before
            // show.
            case 3:
                privacyPolicy faq = new privacyPolicy();
                faq.link = "http://news-app.example/faq/";
                faq.show(context.getFragmentManager(), "");
                return;
            // finishAffinity closes this activity together with the ones below it in the same
            // task; no activity is started.
            case 4:
                context.finishAffinity();
                return;
        }
        // Reached only when the switch chose a class. The slide animations apply to that one
        // transition.
        if (target != null) {
            context.startActivity(new Intent(context, target));
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
        }
    }
}
