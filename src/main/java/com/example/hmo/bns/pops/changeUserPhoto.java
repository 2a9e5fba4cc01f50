/*
 * Shows a full-screen picker of user photos. onCreateDialog builds and shows the dialog, then
 * starts loadingTask. The task fetches the photo list off the main thread into myDataset. Back on
 * the main thread it either binds that list to a three-column grid or closes the dialog when
 * nothing came back. Callers set type and poploginphoto before showing; both go unchanged to
 * UserPhotosAdapter together with this fragment.
 */
package com.example.hmo.bns.pops;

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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserPhotosAdapter;
import com.example.hmo.bns.data.DAOG2;

import java.util.ArrayList;

public class changeUserPhoto extends DialogFragment {


    /**
     * Static, so every caller of getInstance gets the same fragment object, and the public fields
     * set on it carry over between showings.
     */
    private static DialogFragment dialogFragment;
    private UserPhotosAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<String> myDataset = new ArrayList<String>();
    private View loading;
    private LinearLayout back;

    public int type;
    public DialogFragment poploginphoto;

    public static DialogFragment getInstance() {
        if(dialogFragment == null) {
            dialogFragment = new changeUserPhoto();
        }
        return dialogFragment;
    }

    /**
     * Gives the task's code a reference to this fragment, because inside loadingTask the keyword
     * this means the task.
     */
    private changeUserPhoto getThis() {
        return this;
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
        // Changes the host activity's window, not the dialog's, so the mode stays on the activity
        // after this dialog closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_change_user_photo);
        // Set dialog size
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        this.loading = dialog.findViewById(R.id.loading);
        this.back = (LinearLayout) dialog.findViewById(R.id.back);
        this.mRecyclerView = (RecyclerView) dialog.findViewById(R.id.topicsListRecyclerView);


        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // onPreExecute runs now, on this thread, and shows the spinner; the fetch and the grid
        // binding happen later.
        new loadingTask().execute();




        // Skips showing when the host is finishing; the dialog is returned either way.
        if(!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }


    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs on a background thread. Clearing first keeps a repeated load from appending
                // to old entries, and an exception from the fetch leaves the list empty.
                myDataset.clear();
                ArrayList<String> images = DAOG2.getPhotosForUsers(getActivity());
                myDataset.addAll(images);
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {



            // An empty list, whether no photos exist or the fetch threw, closes the dialog instead
            // of showing an empty grid.
            if(myDataset.size() > 0) {

                // Three columns; the second argument 1 is the vertical orientation constant.
                mLayoutManager = new StaggeredGridLayoutManager(3, 1);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new UserPhotosAdapter(myDataset, getActivity(), getThis(), getActivity(), type, poploginphoto);
                mRecyclerView.setAdapter(mAdapter);

            } else {
                dismiss();
            }

            loading.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }


    }

}
