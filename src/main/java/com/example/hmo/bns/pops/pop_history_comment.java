/*
 * Loads a comment's edit history in the background and lists each version with its time.
 * onCreateDialog starts loadingTask, which calls loadHistory off the UI thread and appends the
 * results to history. onPostExecute then hides the spinner and inflates one row per entry into
 * historyList. loadHistory is the one hook a subclass overrides to fetch another kind of history
 * into the same sheet.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.HistoryComment;
import com.example.hmo.bns.tools.TimeUtils;

import java.util.ArrayList;

/**
 * Bottom sheet listing the earlier versions of an edited comment with their times.
 * pop_history_post_comment loads a post comment's history instead.
 */
public class pop_history_comment extends DialogFragment {

    public Comment comment;
    private View loading;
    private LinearLayout historyList;
    private ArrayList<HistoryComment> history = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_history);

        ((TextView) dialog.findViewById(R.id.historyTitle)).setText(getString(R.string.view_edit_history));
        loading = dialog.findViewById(R.id.loading);
        historyList = dialog.findViewById(R.id.historyList);
        new loadingTask().execute();
        return dialog;
    }

    /**
     * Package-private and run on the background thread; the comment field must be set before the
     * dialog opens.
     */
    ArrayList<HistoryComment> loadHistory() throws Exception {
        return DAOG2.getCommentHistory(getActivity(), comment);
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                history.addAll(loadHistory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            loading.setVisibility(View.GONE);
            for (HistoryComment item : history) {
                // Inflated with the list as parent for its layout params but not attached, since
                // addView below attaches it.
                View row = LayoutInflater.from(historyList.getContext()).inflate(R.layout.row_history, historyList, false);
                ((TextView) row.findViewById(R.id.historyText)).setText(Html.fromHtml(item.getTextcomment()));
                TextView time = row.findViewById(R.id.historyTime);
                try {
                    // getTimeago is parsed as a long to show a relative time; a value that is not
                    // a number, such as "yesterday", fails parseLong and is shown as it is.
                    time.setText(TimeUtils.ago(Long.parseLong(item.getTimeago()), historyList.getContext(), true));
                } catch (Exception e) {
                    time.setText(item.getTimeago());
                }
                historyList.addView(row);
            }
        }
    }
}
