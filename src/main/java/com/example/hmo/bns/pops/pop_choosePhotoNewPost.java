/*
 * Shows a full-screen, centred chooser with gallery and camera buttons, reusing the comment photo
 * layout. Each button calls the matching method on the host NewPostActivity and then closes, so
 * the host must be that activity or the cast fails. The close button only dismisses.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.example.hmo.bns.NewPostActivity;
import com.example.hmo.bns.R;

/**
 * Gallery or camera chooser for the picture of a new post; the host must be NewPostActivity.
 */
public class pop_choosePhotoNewPost extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_choose_photo_comment);
        // Filling the whole window and centring replaces whatever size and position the shared
        // sheet builder applied.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        Button select_photo = dialog.findViewById(R.id.select_photo);
        Button take_photo = dialog.findViewById(R.id.take_photo);
        // Icons sit at the start of each button; if setting them fails, the buttons keep plain
        // text.
        try {
            select_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gallery, 0, 0, 0);
            take_photo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.camera, 0, 0, 0);
        } catch (Exception e) {
        }
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewPostActivity) getActivity()).selectimagefromgallery();
                dismiss();
            }
        });
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewPostActivity) getActivity()).takephoto();
                dismiss();
            }
        });
        return dialog;
    }
}
