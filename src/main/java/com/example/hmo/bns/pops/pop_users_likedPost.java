/*
 * Shows a dialog that fills the screen and lists the users that DAOG2.getUserlikedPost returns for
 * the post field, or an error block when none come back. getInstance hands out one shared
 * instance, and the caller sets post on it before it is shown. onCreateDialog sets up the window,
 * binds the views, wires the back row to dismiss and starts loadingTask. The task clears the list
 * and shows the spinner on the main thread, then fills myDataset in the background. Back on the
 * main thread it builds the list or reveals the error block, and hides the spinner.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.UserContent;

import java.util.ArrayList;

public class pop_users_likedPost extends DialogFragment {
    /**
     * Holds the instance getInstance returns; it is built on the first call and reused afterwards,
     * so fields such as post keep their last values between uses.
     */
    private static DialogFragment dialogFragment;
    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private UserListAdapter mAdapter;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread;
     * the adapter is built from this same list object.
     */
    private ArrayList<User> myDataset = new ArrayList<>();
    private View error_block;
    private LinearLayout back;
    public int type = 0;
    private ProgressBar loading;
    /**
     * Must be set before the dialog is created, because onCreateDialog starts the fetch that
     * passes it to DAOG2.getUserlikedPost.
     */
    public UserContent post;


    public static DialogFragment getInstance() {
        if (dialogFragment == null)
            dialogFragment = new pop_users_likedPost();
        return dialogFragment;
    }

    //This method will reload the list
    private void refreshall() {
        myDataset.clear();
        new loadingTask().execute();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the animation style is
        // replaced.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        // Android requires window features to be requested before setContentView, so this stays
        // above it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(R.layout.pop_list_liked_post);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        loading = (ProgressBar) dialog.findViewById(R.id.loading);
        back = (LinearLayout) dialog.findViewById(R.id.back);
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.blockeduserlist);
        error_block = dialog.findViewById(R.id.error_block);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // execute runs onPreExecute on this thread right away, so loading and error_block must
        // already be bound above.
        new loadingTask().execute();

        if (!getActivity().isFinishing())
            //show dialog
            dialog.show();

        return dialog;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the call throws, the exception is dropped and the list stays as onPreExecute
                // cleared it, so onPostExecute shows the error block.
                myDataset.addAll(DAOG2.getUserlikedPost(getActivity(), post, 0));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (myDataset.size() > 0) {
                // One column in a vertical staggered grid gives a plain top-to-bottom list; the
                // layout manager and adapter are only set when there are rows.
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new UserListAdapter(myDataset, getActivity(), null, 1, post,null, null
                );
                mRecyclerView.setAdapter(mAdapter);
            } else {
                error_block.setVisibility(View.VISIBLE);
            }

            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            myDataset.clear();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }
    }

}
