/*
 * Sends a proposed news source with an optional email and the user's default edition. The send
 * button checks only the message, then passes both texts and Tools.defaultLocal to
 * DAOG2.proposesource. It then thanks the user and closes; cancel just closes.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

/**
 * Form (the contact form's layout) that proposes a news source for the user's local edition; the
 * email may be blank, the message may not.
 */
public class proposeSource extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_contact_us);

        final EditText email = dialog.findViewById(R.id.email);
        final EditText message = dialog.findViewById(R.id.message);
        dialog.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is on the untrimmed text, so a message of only spaces passes.
                if (message.getText().toString().isEmpty()) {
                    Tools.toast(getActivity(), getString(R.string.pleasefillthefeild), 0);
                    return;
                }
                // The email is sent as typed, even when it is empty.
                DAOG2.proposesource(getActivity(), email.getText().toString(), message.getText().toString(), Tools.defaultLocal(getActivity()));
                // The thank-you toast follows the call directly; no result is read from it.
                Tools.toast(getActivity(), getString(R.string.We_got_your_message_Thank_you), 1);
                dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
