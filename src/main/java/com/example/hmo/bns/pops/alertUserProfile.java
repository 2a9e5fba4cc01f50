/*
 * Builds the profile options sheet from OptionUserProfile's list and swaps the block row for an
 * unblock row when the user is already blocked. Clicks are handled by option id. The blocked flag
 * is read once while the sheet is built and reused by the click handler, so the label and the
 * action always agree. Callers must set user before showing.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.OptionUserProfile;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Options sheet of a profile: block or unblock the user, report the user (reasons sheet), cancel.
 */
public class alertUserProfile extends DialogFragment {

    public User user;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        final boolean blocked = user.isUserBlocked(getActivity());
        for (final OptionUserProfile option : new ArrayList<>(OptionUserProfile.getOptionsUserProfile(user, getActivity()))) {
            // Only option id 1 is the block toggle; when blocked is true it gets the unblock icon,
            // title and description instead of the option's own.
            boolean unblock = option.getId() == 1 && blocked;
            Pop_ReportnewsReason.addOption(getActivity(), list, unblock ? R.drawable.btn_action_bann_unblockuser : option.getIcon(),
                    unblock ? getString(R.string.unblockthisuser) : option.getTitle(),
                    unblock ? getString(R.string.clicktounblockuser) : option.getDescription(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Unblocking shows no toast, while blocking shows one that starts with the
                        // user's name followed by the has_been_blocked text.
                        if (option.getId() == 1 && blocked) {
                            user.unblockUser(getActivity());
                        } else if (option.getId() == 1) {
                            user.blockUser(getActivity());
                            Tools.showToast(user.getName() + " " + getString(R.string.has_been_blocked), getActivity());
                        } else if (option.getId() == 2) {
                            // Type 3 makes popReportReason send the chosen reason as a user
                            // report.
                            popReportReason report = new popReportReason();
                            report.user = user;
                            report.type = 3;
                            report.show(getFragmentManager(), "");
                        }
                    } catch (Exception e) {
                    }
                    dismiss();
                }
            });
        }
        return dialog;
    }
}
