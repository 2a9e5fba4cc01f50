/*
 * Offers an app update with two buttons on the message sheet. Update records the click, opens the
 * store and closes the dialog. Later only dismisses, so nothing is recorded for it.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

/**
 * Tells that a newer version is out. Update records the click (the prompt then rests 24 hours)
 * and opens the store page; later only closes.
 */
public class pop_update_app extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_message_sheet);

        ((TextView) dialog.findViewById(R.id.messageText)).setText(getString(R.string.update_available));
        Button update = dialog.findViewById(R.id.okBtn);
        Button later = dialog.findViewById(R.id.laterBtn);
        update.setText(getString(R.string.update_now));
        later.setText(getString(R.string.later));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls run before dismiss, while the fragment still has its activity.
                Tools.putclickupdate(getActivity());
                Tools.OpenAppInStore(getActivity(), false);
                dismiss();
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
