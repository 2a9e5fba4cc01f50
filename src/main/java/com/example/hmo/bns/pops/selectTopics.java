/*
 * Shows a full-screen dialog listing topic categories. onCreateDialog sets up the window, makes
 * the go and back buttons dismiss the fragment, starts a loadingTask and shows the dialog. The
 * task picks a value for local and fetches categories with their topics through
 * DAOG2.getCatsAndTopics into myDataset. It then either attaches a TopicCatAdapter, which also
 * receives the totalSelectedItems text view, or dismisses the dialog if the list came back empty.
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
import com.example.hmo.bns.adapters.TopicCatAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.TopicCat;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

public class selectTopics extends DialogFragment {

    private RecyclerView mRecyclerView;
    private TopicCatAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<TopicCat> myDataset = new ArrayList<TopicCat>();
    private LinearLayout gobtn, back;
    private View loading;
    private static DialogFragment dialogFragment;
    private TextView totalSelectedItems;
    /**
     * Passed to DAOG2.getCatsAndTopics and set again on each run of the task.
     */
    private int local;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new selectTopics();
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
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Changes the keyboard mode of the host activity's window, not the dialog's, so the
        // activity keeps this mode after the dialog closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(R.layout.pop_select_topic);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);


        totalSelectedItems = (TextView) dialog.findViewById(R.id.totalSelectedItems);
        loading = (View) dialog.findViewById(R.id.loading);
        back = (LinearLayout) dialog.findViewById(R.id.back);
        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.topicsListRecyclerView);
        gobtn = (LinearLayout) dialog.findViewById(R.id.btngo);
        // Both buttons only dismiss the fragment; neither reads the list.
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

        // execute runs onPreExecute at once on this thread, so the spinner shows before the dialog
        // is displayed.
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
                // When Tools.appVersion returns 9, local is set to 0; any other result uses
                // Tools.defaultLocal.
                if(Tools.appVersion(getActivity()) == 9) {
                    local = 0;
                }else {
                    local = Tools.defaultLocal(getActivity());
                }
                // Clears and refills the list on the background thread. Any exception is
                // swallowed, which leaves the list empty or partly filled.
                myDataset.clear();
                myDataset.addAll(DAOG2.getCatsAndTopics(getActivity(), local));
            }catch(Exception ex){

            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            loading.setVisibility(View.VISIBLE);
        }


        protected void onPostExecute(String result) {

            // An empty list, including one left by a failed load, closes the dialog instead of
            // showing a blank screen.
            if (myDataset.size() > 0) {
                // Uses one span with orientation 1 (VERTICAL), which gives a single column.
                mLayoutManager = new StaggeredGridLayoutManager(1, 1);
                mRecyclerView.setLayoutManager(mLayoutManager);

                mAdapter = new TopicCatAdapter(myDataset, getActivity(), totalSelectedItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                dismiss();
            }

            // Hides the spinner after either branch.
            loading.setVisibility(View.GONE);
        }

    }

}
