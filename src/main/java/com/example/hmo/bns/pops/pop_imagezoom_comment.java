/*
 * Shows one image full screen on a black background with a close button. The caller sets urlimage
 * before showing, Glide loads it into the zoom view, and the button only dismisses.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.R;

/**
 * Full-screen view of an image attached to a comment or a ticket message, loaded from urlimage.
 */
public class pop_imagezoom_comment extends DialogFragment {

    public String urlimage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.pop_image_zoom);
        // Sizing comes after setContentView so the window fills the screen whatever the image
        // size.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        try {
            // Load errors are swallowed, leaving a black screen that can still be closed.
            Glide.with(getActivity()).load(urlimage).into((ImageView) dialog.findViewById(R.id.zoomImage));
        } catch (Exception e) {
        }
        ImageButton close = dialog.findViewById(R.id.closeZoom);
        close.setImageResource(R.drawable.cancel_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
