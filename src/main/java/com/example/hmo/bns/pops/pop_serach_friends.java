/*
 * Shows a full-screen dialog that searches the user's friends. Each change to the query clears the
 * shared result list, cancels the running load and starts a new loadingTask. That task fills the
 * list in the background from DAOG2.getFriendsSearch for the current search text. When it
 * finishes, it notifies the adapter and shows either the list with its header or the error block.
 * The adapter and the task share myDataset as a single list object, and getInstance hands out one
 * cached instance.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

public class pop_serach_friends extends DialogFragment {
    /**
     * Held statically and returned by getInstance, so the search text and results persist on the
     * one instance between showings.
     */
    private static DialogFragment dialogFragment;
    /**
     * The load in progress; replaced on every refresh.
     */
    private loadingTask task;
    private ImageButton ic_back;
    private SearchView searchfriend;

    private RecyclerView friends_list;

    private UserListAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * The adapter is built over this same list object, so the task's clear and addAll are what
     * notifyDataSetChanged later renders.
     */
    private ArrayList<User> myDataset = new ArrayList<>();
    private ProgressBar loading;
    private RelativeLayout block_error;
    private Button tryagain_btn;
    private LinearLayout blocklogsearch;
    private LinearLayout blockheader;

    /**
     * Starts empty, so the load started when the dialog is created runs with an empty query.
     */
    private String search = "";


    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new pop_serach_friends();
        }
        return dialogFragment;
    }



    /**
     * On the first call task is null, so cancel throws; the catch swallows it and a new task still
     * starts. Later calls cancel the previous load so only the newest query's results are shown.
     */
    private void refreshsearch() {
        try {
            myDataset.clear();
            task.cancel(true);
        } catch (Exception e) {
        }
        task = new loadingTask();
        task.execute();
    }


    /**
     * The window token comes from the activity's focused view, so when nothing has focus the null
     * result throws and nothing happens.
     */
    public void hideKeyBoard(View view){
        try{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        // requestFeature must run before setContentView, since Android rejects window features
        // once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_search_friends);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, so the list stays above it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        blocklogsearch = (LinearLayout) dialog.findViewById(R.id.blocklogsearch);

        friends_list = (RecyclerView) dialog.findViewById(R.id.friends_list);
        searchfriend = (SearchView) dialog.findViewById(R.id.searchfriend);
        ic_back = (ImageButton) dialog.findViewById(R.id.ic_back);
        loading = (ProgressBar) dialog.findViewById(R.id.loading);
        block_error = (RelativeLayout) dialog.findViewById(R.id.block_error);
        tryagain_btn = (Button) dialog.findViewById(R.id.tryagain_btn);
        blockheader = (LinearLayout) dialog.findViewById(R.id.blockheader);

        try {
            // One vertical span, so the grid lays users out as a single-column list.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            friends_list.setLayoutManager(mLayoutManager);

            mAdapter = new UserListAdapter(myDataset, getActivity(), null, 0, null, null, null);
            friends_list.setAdapter(mAdapter);

        } catch (Exception e) {

        }

        // Submit returns false so the SearchView keeps its default handling; searching happens on
        // every text change instead.
        searchfriend.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newtext) {
                // Stored before refreshing because the background task reads search, not the
                // callback argument.
                search=newtext;
                refreshsearch();
                return false;
            }
        });

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Retry reruns the load with the current search text unchanged.
        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshsearch();
            }
        });
        refreshsearch();

        return dialog;
    }


    /**
     * onPreExecute shows the spinner and hides the list and error block, doInBackground fetches,
     * and onPostExecute chooses what to show.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            try {

                myDataset.clear();

                // Any failure is swallowed, which leaves the list empty and leads to the error
                // block in onPostExecute.
                ArrayList<User> newuser = DAOG2.getFriendsSearch(getActivity(), search);
                myDataset.addAll(newuser);

            } catch (Exception e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(String a) {

            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

            // Zero results, whether from no matches or a failed fetch, show the error block with
            // its retry button and hide the header and list.
            if (myDataset.size() == 0) {
                block_error.setVisibility(View.VISIBLE);
                blockheader.setVisibility(View.GONE);
                friends_list.setVisibility(View.GONE);

            } else {

                block_error.setVisibility(View.GONE);
                blockheader.setVisibility(View.VISIBLE);
                friends_list.setVisibility(View.VISIBLE);
            }
            // The spinner is hidden in both branches.
            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            block_error.setVisibility(View.GONE);
            friends_list.setVisibility(View.GONE);

        }

    }


}
