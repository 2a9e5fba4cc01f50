/*
 * Shows a full-screen dialog listing blocked users, with an error block when the result is empty.
 * It builds the list by taking each entry from DBS.BlockedUsers and resolving it to a full User
 * through DAOG2.getUserByid. getInstance returns one shared instance. onCreateDialog sets up the
 * window, binds the views, wires the back row to dismiss and starts loadingTask. The task's
 * background step fills myDataset, and its main-thread step shows the list or the error block.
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
import com.example.hmo.bns.adapters.BlockedUsersAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class popblockedusers extends DialogFragment {
    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static DialogFragment dialogFragment;
    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private BlockedUsersAdapter mAdapter;
    /**
     * Shared between the worker thread in doInBackground and the main thread in onPostExecute; the
     * adapter is handed this list object.
     */
    private ArrayList<User> myDataset = new ArrayList<>();
    private View error_block;
    private LinearLayout back;
    private ProgressBar loading;


    public static DialogFragment getInstance() {
        if (dialogFragment == null)
            dialogFragment = new popblockedusers();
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
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Asks for the status bar to be hidden for this dialog's window, in addition to the title
        // bar removed just above.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(R.layout.pop_list_blockedusers);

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

        // onPreExecute runs on this thread during execute, so the views it touches are bound
        // first.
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
                ArrayList<User> blockedUsers = new ArrayList<>();
                // The blocked entries come from DBS; each one is then passed to DAOG2.getUserByid,
                // and the returned User, not the entry itself, is what gets listed.
                blockedUsers = DBS.BlockedUsers();
                // Users are added in the order DBS returns them. If one lookup throws, the loop
                // stops there and the users already added are still shown.
                for (User blockedUser : blockedUsers) {
                    User user = DAOG2.getUserByid(getActivity(), blockedUser);
                    myDataset.add(user);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A non-empty result gets a single-column vertical grid with a new adapter; an empty
            // result, including one from a failed fetch, reveals error_block instead.
            if (myDataset.size() > 0) {
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new BlockedUsersAdapter(myDataset, getActivity()
                );
                mRecyclerView.setAdapter(mAdapter);
            } else {
                error_block.setVisibility(View.VISIBLE);
            }

            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            // Cleared on the main thread before the fetch starts, so a repeated run does not
            // append to earlier rows.
            myDataset.clear();
            loading.setVisibility(View.VISIBLE);
            error_block.setVisibility(View.GONE);
        }
    }

}
