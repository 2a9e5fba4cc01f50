/*
 * Shows a sign-in sheet prefilled from xname, xemail and xphoto, which the caller sets before
 * showing. Continue checks that name and email are not blank after trimming. It then builds a new
 * User from the trimmed fields plus the unchanged xphoto and passes it to the host's popprofile.
 * The host must be a LoginAppCompatActivity or the cast fails.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

/**
 * Sign-in form prefilled with an account's name, photo and email (xname, xphoto, xemail). Continue
 * hands the account to the host LoginAppCompatActivity, which logs it in or opens the profile step.
 */
public class formsignin extends DialogFragment {

    public String xname = "";
    public String xphoto = "";
    public String xemail = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = Pop_ReportnewsReason.sheet(getActivity(), R.layout.pop_form_signin);
        // Resizing the window for the keyboard keeps the fields and the continue button visible
        // while typing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText name = dialog.findViewById(R.id.formName);
        final EditText email = dialog.findViewById(R.id.formEmail);
        name.setText(xname);
        email.setText(xemail);
        // A failed photo load leaves the image view empty and does not stop the form.
        try {
            Glide.with(getActivity()).load(xphoto).into((ImageView) dialog.findViewById(R.id.userPhoto));
        } catch (Exception e) {
        }
        dialog.findViewById(R.id.closeForm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.findViewById(R.id.continueBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a name of three spaces trims to empty, so the fill-fields toast is
                // shown and the sheet stays open.
                if (name.getText().toString().trim().isEmpty() || email.getText().toString().trim().isEmpty()) {
                    Tools.showToast(getString(R.string.signup_fill_fields), getActivity());
                    return;
                }
                User user = new User();
                user.setName(name.getText().toString().trim());
                user.setEmail(email.getText().toString().trim());
                // The form has no photo field, so the user always gets the original xphoto.
                user.setPhoto(xphoto);
                ((LoginAppCompatActivity) getActivity()).popprofile(user);
                dismiss();
            }
        });
        return dialog;
    }
}
