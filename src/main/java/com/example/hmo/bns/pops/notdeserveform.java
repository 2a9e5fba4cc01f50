/*
 * Collects a free-text message in a bottom-anchored dialog and passes it to DAOG2.notdeserve.
 * getInstance hands out one shared fragment. onCreateDialog builds the window, binds the text
 * field and the send and cancel buttons, focuses the field so the keyboard opens, and shows the
 * dialog. Send submits only non-empty text and closes the dialog on success; errors leave the
 * dialog open with a failure toast.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

public class notdeserveform extends DialogFragment {

    private EditText message , email ;
    private LinearLayout send, cancel;
    /**
     * Every getInstance call shares this, so all callers get the same fragment, and its view
     * fields point at the most recently built dialog.
     */
    private static DialogFragment dialogFragment = null;


    public static DialogFragment getInstance() {

        if (dialogFragment == null)
            dialogFragment = new notdeserveform();

        return dialogFragment;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This is applied to the host activity's window, so that window resizes around the
        // keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.pop_notdeserve);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Together with requestFocus on the message field below, this asks for the keyboard to
        // appear as soon as the dialog does.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        message = (EditText) dialog.findViewById(R.id.message);
         send = (LinearLayout) dialog.findViewById(R.id.send);
         cancel = (LinearLayout) dialog.findViewById(R.id.cancel);

         message.requestFocus();

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The text is not trimmed, so a message made only of spaces counts as filled
                    // and is sent.
                    if (!message.getText().toString().isEmpty()) {
                        // This runs inside the click handler on the main thread. If it throws, the
                        // catch below shows the failure toast and the dialog stays open so the
                        // user can retry.
                        DAOG2.notdeserve(message.getText().toString(), getActivity());
                        Tools.toast(getActivity(),
                                getActivity().getString(R.string.We_got_your_message_Thank_you),
                                Toast.LENGTH_LONG);
                        dismiss();
                    }else {
                        Tools.toast(getActivity(),
                                getActivity().getString(R.string.pleasefillthefeild),
                                Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Tools.toast(getActivity(),
                            getActivity().getString(R.string.Failed_please_contact_us_later_Thank_you),
                            Toast.LENGTH_LONG);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });



        // The dialog is shown only while the host activity is not finishing.
        if (!getActivity().isFinishing())
            dialog.show();
        return dialog;
    }




}
