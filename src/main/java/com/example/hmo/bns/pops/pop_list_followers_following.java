/*
 * Opens a full-screen, bottom-anchored list of users for a profile. onCreateDialog builds the
 * window by hand: animation, no title, fullscreen and a transparent background. It also binds both
 * back controls to dismiss, starts loadingTask and shows the dialog itself. The task runs in three
 * steps: onPreExecute shows the spinner, doInBackground refills myDataset from the server, and
 * onPostExecute either binds a new UserToFollowAdapter or dismisses. user and type must be set
 * before show, because both the title and the request use them.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserToFollowAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

/**
 * Bottom-anchored full-screen dialog listing the users that "user" follows (type 1) or its
 * followers (type 2); it closes itself when that list comes back empty.
 */
public class pop_list_followers_following extends DialogFragment {


    private ImageButton backbtn;
    private TextView backtxt;

    private View loading;

    public User user;
    /**
     * Only 1 picks the following title; any other value gets the followers title, and the value
     * goes to the request unchanged.
     */
    public int type;
    private RecyclerView mRecyclerView;
    private UserToFollowAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private LinearLayout gobtn;

    private int local;
    private ArrayList<User> myDataset = new ArrayList<>();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Built directly rather than through Pop_ReportnewsReason.sheet, so every window setting
        // below is made here.
        Dialog dialog = new Dialog(getActivity());

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The attributes are copied before the animation is set so the window's other defaults
        // survive the setAttributes call.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);

        // requestFeature has to be called before setContentView below, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // This sets the resize mode on the hosting activity's window, not on the dialog's own
        // window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_list_followers);
        // Set after setContentView so the window covers the whole screen.
        dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        // With a transparent window background only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Bottom gravity anchors the window to the lower edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        loading = dialog.findViewById(R.id.loading);

        backbtn = (ImageButton) dialog.findViewById(R.id.backbtn);

        backtxt = (TextView) dialog.findViewById(R.id.backtxt);
        backtxt.setText(getString(type == 1 ? R.string.following : R.string.Followers));
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.topicsListRecyclerView);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The title text also closes the dialog, giving a second tap target next to the back
        // button.
        backtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The load starts before the dialog is shown; onPreExecute turns the spinner on right
        // away.
        new loadingTask().execute();

        // A dialog is not shown on a finishing activity, but it is still returned to the fragment.
        if (!getActivity().isFinishing()) {

            dialog.show();

        }


        return dialog;
    }


    /**
     * Fills myDataset in the background and then binds it on the UI thread, or closes the dialog
     * if nothing came back.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                // Cleared first so a repeated run replaces the rows rather than appending to them.
                myDataset.clear();
                // Any exception is only logged, which leaves the list empty, so a failed load
                // closes the dialog just as an empty result does.
                myDataset.addAll(DAOG2.getUsersFollowingFoloowers(getActivity(), user, type));
            } catch (Exception f) {
                f.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {


            if (myDataset.size() > 0) {

                // One span in the vertical orientation (value 1), which gives a single-column
                // list.
                mLayoutManager = new StaggeredGridLayoutManager(1,
                        1);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new UserToFollowAdapter(myDataset, getActivity(),null,0);
                // The layout manager and adapter are created only here, once there is data; an
                // empty result never attaches either of them.
                mRecyclerView.setAdapter(mAdapter);

            } else {

                // With no users to show, the dialog closes instead of showing an empty list.
                dismiss();

            }

            // Hidden on both branches, including after dismiss.
            loading.setVisibility(View.GONE);


        }

        @Override
        protected void onPreExecute() {

            // onPreExecute runs on the UI thread before doInBackground, so it may touch the view.
            loading.setVisibility(View.VISIBLE);


        }
    }
}
