package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
        final Dialog dialog = new Dialog(getActivity());
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lWindowParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_edit_image);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        editImage = dialog.findViewById(R.id.editImage);
        Button rotate = dialog.findViewById(R.id.rotateImage);
        Button done = dialog.findViewById(R.id.doneImage);
        rotate.setText(getString(R.string.rotate));
        done.setText(getString(R.string.continuer));
        putImage();
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if (fromnewpost) {
            ((NewPostActivity) getActivity()).putfinalimage(image);
        } else {
            parentdialog.putfinalimage(image);
        }
    }
}
