/*
 * Builds a bottom sheet holding a one-column RecyclerView of comment options and hands every
 * public field, as set by the caller, to OptionCommentAdapter, which carries out the actions. The
 * fields must be assigned before the dialog is created, because they are read only at that point
 * and later changes do not reach the adapter.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.CommentAdapter;
import com.example.hmo.bns.adapters.OptionCommentAdapter;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.OptionsComment;

import java.util.ArrayList;

/**
 * Options sheet of one comment (report, block, delete, hide, disable replies, edit, history); the
 * rows and their actions come from OptionCommentAdapter, which receives the public fields.
 */
public class alertComment extends DialogFragment {

    public Comment comment;
    public News news;
    public CommentAdapter adaper;
    public CommentAdapter parentAdapter;
    public DialogFragment parentdialog;
    public Boolean isdisablesubcomment;
    public ArrayList<Comment> mDataset;
    private OptionCommentAdapter mAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_banne_news_source);

        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.optionDialogListRecyclerView);
        // StaggeredGridLayoutManager(1, 1) means one span in vertical orientation, so the rows
        // stack as a single list.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        // mAdapter is kept in a field so refreshBlockUserTexts can rebind the same rows later.
        mAdapter = new OptionCommentAdapter(new ArrayList<>(OptionsComment.getOptionsComment(comment, getActivity())), getActivity(), this,
                comment, adaper, mDataset, 0, parentAdapter, parentdialog, isdisablesubcomment, news);
        mRecyclerView.setAdapter(mAdapter);
        return dialog;
    }

    /**
     * Rebinds the rows, so the block row shows block or unblock for the user's new state.
     */
    public void refreshBlockUserTexts() {
        // mAdapter is assigned only in onCreateDialog, so calling this before the dialog is
        // created throws NullPointerException.
        mAdapter.notifyDataSetChanged();
    }
}
