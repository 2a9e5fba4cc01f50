/*
 * Shows a dialog anchored to the bottom of the screen that asks the user whether to rate the app.
 * The ok button sends the user to the app's store page through Tools.OpenAppInStore and closes the
 * dialog. The no button opens a notdeserveform dialog if the activity is not finishing, then
 * closes this one. getInstance hands out one shared instance.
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
import android.widget.Button;

import com.example.hmo.bns.R;
import com.example.hmo.bns.tools.Tools;

public class smartAppReviewSteps extends DialogFragment {
    private static DialogFragment dialogFragment;
    private Button noBtn, okSureBtn;

    /**
     * Opens the store page through Tools.OpenAppInStore, passing false, then dismisses this
     * fragment.
     */
    private void GoToGooglePlay()
    {
        Tools.OpenAppInStore(getActivity(), false);

        dismiss();
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new smartAppReviewSteps();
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

        dialog.setContentView(R.layout.pop_smart_app_review_steps);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        okSureBtn = dialog.findViewById(R.id.okSureBtn);
        noBtn = dialog.findViewById(R.id.noBtn);

        okSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToGooglePlay();
                dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a new notdeserveform on each tap and shows it through the same fragment
                // manager with an empty tag.
                DialogFragment notdeserveform = new notdeserveform();
                if(!getActivity().isFinishing()) {
                    notdeserveform.show(getFragmentManager(), "");
                }

                // Closes this dialog whether or not the form was shown.
                dismiss();
            }
        });

        // Returned without calling show, because the DialogFragment displays its dialog itself.
        return dialog;
    }

}
