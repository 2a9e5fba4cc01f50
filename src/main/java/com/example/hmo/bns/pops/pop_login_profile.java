/*
 * Collects a display name, gender and photo to finish creating an account, prefilled from the user
 * field. Tapping the camera button or the photo opens changeUserPhoto, which receives this
 * fragment through poploginphoto. The finish button starts updateUser. That task asks the server
 * whether the name is taken or contains a banned word. It then validates the name on the UI
 * thread, copies the inputs into user, and hands user to the host activity to create the account,
 * save it and log in.
 */
package com.example.hmo.bns.pops;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.LoginAppCompatActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class pop_login_profile extends DialogFragment {


    private static DialogFragment dialogFragment;
    /**
     * The server reply from the username check: "1" or "bad" rejects the name, and any other value
     * lets it through.
     */
    private String checkexistuser = "";
    private Button btnfinish;
    private RadioButton radio_male;
    private RadioButton radio_female;
    private EditText name;
    private ImageButton camera;
    private ImageView userPhoto;
    private String urlphoto = "";
    /**
     * Prefilled into the form in onCreateDialog and given the chosen values before it is passed to
     * the host. Replace it before the dialog is created to prefill with another user.
     */
    public User user=new User();


    private void dismissdialog() {
        dismiss();
    }

    /**
     * Stores one formsignin in the static field on the first call and returns it on every later
     * call.
     */
    public static DialogFragment getInstance() {
        if (dialogFragment == null) {
            dialogFragment = new formsignin();
        }
        return dialogFragment;

    }

    /**
     * Start Dashboard Activity
     */
    private void goToDashboard() {
        Intent dashboard = new Intent(getActivity(), DashboardActivity.class);
        startActivity(dashboard);
        // Finishing the host removes it from the back stack, so Back from the dashboard does not
        // return here.
        getActivity().finish();
    }


    /**
     * Checks that the username consists only of ASCII letters and digits.
     *
     * @param username : String name accepted from user
     * @return boolean true or false
     */
    private boolean isValidUsername(String username) {
        // Because the pattern is anchored and uses +, the whole string must be one or more ASCII
        // letters or digits: "abc12" matches, but "ab_1" and the empty string do not.
        String regex = "^[a-zA-Z0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }


    /**
     * Starts Glide's load into the preview, then records fileuri so the finish step saves it as
     * the user's photo.
     */
    public void loadUserPhoto(String fileuri) {

        Glide.with(getActivity())
                .load(fileuri)
                .into(userPhoto);

        this.urlphoto = fileuri;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity());


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.pop_login_profile);

        dialog.getWindow().setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        btnfinish = (Button) dialog.findViewById(R.id.btnfinish);
        radio_male = (RadioButton) dialog.findViewById(R.id.radio_male);
        radio_female = (RadioButton) dialog.findViewById(R.id.radio_female);


        name = (EditText) dialog.findViewById(R.id.username);
        camera = (ImageButton) dialog.findViewById(R.id.camera);
        userPhoto = (ImageView) dialog.findViewById(R.id.userPhoto);


        // Focus is requested here and again in onStart, where the keyboard is also made visible.
        name.setFocusableInTouchMode(true);
        name.requestFocus();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popchangePhoto();

            }
        });

        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popchangePhoto();

            }
        });

        // Any exception during prefill is swallowed, so the dialog still opens. urlphoto takes the
        // existing photo, so finishing without picking a new one keeps it.
        try {

            if (user != null) {

                name.setText("" + user.getName());

                urlphoto = user.getPhoto();
                    Glide.with(getActivity())
                            .load(user.getPhoto())
                            .into(userPhoto);


                // Puts the cursor after the prefilled name.
                name.setSelection(name.getText().length());


            }


        } catch (Exception e) {
        }



        btnfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // A new task is made for each tap, because an AsyncTask instance can run only
                    // once. If starting it throws, a generic error toast is shown instead.
                    new updateUser().execute();
                }catch (Exception e) {
                    Tools.showToast(getString(R.string.error_something_wrong), getActivity());
                    return;
                }
            }
        });


        if (!getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }


    @Override
    public void onStart() {
        // Runs after onCreateDialog, so name is already bound here.
        super.onStart();




        //request focus on name
        name.setFocusableInTouchMode(true);
        name.requestFocus();
        if (name.requestFocus()){//request focus and show the keyboard so the cursor is visible
            // Changes the host activity's window, not the dialog's, so the keyboard is kept
            // visible.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    public void popchangePhoto() {

        // type and poploginphoto are set before show, so the photo picker can reach this fragment.
        changeUserPhoto popchangePhoto=new changeUserPhoto();
        popchangePhoto.type=1;
        popchangePhoto.poploginphoto=this;

        popchangePhoto.show(getFragmentManager(),"");

    }


    /**
     * Checks the chosen username on the server, then creates the account and logs in.
     */
    private class updateUser extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            try {


                // This server call runs before any local check, so an empty or short name is still
                // sent. If it throws, checkexistuser keeps its previous value (initially empty),
                // which passes both server checks below.
                checkexistuser = DAOG2.checkExistusername(getActivity(), name.getText().toString(),user.getPrivatekey());


            } catch (Exception ignored) {
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try {


                if (name.getText().toString().isEmpty()) {
                    Tools.showToast(getString(R.string.signup_fill_fields), getActivity());
                    return;
                }

                Activity activity = getActivity();

                // A name of two characters or fewer is rejected: "ab" fails and "abc" passes.
                if (name.getText().toString().length()<=2) {
                    name.setError(getResources().getString(R.string.atleast2));
                    return;
                }


                // The server reported that the name is already taken.
                if (checkexistuser.equals("1")) {
                    name.setError(getResources().getString(R.string.username_already_exists));
                    return;
                }

                if (checkexistuser.equals("bad")) {
                    name.setError(getResources().getString(R.string.username_containts_badword));
                    return;
                }




                user.setName(name.getText().toString());
                user.setPhoto(urlphoto);
                // Only a checked female button changes the flag; otherwise user keeps whatever
                // value it already had.
                if (radio_female.isChecked()) {
                    user.setWoman(true);
                }

                    // The account steps run only while the fragment is attached, in this order:
                    // createNewAccount, updateUserAccount, closing the keyboard, then postLogin.
                    // If the host is another activity type, the cast throws and control reaches
                    // the catch below.
                    if (isAdded() && activity != null) {

                    ((LoginAppCompatActivity) activity).createNewAccount(user);


                User.updateUserAccount(user,activity);

                    Tools.closeKeyboard(activity, name);
                    ((LoginAppCompatActivity) activity).postLogin(user);
                    }



                // The dialog closes only while the fragment is still attached.
                if (isAdded()) {
                    dismissdialog();
                }


            } catch (Exception f) {
                // Any failure in validation or in the account steps ends here. The toast is shown
                // only while attached, because getResources needs an attached fragment.
                if (isAdded()) {
                    Tools.showToast(getResources().getString(R.string.oops), getActivity());
                }
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
    }


}
