/*
 * Lists the available editions in a dialog anchored to the bottom of the screen. onCreateDialog
 * builds the window, connects the back button and starts a loadingTask. The task's onPreExecute
 * empties myDataset and shows the spinner, and doInBackground appends the editions returned by
 * Edition.getEditions. onPostExecute then attaches a one-column EditionAdapter over that list and
 * hides the spinner. The adapter is given this fragment through thisContext.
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
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.EditionAdapter;
import com.example.hmo.bns.models.Edition;

import java.util.ArrayList;

public class selectEdition extends DialogFragment {

    private RecyclerView mRecyclerView;
    private EditionAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Filled in doInBackground and handed to an adapter only in onPostExecute, so no adapter reads
     * the list while the background thread is still adding to it.
     */
    private ArrayList<Edition> myDataset = new ArrayList<Edition>();
    private ImageButton back;
    private static DialogFragment dialogFragment;
    private View loading, error_no_internet;
    private Button retrayNow;
    /**
     * Holds the fragment so loadingTask can pass it to the adapter; inside the task, a plain this
     * would refer to the task itself.
     */
    private DialogFragment thisContext;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new selectEdition();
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
        dialog.setContentView(R.layout.pop_select_edition);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        thisContext = this;
        back = (ImageButton) dialog.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        mRecyclerView = (RecyclerView) dialog.findViewById(R.id.editionsListRecyclerView);
        loading = dialog.findViewById(R.id.loading);

        // execute runs onPreExecute at once on this thread, so the list is cleared and the spinner
        // is visible before the dialog is shown.
        new loadingTask().execute();

        if(!getActivity().isFinishing())
        {

            dialog.show();
        }

        return dialog;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        /**
         * Set when fetching the editions or attaching the adapter throws.
         */
        private boolean error = false;

        private loadingTask(){

        }
        @Override
        protected String doInBackground(String... arg0) {

            try {

                // Runs on a background thread. If getEditions throws, error is set and the list
                // stays empty.
                myDataset.addAll(Edition.getEditions(getActivity()));
            }catch(Exception ex){

                error = true;
            }


            return null;
        }

        @Override
        protected void onPreExecute() {

            // Clears the list on the UI thread before the fetch begins, so running the task again
            // does not append to the old rows.
            myDataset.clear();
            loading.setVisibility(View.VISIBLE);
        }


        protected void onPostExecute(String result) {

            try {

                // Creates the layout manager and adapter only here, after loading ends, with a
                // single vertical column.
                mLayoutManager = new StaggeredGridLayoutManager(1, 1);
                mRecyclerView.setLayoutManager(mLayoutManager);


                mAdapter = new EditionAdapter(myDataset, thisContext);
                mRecyclerView.setAdapter(mAdapter);}
            catch (Exception ex) {
                error = true;
            }

            // Hides the spinner whether or not loading succeeded.
            loading.setVisibility(View.GONE);


            if(!error) {

                if (myDataset.size() == 0) {

                } else {

                }
            }

        }

    }

}
