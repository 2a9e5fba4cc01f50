/*
 * Lists a user's friends full screen, reusing the followers layout. onCreateDialog sets the title,
 * binds both back controls to one dismiss listener, attaches a UserListAdapter over myDataset and
 * starts loadingTask. The task appends the server's friends in the background. onPostExecute then
 * adds the "more" row when type is 2, refreshes the list and hides the spinner.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserListAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;

import java.util.ArrayList;

/**
 * Full-screen list of the friends of "user" (the followers list's layout). The list type goes to
 * the server and back on each row: 2 gives message rows (the signed-in user's own friends, then a
 * "more" row that opens the friend search), 0 follow rows.
 */
public class pop_list_friends extends DialogFragment {

    public User user;
    /**
     * Stays 0 unless the caller sets it; only 2 adds the trailing row.
     */
    public int type = 0;
    private View loading;
    private RecyclerView mRecyclerView;
    private ArrayList<User> myDataset = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_list_followers);
        // Applied after the sheet is built, stretching it to the full screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        loading = dialog.findViewById(R.id.loading);
        TextView backtxt = dialog.findViewById(R.id.backtxt);
        backtxt.setText(getString(R.string.my_friends));
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        backtxt.setOnClickListener(back);
        dialog.findViewById(R.id.backbtn).setOnClickListener(back);
        mRecyclerView = dialog.findViewById(R.id.topicsListRecyclerView);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        mRecyclerView.setAdapter(new UserListAdapter(myDataset, getActivity(), user, 0, null, null, null));
        new loadingTask().execute();
        return dialog;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // A failed load is only logged, so with type 2 the list may hold just the "more"
                // row.
                myDataset.addAll(DAOG2.getFriendsList(getActivity(), user, 0, type));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (type == 2) {
                // Added on the UI thread after the fetched rows, so it is always last; its type of
                // 6 is the only field set on it.
                User more = new User();
                more.setType(6);
                myDataset.add(more);
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
    }
}
