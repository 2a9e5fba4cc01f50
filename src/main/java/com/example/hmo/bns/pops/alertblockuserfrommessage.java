/*
 * Builds the chat options sheet from Optionchat.getOptionsBlockUser and treats option id 2 as the
 * block toggle for chatUser. The block state is read once while building, so the label and the
 * click action use the same value. Callers must set chatUser first.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.Optionchat;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;

/**
 * Options sheet of a chat: block or unblock the contact in chatUser, or cancel.
 */
public class alertblockuserfrommessage extends DialogFragment {

    public User chatUser;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_option_sheet);

        LinearLayout list = dialog.findViewById(R.id.optionsList);
        final boolean blocked = chatUser.isUserBlocked(getActivity());
        for (final Optionchat option : new ArrayList<>(Optionchat.getOptionsBlockUser(getActivity()))) {
            // The icon always stays the option's own; only the title and description switch to the
            // unblock texts.
            boolean unblock = option.getId() == 2 && blocked;
            Pop_ReportnewsReason.addOption(getActivity(), list, option.getIcon(),
                    unblock ? getString(R.string.unblockthisuser) : option.getTitle(),
                    unblock ? getString(R.string.clicktounblockuser) : option.getDescription(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (option.getId() == 2 && blocked) {
                            chatUser.unblockUser(getActivity());
                        } else if (option.getId() == 2) {
                            chatUser.blockUser(getActivity());
                            Tools.showToast(chatUser.getName() + " " + getString(R.string.has_been_blocked), getActivity());
                        }
                    } catch (Exception e) {
                    }
                    // Dismissal runs after every click, including when block or unblock throws.
                    dismiss();
                }
            });
        }
        return dialog;
    }
}
