/*
 * Shows a full-screen dialog with two tabs listing the users fetched for the comment field, one
 * for likes (type 1) and one for dislikes (type 2). onCreateDialog binds the views, wires the tab
 * buttons to refreshall and opens on the likes tab. refreshall stores the tab in the shared type
 * field, restyles both tabs, empties userlist and starts a loadingUsersTask. That task fetches on
 * a background thread into its own list. Back on the main thread it swaps the result into
 * userlist, rebuilds the adapter, toggles the empty-state block with tab-specific texts and fills
 * both counts from comment. The comment field has to be set before the dialog is shown.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserLikeCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class poplikedislike extends DialogFragment {
    /**
     * The instance getInstance returns; it is built on first use and shared by later calls, so
     * comment and type keep their last values.
     */
    private static DialogFragment dialogFragment;
    private StaggeredGridLayoutManager cmLayoutManager;
    private RecyclerView cmRecyclerView;
    public UserLikeCommentAdapter uAdapter;
    /**
     * Must be set before the dialog is created; the task passes it to the fetch and reads its like
     * and dislike counts from it.
     */
    public Comment comment;
    private LinearLayout back;
    private ProgressBar loading;
    private ArrayList<User> userlist = new ArrayList<>();
    private View errorblock;
    private TextView countlikes;
    private LinearLayout likes_button, dislikes_button;
    private View borderlikes, borderdislikes;
    private TextView likes_text, dislikes_text;
    /**
     * A value of 1 selects the likes tab and any other value is treated as dislikes; the listeners
     * pass 2. Written by refreshall and read by loadingUsersTask.
     */
    public int type;
    private TextView countdislikes;

    private TextView error_first_text, error_description_text;

    public static DialogFragment getInstance() {
        if (dialogFragment == null)
            dialogFragment = new poplikedislike();
        return dialogFragment;
    }

    //This method will refresh the like/dislike
    private void refreshall(int typee) {
        type = typee;

        // The active tab gets its underline and the darker text color on its label and count. The
        // other tab loses its underline and takes the tabcolorgo color.
        if (type == 1) {
            borderlikes.setVisibility(View.VISIBLE);
            borderdislikes.setVisibility(View.GONE);
            likes_text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
            dislikes_text.setTextColor(getResources().getColor(R.color.tabcolorgo));
            countlikes.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
            countdislikes.setTextColor(getResources().getColor(R.color.tabcolorgo));

        } else {
            borderlikes.setVisibility(View.GONE);
            borderdislikes.setVisibility(View.VISIBLE);
            likes_text.setTextColor(getResources().getColor(R.color.tabcolorgo));
            dislikes_text.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
            countlikes.setTextColor(getResources().getColor(R.color.tabcolorgo));
            countdislikes.setTextColor(getResources().getColor(R.color.color_text_black_not_clear));
        }

        // Each tab switch starts a new task without cancelling the previous one. Each task
        // replaces userlist on the main thread when it finishes, so the last one to finish shows.
        userlist.clear();
        // Once built, the adapter holds userlist, so this redraw empties the visible list while
        // the new fetch runs; on the first call there is no adapter yet.
        if (uAdapter != null) uAdapter.notifyDataSetChanged();
        new loadingUsersTask().execute();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // All setup sits inside one try, so any exception skips the remaining steps and the dialog
        // is returned as built so far.
        try {

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(lp);
            // Must come before setContentView, since Android rejects feature requests once content
            // has been set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            dialog.setContentView(R.layout.pop_list_likedislike);

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


            cmRecyclerView = dialog.findViewById(R.id.userlikecommentList);
            loading = (ProgressBar) dialog.findViewById(R.id.loading);
            errorblock = dialog.findViewById(R.id.error_block);
            countlikes = dialog.findViewById(R.id.countlikes);
            back = (LinearLayout) dialog.findViewById(R.id.back);

            likes_button = dialog.findViewById(R.id.likes_button);
            dislikes_button = dialog.findViewById(R.id.dislikes_button);

            borderdislikes = dialog.findViewById(R.id.borderdislikes);
            borderlikes = dialog.findViewById(R.id.borderlikes);
            likes_text = dialog.findViewById(R.id.likes_text);
            dislikes_text = dialog.findViewById(R.id.dislikes_text);
            countdislikes = dialog.findViewById(R.id.countdislikes);
            error_first_text = dialog.findViewById(R.id.error_first_text);
            error_description_text = dialog.findViewById(R.id.error_description_text);


            // Listeners
            likes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshall(1);
                }
            });

            dislikes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshall(2);
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // Opens on the likes tab. This call comes after every view is bound because refreshall
            // restyles the tab views and the task's onPreExecute touches loading and errorblock
            // immediately.
            refreshall(1);

            if (!getActivity().isFinishing())
                dialog.show();
        } catch (Exception e) {

        }
        return dialog;
    }

    private class loadingUsersTask extends AsyncTask<String, Integer, String> {
        /**
         * Owned by one task instance; it is written only in doInBackground and read only in
         * onPostExecute, which AsyncTask runs after the background step ends.
         */
        private final ArrayList<User> fetched = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Fetched into a list owned by this task; userlist is replaced on the main thread
                // in onPostExecute, so an earlier task cannot leave its rows mixed into this fetch.
                // type is read when the task runs, not when it is created. A tab switch during the
                // fetch can therefore mix the list from one tab with the styling of the other.
                fetched.addAll(DAOG2.getUsersLikeComment(getActivity(), comment, type));
            } catch (Exception e) {
                // On failure the trace is printed and fetched stays empty, so onPostExecute shows
                // the empty-state texts for the current tab.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            userlist.clear();
            userlist.addAll(fetched);

            try {
                // A new layout manager and adapter are built each time a task finishes, using type
                // as it stands at that moment, so every tab switch rebinds the list.
                cmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                cmRecyclerView.setLayoutManager(cmLayoutManager);
                uAdapter = new UserLikeCommentAdapter(userlist, getActivity(), type);
                cmRecyclerView.setAdapter(uAdapter);
            } catch (Exception e) {
            }

            try {
                // An empty result shows errorblock with the texts for the tab in type (1 for
                // likes, anything else for dislikes); otherwise the block is hidden.
                if (userlist.size() == 0) {
                    errorblock.setVisibility(View.VISIBLE);
                    // Empty list
                    if (type == 1) {
                        error_first_text.setText(getResources().getString(R.string.nolike));
                        error_description_text.setText(getResources().getString(R.string.nolike_description));
                    } else {
                        error_first_text.setText(getResources().getString(R.string.nodislike));
                        error_description_text.setText(getResources().getString(R.string.nodislike_description));
                    }

                } else {
                    errorblock.setVisibility(View.GONE);
                }
            } catch (Exception t) {

            }

            try {
                // Counts come from the comment object, not from the fetched list: a like count of
                // 12 shows "12", while 0 or less hides the count view.
                if (comment.getLikecomment() > 0) {
                    countlikes.setText(comment.getLikecomment() + "");
                } else {
                    countlikes.setVisibility(View.GONE);
                }
            } catch (Exception t) {

            }

            try {
                // The dislike count follows the same rule: above zero it is shown as text,
                // otherwise its view is hidden.
                if (comment.getDislikecomment() > 0) {
                    countdislikes.setText(comment.getDislikecomment() + "");
                } else {
                    countdislikes.setVisibility(View.GONE);
                }
            } catch (Exception t) {

            }


            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {

                }
            });

            // The spinner is hidden at the end whether rows came back or not.
            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
            // The empty-state block is hidden while loading so it does not linger from the
            // previous tab.
            errorblock.setVisibility(View.GONE);
        }
    }

}
