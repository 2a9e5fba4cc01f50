/*
 * Shows a dialog anchored to the bottom of the screen that offers to share the app. The send
 * button builds a plain-text ACTION_SEND intent whose subject is the app name and whose text is
 * the share message, followed by the address from Tools.appUrl with referral parameters appended.
 * It then opens the system chooser and closes the dialog. The cancel button only closes the
 * dialog, and getInstance hands out one shared instance.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class shareApp extends DialogFragment {

    private static DialogFragment dialogFragment;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new shareApp();
        }
        return dialogFragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(wlp);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_share_app);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        Button send = (Button) dialog.findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The suffix is percent-encoded: "%3D" decodes to "=" and "%26" to "&", so the
                // referrer value reads utm_source=friends&utm_medium=share. Because the suffix
                // starts with "&", the URL from Tools.appUrl must already carry a query string.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_texte) + " " + Tools.appUrl(getActivity()) + "&referrer=utm_source%3Dfriends%26utm_medium%3Dshare");
                // createChooser makes the system show the app picker every time instead of going
                // straight to a default share target.
                startActivity(Intent.createChooser(share, getString(R.string.share_my_app)));

                // Closes the dialog right after starting the chooser, so it is gone when the user
                // comes back.
                dialog.dismiss();
            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Returned without calling show, because the DialogFragment shows its dialog itself.
        return dialog;
    }

}
