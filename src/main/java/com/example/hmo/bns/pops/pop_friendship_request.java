/*
 * Answers a pending friendship request from user. Accept sends state 1 to the server, follows the
 * user on the server and in the local DBS store, and shows a toast; decline only sends state 2.
 * Both paths end in answer, which writes the state onto the shared User object, rebinds the
 * profile adapter and closes the sheet.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

/**
 * Asks whether to accept the friendship request that the profile's user sent. Accepting (state 1)
 * also follows the user; declining sends state 2. The profile row is rebound either way.
 */
public class pop_friendship_request extends DialogFragment {

    public User user;
    public NewsAdapter newsadapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_message_sheet);

        ((TextView) dialog.findViewById(R.id.messageText)).setText(user.getName() + " " + getString(R.string.you_have_friendship));
        Button accept = dialog.findViewById(R.id.okBtn);
        Button decline = dialog.findViewById(R.id.laterBtn);
        accept.setText(getString(R.string.accept_invitation));
        decline.setText(getString(R.string.decline));
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DAOG2.updaterequestfriendship(getActivity(), user, 1);
                // The context is taken during the click, before dismiss; once the fragment is
                // detached getActivity() can return null, and the thread may still be running
                // then.
                final Context context = getActivity();
                new Thread() {
                    public void run() {
                        DAOG2.followuser(user, 1, context);
                    }
                }.start();
                // The local follow is written at once, without waiting for the server call on the
                // thread.
                DBS.followuser(user);
                Tools.showToast(getString(R.string.friendship_accepted), getActivity());
                answer(1);
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DAOG2.updaterequestfriendship(getActivity(), user, 2);
                answer(2);
            }
        });
        return dialog;
    }

    /**
     * Runs after the server update has been sent, so the row shows the new state without a reload.
     */
    private void answer(int friendship) {
        user.setFriendship(friendship);
        // newsadapter may be left unset; that case is swallowed so the dialog still closes.
        try {
            newsadapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
        dismiss();
    }
}
