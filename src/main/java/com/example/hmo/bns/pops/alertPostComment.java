/*
 * Builds the options sheet for one post comment from the list OptionsPostComments returns. It
 * relabels the block, hide and reply rows from the comment's current state and routes every click
 * through action by option id. Ids 1, 3, 7 and 8 open another screen and return at once; ids 2, 4,
 * 5 and 6 change state and then refresh adaper and parentAdapter. Callers must set comment and
 * adaper, plus mDataset for deletion; parentAdapter and parentdialog may stay null.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.hmo.bns.MessagingActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.PostCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.OptionsPostComments;
import com.example.hmo.bns.models.PostComment;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Options sheet of one post comment, built from OptionsPostComments: report, block, message,
 * delete, hide, disable replies, edit and history. The toggles show the comment's current state.
 */
public class alertPostComment extends DialogFragment {

    /**
     * comment and adaper are needed on every path that reaches the refresh at the end of action.
     * mDataset is used only by delete, and parentdialog is dismissed when that delete empties
     * mDataset.
     */
    public PostComment comment;
    public PostCommentAdapter adaper;
    public PostCommentAdapter parentAdapter;
    public DialogFragment parentdialog;
    public ArrayList<PostComment> mDataset;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        // Iterates over a copy of the returned options, so changes to the source list during the
        // loop cannot affect the rows added.
        for (final OptionsPostComments option : new ArrayList<>(OptionsPostComments.getOptionsComment(comment, getActivity()))) {
            String title = option.getTitle();
            String description = option.getDescription();
            // If reading the author's block state or the comment flags throws, that row keeps its
            // default title and description.
            try {
                // Example: if the author is already blocked, option 2 shows the unblock texts
                // instead of the block texts. Options 5 and 6 switch the same way for a hidden
                // comment and for disabled replies.
                if (option.getId() == 2 && comment.getUser().isUserBlocked(getActivity())) {
                    title = getString(R.string.unblockthisuser);
                    description = getString(R.string.clicktounblockuser);
                } else if (option.getId() == 5 && comment.getHideComment()) {
                    title = getString(R.string.displaythiscomment);
                    description = getString(R.string.clicktodisplay);
                } else if (option.getId() == 6 && comment.getDisablesubcomments()) {
                    title = getString(R.string.displaysubcomments);
                    description = getString(R.string.displaysubcommentsdesc);
                }
            } catch (Exception e) {
            }
            Pop_ReportnewsReason.addOption(getActivity(), list, option.getIcon(), title, description, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed whether or not the action throws.
                    try {
                        action(option.getId());
                    } catch (Exception e) {
                    }
                    dismiss();
                }
            });
        }
        return dialog;
    }

    private void action(int id) {
        switch (id) {
            // Type 2 makes popReportReason send the chosen reason as a post comment report.
            case 1:
                popReportReason report = new popReportReason();
                report.postComment = comment;
                report.type = 2;
                report.show(getFragmentManager(), "");
                return;
            // The toggle follows the stored block state at click time, not the label that was
            // shown.
            case 2:
                if (comment.getUser().isUserBlocked(getActivity())) {
                    comment.getUser().unblockUser(getActivity());
                } else {
                    comment.getUser().blockUser(getActivity());
                }
                break;
            case 3:
                Intent intent = new Intent(getActivity(), MessagingActivity.class);
                intent.putExtra("user", comment.getUser());
                startActivity(intent);
                return;
            // The toast is shown before the delete call. Removal from mDataset uses the same
            // comment instance, and if the list becomes empty the enclosing dialog is closed.
            case 4:
                Tools.showToast(getString(R.string.commenthasbeendeleted), getActivity());
                DAOG2.deletemypostcomment(comment, getActivity());
                mDataset.remove(comment);
                if (mDataset.size() == 0 && parentdialog != null) {
                    parentdialog.dismiss();
                }
                break;
            case 5:
                // The toast and the flag sent are both chosen from the state before toggling: a
                // hidden comment sends 0 and becomes visible, a visible one sends 1 and becomes
                // hidden.
                Tools.showToast(getString(comment.getHideComment() ? R.string.commentunhiddensuccess : R.string.commenthiddensuccess), getActivity());
                DAOG2.hidePostcomment(getActivity(), comment, comment.getHideComment() ? 0 : 1);
                comment.setHideComment(!comment.getHideComment());
                break;
            case 6:
                // Follows the same pattern as hide: disabled replies send 0, otherwise 1 is sent,
                // then the local flag is flipped so the adapters redraw the new state.
                DAOG2.disablePostSubComs(getActivity(), comment, comment.getDisablesubcomments() ? 0 : 1);
                comment.setDisablesubcomments(!comment.getDisablesubcomments());
                break;
            case 7:
                // Hands the comment and adaper to the edit dialog, then returns before the refresh
                // below, since nothing has changed yet.
                pop_edit_post_comment edit = new pop_edit_post_comment();
                edit.comment = comment;
                edit.cmAdapter = adaper;
                edit.show(getFragmentManager(), "");
                return;
            case 8:
                pop_history_post_comment history = new pop_history_post_comment();
                history.comment = comment;
                history.show(getFragmentManager(), "");
                return;
            default:
                return;
        }
        // Only cases 2, 4, 5 and 6 reach this point. parentAdapter is refreshed too when it is
        // set, so a nested list and its parent list show the same change.
        adaper.notifyDataSetChanged();
        if (parentAdapter != null) {
            parentAdapter.notifyDataSetChanged();
        }
    }
}
