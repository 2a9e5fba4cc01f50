/*
 * Shows a message sheet with the locked-account text and two buttons from the shared layout,
 * relabelled as ok and contact. Ok only closes the sheet.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hmo.bns.R;

/**
 * Tells a user logged out as a spammer that the account is locked; contact opens the contact form.
 */
public class pop_account_suspended extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_message_sheet);

        ((TextView) dialog.findViewById(R.id.messageText)).setText(getString(R.string.your_account_has_been_locked));
        Button ok = dialog.findViewById(R.id.okBtn);
        // The layout's later button is reused as the contact button.
        Button contact = dialog.findViewById(R.id.laterBtn);
        ok.setText(getString(R.string.ok_iunderstand));
        contact.setText(getString(R.string.Contact_us));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact form is shown before this sheet closes, using the shared instance
                // from contactUs.getInstance.
                contactUs.getInstance().show(getFragmentManager(), "");
                dismiss();
            }
        });
        return dialog;
    }
}
