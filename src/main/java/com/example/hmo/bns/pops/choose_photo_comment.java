/*
 * Presents a centered dialog offering two ways to attach a photo to a comment: pick one from the
 * gallery or take a new one with the camera. Each button forwards the request to a method on the
 * host activity, cast to a specific activity class. It then closes the dialog whether or not that
 * call succeeded. The camera choice reads the public news field, which the caller must set before
 * the user taps. When the fragment pauses, any open soft keyboard in the activity is hidden.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;

import com.example.hmo.bns.NewsVideoActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.models.News;

public class choose_photo_comment extends DialogFragment {


    /**
     * Static, so getInstance hands the same fragment to every caller, and the news value set on it
     * carries over to the next showing.
     */
    private static DialogFragment dialogFragment;
    private Button select_photo;
    private Button take_photo;
    private AppCompatImageButton close;
    public News news;

    public static DialogFragment getInstance() {
        if(dialogFragment == null) {
            dialogFragment = new choose_photo_comment();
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
        dialog.setContentView(R.layout.pop_choose_photo_comment);
        // Set dialog size
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Remove default dialog background and apply transparent

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.select_photo = (Button) dialog.findViewById(R.id.select_photo);
        this.take_photo = (Button) dialog.findViewById(R.id.take_photo);
        this.close = (AppCompatImageButton) dialog.findViewById(R.id.close);

        // Each icon is set in its own try, so a failure on one button does not stop the other from
        // getting its icon.
        try {
            this.select_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gallery, 0, 0, 0);
        } catch (Exception e) {

        }

        try {
            this.take_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.camera, 0, 0, 0);
        } catch (Exception e) {

        }



        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });


        this.select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery request always goes to NewsVideoActivity. From any other host the
                // cast throws, the exception is dropped, and only the dismiss below takes effect.
                try {
                    ((NewsVideoActivity) getActivity()).selectimagefromgallery();
                } catch (Exception e) {

                }
                dismiss();

            }
        });


        this.take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A video item routes to VideoActivity and anything else to ReadNewsActivity.
                    // A null news or a host of another class ends in the catch, so the dialog just
                    // closes.
                    if(news.isVideo()) {
                        ((VideoActivity) getActivity()).takephoto();
                    } else {
                        ((ReadNewsActivity) getActivity()).takephoto();
                    }
                } catch (Exception e) {

                }
                dismiss();

            }
        });


        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard only when the input method is active and some view in the activity
        // has focus, since the window token comes from that focused view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if(imm.isActive()) {
                if(getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
