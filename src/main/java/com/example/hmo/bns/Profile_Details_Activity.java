/*
 * Loads the signed-in user's profile into eleven text fields and saves edits back, after the
 * server has cleared any change of username. onCreate reads the stored user, fills the username,
 * photo and gender from it, and starts loadingProfileTask. The save button runs saveProfileTask
 * only after a load has set profileLoaded; before that it retries the load. The task checks a
 * changed name on the server, then sends every field through updateUserInfos and writes the user
 * back locally. Picking an image runs uploadPhotoTask, which sends the photo as base64 JPEG and
 * stores the returned URL on the user.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;

import java.io.ByteArrayOutputStream;

/**
 * Edits the signed-in user's account: username (checked like at sign-up), photo, gender and the
 * profile details round-tripped by getUserProfile / updateUserInfos.
 */
public class Profile_Details_Activity extends MyAppCompatActivity {
    /**
     * Request code passed to startActivityForResult by the photo click and matched again in
     * onActivityResult.
     */
    public static final int IMAGE_SELECT_CODE = 1;
    /**
     * Order is the contract between load and save: values[i] fills FIELDS[i], and saveProfileTask
     * passes t[i] to updateUserInfos by position. For example, t[1] (phone) is its first text
     * argument and t[0] (name) its second, so reordering this array without both call sites mixes
     * up the fields.
     */
    private static final int[] FIELDS = {R.id.pd_name, R.id.pd_phone, R.id.pd_email, R.id.pd_bio, R.id.pd_city, R.id.pd_country,
            R.id.pd_birthday, R.id.pd_relationship, R.id.pd_education, R.id.pd_hobbies, R.id.pd_work};
    private User user;
    private EditText username;
    private ImageView userPhoto;
    private RadioButton radio_female;
    /**
     * Set only when a load returned a profile. Without it, a save before loading would send the
     * empty fields to updateUserInfos.
     */
    private boolean profileLoaded;

    public Activity getActivity() {
        return this;
    }

    /**
     * Looks the view up on every call; i must be an index into FIELDS, from 0 to 10.
     */
    private EditText field(int i) {
        return findViewById(FIELDS[i]);
    }

    private class loadingProfileTask extends AsyncTask<String, Integer, String> {
        private User profile;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception leaves profile null, which onPostExecute treats as a failed load.
                profile = DAOG2.getUserProfile(getActivity(), user.getPublickey());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure, both the fields and profileLoaded stay as they were, so saving stays
            // blocked.
            if (profile == null) return;
            profileLoaded = true;
            String[] values = {profile.getName(), profile.getPhone(), profile.getUseremail(), profile.getBio(), profile.getCity(), profile.getUcountry(),
                    profile.getBithday(), profile.getRelationship(), profile.getEduvation(), profile.getHobbies(), profile.getWork()};
            for (int i = 0; i < FIELDS.length; i++) field(i).setText(values[i]);
            // Only ever checks female. A false value leaves the choice onCreate made from the
            // stored user.
            if (profile.isWoman()) radio_female.setChecked(true);
        }
    }

    /**
     * A changed username must be free ("1" = taken, "bad" = bad word) and accepted by the server
     * (1) before anything is saved.
     */
    private class saveProfileTask extends AsyncTask<String, Integer, String> {
        /**
         * checkexistuser starts empty and result starts at 1, so an unchanged name matches neither
         * rejection and counts as success.
         */
        private String newName, checkexistuser = "";
        private int result = 1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread here, because doInBackground runs off it.
            newName = username.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            // An unchanged name skips both server calls.
            if (!newName.equals(user.getName())) {
                checkexistuser = DAOG2.checkExistusername(getActivity(), newName, user.getPrivatekey());
                // Any reply other than "1" or "bad", including null, counts as free, and the
                // rename is then sent.
                if (!"1".equals(checkexistuser) && !"bad".equals(checkexistuser)) {
                    result = DAOG2.updateusernamename(user.getId(), newName, getActivity());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Checks run in order: taken, bad word, rename refused, and only then the profile
            // save.
            if ("1".equals(checkexistuser)) {
                username.setError(getString(R.string.username_already_exists));
            } else if ("bad".equals(checkexistuser)) {
                username.setError(getString(R.string.username_containts_badword));
            } else if (result != 1) {
                Tools.showToast(getString(R.string.oops), getActivity());
            } else {
                String[] t = new String[FIELDS.length];
                for (int i = 0; i < FIELDS.length; i++) t[i] = field(i).getText().toString();
                // 1 for female, 0 otherwise. The same value is stored on the local user below.
                int gender = radio_female.isChecked() ? 1 : 0;
                // Argument order differs from FIELDS: phone, name, gender, bio, email, city,
                // country, birthday, relationship, education, hobbies, work.
                DAOG2.updateUserInfos(getActivity(), t[1], t[0], gender, t[3], t[2], t[4], t[5], t[6], t[7], t[8], t[9], t[10]);
                user.setName(newName);
                user.setWoman(gender == 1);
                // Persists the new name and gender on the stored account after the server calls.
                User.updateUserAccount(user, getActivity());
                Tools.showToast(getString(R.string.success), getActivity());
            }
        }
    }

    private class uploadPhotoTask extends AsyncTask<Bitmap, Integer, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 80 in memory. Base64.DEFAULT then wraps the text into
            // lines.
            bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            return DAOG2.uploadimageuser(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        }

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            // Only a reply starting with "https:" counts as an uploaded photo. Anything else shows
            // oops, while the preview set in onActivityResult stays.
            if (url != null && url.startsWith("https:")) {
                DAOG2.updateUserPhoto(getActivity(), url);
                user.setPhoto(url);
                User.updateUserAccount(user, getActivity());
            } else {
                Tools.showToast(getString(R.string.oops), getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. When picking is cancelled, data is null, the lookup throws
        // and the catch swallows it.
        if (requestCode == IMAGE_SELECT_CODE) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // The preview appears before the upload finishes.
                userPhoto.setImageBitmap(bitmap);
                new uploadPhotoTask().execute(bitmap);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = User.getUser(this, false);
        // Without a stored user there is nothing to edit, so the activity closes before inflating
        // its layout.
        if (user == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_profile_details);
        setTitle(R.string.my_account);
        username = findViewById(R.id.pd_username);
        userPhoto = findViewById(R.id.pd_photo);
        radio_female = findViewById(R.id.pd_female);
        username.setText(user.getName());
        radio_female.setChecked(user.isWoman());
        user.putPhoto(getActivity(), userPhoto, false);
        userPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_SELECT_CODE);
            }
        });
        findViewById(R.id.pd_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names of 2 characters or fewer are rejected: "ab" fails, "abc" passes.
                if (username.getText().toString().length() <= 2) {
                    username.setError(getString(R.string.atleast2));
                } else if (!profileLoaded) {
                    Tools.showToast(getString(R.string.oops), getActivity());
                    new loadingProfileTask().execute();
                } else {
                    new saveProfileTask().execute();
                }
            }
        });
        new loadingProfileTask().execute();
    }
}
