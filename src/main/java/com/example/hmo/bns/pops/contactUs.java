/*
 * Collects an email and a message in a bottom-anchored dialog and sends them through
 * DAOG2.contactUs when the user taps send. A non-empty message is required; the email is passed as
 * typed, even when empty. On success a thanks toast appears and the dialog closes. If the send
 * throws, a failure toast appears and the dialog stays open so the text can be sent again.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

public class contactUs extends DialogFragment {


    private Button send;
    private Button cancel;
    /**
     * Static, so getInstance returns one shared fragment to every caller.
     */
    private static DialogFragment dialogFragment;
    private EditText email;
    private EditText message;


    public static DialogFragment getInstance() {
        if(dialogFragment == null) {
            dialogFragment = new contactUs();
        }
        return dialogFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_contact_us);
        // Set dialog size
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Remove default dialog background and apply transparent

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        this.email = (EditText) dialog.findViewById(R.id.email);
        this.message = (EditText) dialog.findViewById(R.id.message);
        this.send = (Button) dialog.findViewById(R.id.send);
        this.cancel = (Button) dialog.findViewById(R.id.cancel);

        this.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Only the message is checked; an empty message shows a prompt toast and sends
                    // nothing.
                    if(!message.getText().toString().isEmpty()) {
                        // Called directly in the click handler, so it runs on the main thread, and
                        // the toast and dismiss wait until it returns.
                        DAOG2.contactUs(getActivity(), email.getText().toString(), message.getText().toString());
                        Tools.toast(getActivity(), getActivity().getString(R.string.We_got_your_message_Thank_you), 1);
                        dismiss();
                    } else {
                        Tools.toast(getActivity(), getActivity().getString(R.string.pleasefillthefeild), 0);
                    }

                } catch (Exception e) {
                    // Reached when the send or any step before dismiss throws; the dialog is not
                    // closed.
                    Tools.toast(getActivity(), getActivity().getString(R.string.Failed_please_contact_us_later_Thank_you), 1);
                }
            }
        });


        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Skips showing when the host is finishing; the dialog is returned either way.
        if(!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }





}
