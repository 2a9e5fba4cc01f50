/*
 * Shows a small transparent reaction bar placed at xpos and ypos from the window's top-left, with
 * five buttons numbered 1 to 5. A click reads the item's previous reaction from DBS. Only when it
 * differs does the click move one count from the old reaction to the new one on news, send both to
 * DAOG2.reactNews and refresh adaper. Callers set news, adaper, xpos and ypos before showing.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;

import java.util.ArrayList;

/**
 * Reaction picker shown at xpos/ypos over a news item: 1 like, 2 haha, 3 wow, 4 sad, 5 angry. A
 * pick moves the item's counts from the old reaction to the new one and sends both.
 */
public class popReactions extends DialogFragment {

    public News news;
    public NewsAdapter adaper;
    public ArrayList<News> mDataset;
    public int xpos = 0;
    public int ypos = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // Copying the current attributes keeps the window defaults; only the animation and the
        // offsets are replaced.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        lWindowParams.x = xpos;
        lWindowParams.y = ypos;
        dialog.getWindow().setAttributes(lWindowParams);
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_reactions);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With TOP and START gravity, x and y act as offsets from the top-left corner, so xpos and
        // ypos place the bar directly.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.START);

        // buttons and icons are parallel arrays, and index i maps to reaction i+1. For example,
        // index 3 is react4 with the crying icon and reaction 4.
        int[] buttons = {R.id.react1, R.id.react2, R.id.react3, R.id.react4, R.id.react5};
        int[] icons = {R.drawable.small_emoji_white_like, R.drawable.small_emoji_haha, R.drawable.small_emoji_waw,
                R.drawable.small_emoji_crying, R.drawable.small_emoji_angry};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each listener keeps its own reaction number.
            final int react = i + 1;
            ImageButton button = dialog.findViewById(buttons[i]);
            button.setImageResource(icons[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int oldReact = DBS.getInstance(getActivity()).getNewsOldReaction(news.getId());
                        // Picking the same reaction again changes nothing. Example: old 1 and new
                        // 3 lowers likes by 1 and raises wows by 1.
                        if (oldReact != react) {
                            count(oldReact, -1);
                            count(react, 1);
                            DAOG2.reactNews(getActivity(), react, oldReact, news);
                            adaper.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                    dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * Any value outside 1 to 5 leaves all counts unchanged, so an old reaction outside that range
     * only adds to the new one.
     */
    private void count(int react, int delta) {
        switch (react) {
            case 1: news.setLikes(news.getLikes() + delta); break;
            case 2: news.setHahas(news.getHahas() + delta); break;
            case 3: news.setWows(news.getWows() + delta); break;
            case 4: news.setSads(news.getSads() + delta); break;
            case 5: news.setAngries(news.getAngries() + delta); break;
        }
    }
}
