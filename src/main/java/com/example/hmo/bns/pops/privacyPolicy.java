/*
 * Shows a dialog anchored to the bottom of the screen that loads the privacy page into a WebView
 * with JavaScript turned on, and closes it when the close button is tapped. getInstance hands out
 * one shared instance. The page address sits in the public link field, which onCreateDialog reads
 * each time it builds the dialog.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.example.hmo.bns.R;

public class privacyPolicy extends DialogFragment {
    /**
     * Read when the dialog is created, so assigning a new value before showing it makes the dialog
     * load that page instead.
     */
    public String link = "http://news-app.example/privacy/";
    private static DialogFragment dialogFragment;
    private WebView webview;
    private Button close;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new privacyPolicy();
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
        dialog.setContentView(R.layout.pop_privacy_policy);
        // Makes the window full width but only as tall as its content, and the gravity below pins
        // it to the bottom centre.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);


        webview = (WebView) dialog.findViewById(R.id.webview);
        close = (Button) dialog.findViewById(R.id.close);

        webview.setVisibility(View.VISIBLE);
        // Turns JavaScript on before loadUrl, so scripts on the page run from the first load.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(link);
        webview.setHorizontalScrollBarEnabled(false);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Skips show when the host activity is finishing.
        if(!getActivity().isFinishing())
        {

            dialog.show();
        }

        return dialog;
    }

}
