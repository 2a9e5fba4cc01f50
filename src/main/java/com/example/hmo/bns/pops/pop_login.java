/*
 * Shows a centered login dialog with Google, phone and Facebook sign-in buttons and a close
 * button. onCreateDialog sets up the window, binds the buttons, gives the Google and phone buttons
 * leading icons, and wires the close button and the Facebook button. The Facebook click casts the
 * host to LoginAppCompatActivity, so this dialog must be shown from that activity.
 */
package com.example.hmo.bns.pops;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

public class pop_login extends DialogFragment {


    /**
     * getInstance stores a new formsignin here on its first call and returns that same object on
     * every later call.
     */
    private static DialogFragment dialogFragment;
    private Button sign_in_google;
    private Button sign_in_phone;

    private AppCompatImageButton close;

    private LoginButton loginButton;

    private Button sign_in_fb;


    public static DialogFragment getInstance() {

        if (dialogFragment == null) {
            dialogFragment = new formsignin();
        }
        return dialogFragment;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);
        // Must come before setContentView, because a window rejects feature requests once its
        // content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        dialog.setContentView(R.layout.pop_login);

        // Full width but only as tall as its content; with the CENTER gravity below, the dialog
        // floats mid-screen.
        dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);


        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        sign_in_google = (Button) dialog.findViewById(R.id.sign_in_google);

        sign_in_phone = (Button) dialog.findViewById(R.id.sign_in_phone);

        sign_in_phone = (Button) dialog.findViewById(R.id.sign_in_phone);

        loginButton = (LoginButton) dialog.findViewById(R.id.login_button);

        // The Facebook login button asks for the email and public profile read permissions.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));

        int drawableResId = R.drawable.googleplus;
        // Wrapped so that a failure here, such as a null button, leaves the button without an icon
        // instead of stopping the dialog from being built.
        try {
            sign_in_google.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        } catch (Exception k) {
        }

        try {
            int drawableResId2 = R.drawable.phoneicon;
            sign_in_phone.setCompoundDrawablesWithIntrinsicBounds(drawableResId2, 0, 0, 0);
        } catch (Exception e) {
        }


        close = (AppCompatImageButton) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dismisses the Dialog object directly; any exception while dismissing is
                    // ignored.
                    dialog.dismiss();
                } catch (Exception e) {
                }

            }
        });


        // The Facebook login itself is delegated to the host activity's loginwithfacebook.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ((LoginAppCompatActivity)getActivity()).loginwithfacebook();

            }
        });


        // Show is skipped when the host activity is finishing, so no window is attached to an
        // activity that is closing.
        if (!getActivity().isFinishing()) {

            dialog.show();

        }


        return dialog;
    }
}
