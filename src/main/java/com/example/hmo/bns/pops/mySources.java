/*
 * Lists the sources the user follows in a full-screen dialog. loadingTask loads them off the main
 * thread and then binds them to a single-column list. The task field holds one task at a time.
 * Creating the dialog again cancels the previous task, and onDestroyView cancels the current one
 * so its results are not applied after the view is gone. Each loaded source is marked with type 2
 * before it reaches mySourcesAdapter, and an error block is shown when none were found.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.mySourcesAdapter;
import com.example.hmo.bns.models.Source;

import java.util.ArrayList;

public class mySources extends DialogFragment {


    private static DialogFragment dialogFragment;
    private mySourcesAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Source> sources = new ArrayList<Source>();
    private View loading;
    /**
     * Raw result of the last fetch. sources holds the same items after they are retagged, and
     * sources is the list the adapter shows.
     */
    private ArrayList<Source> sourcelist = new ArrayList<Source>();
    private LinearLayout back;
    private AppCompatImageButton ic_back;
    private View error_block;
    private loadingTask task;

    public static DialogFragment getInstance() {
        if(dialogFragment == null) {
            dialogFragment = new mySources();
        }
        return dialogFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_my_sources);
        // Set dialog size
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        this.mRecyclerView = (RecyclerView) dialog.findViewById(R.id.myNewsSourcesRecyclerView);
        this.loading = dialog.findViewById(R.id.loading);
        this.back = (LinearLayout) dialog.findViewById(R.id.back);
        this.ic_back = (AppCompatImageButton) dialog.findViewById(R.id.ic_back);
        this.error_block = dialog.findViewById(R.id.error_block);


        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // cancel(false) does not interrupt a running fetch. A cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so the old task never updates these views.
        if (task != null) {
            task.cancel(false);
        }
        task = new loadingTask();
        task.execute();


        if(!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    @Override
    public void onDestroyView() {
        if (task != null) {
            task.cancel(false);
        }
        super.onDestroyView();
    }



    private class loadingTask extends AsyncTask<String, Integer, String> {

        /**
         * Captured when the task is constructed on the main thread, so doInBackground does not
         * call getActivity from a background thread.
         */
        private final Activity activity = getActivity();

        @Override
        protected String doInBackground(String... params) {
            try {
                sources.clear();
                // If this throws, sourcelist keeps its previous value, an empty list on a fresh
                // instance, and the error block is then shown.
                sourcelist = Source.getFollowedSources(activity, false, 0);
                for (Source source: sourcelist) {
                    source.setType(2);
                    sources.add(source);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            // The adapter is still bound below when nothing was found, alongside the visible error
            // block.
            if(sourcelist.size() == 0) {
                error_block.setVisibility(View.VISIBLE);
            }

            // One column; 1 is the vertical orientation constant.
            mLayoutManager = new StaggeredGridLayoutManager(1, 1);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new mySourcesAdapter(sources, getActivity());
            mRecyclerView.setAdapter(mAdapter);
            loading.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }


    }

}
