/*
 * Displays image in the edit sheet and replaces it with a 90-degree rotation on each rotate click.
 * putImage both shows the current bitmap and pushes it to the receiver, so the receiver always
 * holds the latest version. Continue only closes the sheet. Callers set image and either
 * fromnewpost or parentdialog before showing.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.hmo.bns.NewPostActivity;
import com.example.hmo.bns.R;

/**
 * Shows a picked image and rotates it by quarter turns. Every version is handed back at once, to
 * NewPostActivity when fromnewpost is set, otherwise to the comment dialog in parentdialog.
 */
public class pop_Editimage extends DialogFragment {

    public Bitmap image;
    public boolean fromnewpost = false;
    public pop_addComment parentdialog;
    private ImageView editImage;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_edit_image);

        editImage = dialog.findViewById(R.id.editImage);
        Button rotate = dialog.findViewById(R.id.rotateImage);
        Button done = dialog.findViewById(R.id.doneImage);
        rotate.setText(getString(R.string.rotate));
        done.setText(getString(R.string.continuer));
        // The first push happens at creation, so the receiver gets the unrotated image even if the
        // user only taps continue.
        putImage();
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates the already rotated bitmap, so four taps return it to the
                // starting orientation.
                image = NewPostActivity.Bitmalrotate(image, 90);
                putImage();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    private void putImage() {
        editImage.setImageBitmap(image);
        // When fromnewpost is true the host must be NewPostActivity; otherwise parentdialog must
        // be set.
        if (fromnewpost) {
            ((NewPostActivity) getActivity()).putfinalimage(image);
        } else {
            parentdialog.putfinalimage(image);
        }
    }
}
