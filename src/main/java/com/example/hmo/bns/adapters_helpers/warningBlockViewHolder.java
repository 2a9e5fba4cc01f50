/*
 * Shows and wires the feed's top warning. The type decides the text, the action label and the
 * screen the action opens. Closing removes the row through NewsAdapter.removerow. For the profile
 * type it also calls Tools.displaywarningblock first. Unlike the other binders, this one has no
 * try/catch.
 */
package com.example.hmo.bns.adapters_helpers;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.LoginActivity;
import com.example.hmo.bns.Profile_Details_Activity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.tools.Tools;

/**
 * Warning at the top of the feed. Type 1 (signed in) asks to complete the profile, type 2 (no
 * account) asks to sign in; closing type 1 keeps it from coming back.
 */
public class warningBlockViewHolder extends RecyclerView.ViewHolder {
    TextView text, action;
    ImageButton close;

    public warningBlockViewHolder(View v) {
        super(v);
        text = (TextView) v.findViewById(R.id.warning_text);
        action = (TextView) v.findViewById(R.id.warning_action);
        close = (ImageButton) v.findViewById(R.id.warning_close);
    }

    /**
     * holder is final so the close listener can read its current adapter position when tapped.
     */
    public static void binder(final NewsAdapter newsAdapter, final RecyclerView.ViewHolder holder, final News news, int position, int type) {
        warningBlockViewHolder h = (warningBlockViewHolder) holder;
        // Only type 1 counts as the profile case. Every other value, not just 2, gets the sign-in
        // text and LoginActivity.
        final boolean profile = news.getWarningblocktype() == 1;
        h.text.setText(profile ? R.string.warning_complete_profile : R.string.warning_signin);
        h.action.setText(profile ? R.string.my_account : R.string.signin);
        h.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (profile) {
                    intent = new Intent(newsAdapter.context, Profile_Details_Activity.class);
                } else {
                    intent = new Intent(newsAdapter.context, LoginActivity.class);
                    // The "fromActivity" extra tells LoginActivity the request came from
                    // "warningblock".
                    intent.putExtra("fromActivity", "warningblock");
                }
                newsAdapter.context.startActivity(intent);
            }
        });
        h.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile) {
                    Tools.displaywarningblock(newsAdapter.context);
                }
                // getAdapterPosition is read at tap time, not bind time, so the right row is
                // removed even after rows above it change. During a layout change it can be
                // RecyclerView.NO_POSITION (-1), which is passed on as is.
                newsAdapter.removerow(holder.getAdapterPosition());
            }
        });
    }
}
