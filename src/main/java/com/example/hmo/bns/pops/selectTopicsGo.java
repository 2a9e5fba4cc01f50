/*
 * Shows a full-screen dialog listing the topics returned by DAOG2.getFollowedTopics.
 * onCreateDialog sets up the window, makes the go and back buttons dismiss the fragment, starts a
 * loadingTask and shows the dialog. The task refills myDataset off the UI thread. onPostExecute
 * then attaches a one-column LargeTopicAdapter, or closes the dialog when the list is empty. This
 * window requests no title removal and sets no fullscreen flag.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.LargeTopicAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Topic;

import java.util.ArrayList;

public class selectTopicsGo extends DialogFragment {

    private RecyclerView mRecyclerView;
    private LargeTopicAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Topic> myDataset = new ArrayList<Topic>();
    private LinearLayout gobtn, back;
    private View loading;
    private static DialogFragment dialogFragment;
    private TextView totalSelectedItems;
    private int local;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new selectTopicsGo();
        }

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(wlp);

        // Sets the keyboard mode on the host activity's window, which keeps that mode after this
        // dialog closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(R.layout.pop_select_topicgo);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);


        totalSelectedItems = (TextView) dialog.findViewById(R.id.totalSelectedItems);
        loading = (View) dialog.findViewById(R.id.loading);
        back = (LinearLayout) dialog.findViewById(R.id.back);
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.topicsListRecyclerView);
        gobtn = (LinearLayout) dialog.findViewById(R.id.btngo);
        gobtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // execute runs onPreExecute at once on this thread, so the spinner is visible before show
        // is called.
        new loadingTask().execute();

        dialog.show();

        return dialog;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        private loadingTask(){

        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                myDataset.clear();
                // Passes the arguments 0, 0 and 1 as they stand. Any exception is swallowed, which
                // leaves the list empty or partly filled.
                myDataset.addAll(DAOG2.getFollowedTopics(getActivity(), 0, 0, 1));
            }catch(Exception ex){

            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            loading.setVisibility(View.VISIBLE);
        }


        protected void onPostExecute(String result) {

            // Uses a single vertical column when there is at least one topic.
            if (myDataset.size() > 0) {
                mLayoutManager = new StaggeredGridLayoutManager(1, 1);
                mRecyclerView.setLayoutManager(mLayoutManager);

                mAdapter = new LargeTopicAdapter(myDataset, getActivity());
                mRecyclerView.setAdapter(mAdapter);
            }else if (isAdded()) {
                dismissAllowingStateLoss();
            }
            // Hides the spinner after either branch.
            loading.setVisibility(View.GONE);

        }

    }

}
