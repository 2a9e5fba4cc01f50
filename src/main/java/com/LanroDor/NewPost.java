/*
 * Lets a signed-in user write and publish a post. The editor is focused with the keyboard shown
 * and is prefilled when opened from a plain-text share. The publish button starts addPostTask,
 * which sends the text through DAO.newPost; on an ok reply it clears the editor and opens
 * PostsActivity. The privacy dialog is shown on open while Tools.isUGCDone returns false.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.LanroDor.data.DAO;
import com.LanroDor.models.User;
import com.LanroDor.pops.pop_privacy;
import com.LanroDor.tools.Tools;

public class NewPost extends AppCompatActivity {
    private Button publishButton;
    private EditText contentEditText;
    private User me;
    private ProgressBar loading;
    /**
     * Holds the reply of the last DAO.newPost call: written on the background thread, read in
     * onPostExecute. Only the exact string ok counts as success.
     */
    private String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);

        publishButton = (Button) findViewById(R.id.publishButton);
        contentEditText = (EditText) findViewById(R.id.contentEditText);
        loading = (ProgressBar) findViewById(R.id.loading);


        contentEditText.setFocusable(true);
        if (contentEditText != null) {
            contentEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }


        try {
            // me stays null if loading the user fails; the publish button then shows the
            // login-required message instead of posting.
            me = User.getUser(this);
        } catch (Exception ignored) {

        }


        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (me != null) {
                    new addPostTask().execute();
                } else {
                    Toast.makeText(getactivity(), getResources().getString(R.string.login_is_requird), Toast.LENGTH_LONG).show();
                }
            }
        });


        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        //privacy
        if (!Tools.isUGCDone(NewPost.this, false)) {
            showPrivacyDialog();
        }



        Intent intent = getIntent();

        try {
            String action = intent.getAction();
            String type = intent.getType();
            // Only ACTION_SEND with the type exactly text/plain prefills the editor; other share
            // types are ignored.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    handleSendText(intent);
                }
            }
        } catch (Exception e) {
        }
    }


    private void showPrivacyDialog() {
        pop_privacy dialog = new pop_privacy();
        dialog.show(getFragmentManager(), "");
    }


    void handleSendText(Intent intent) {
        try {
            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (sharedText != null) {
                contentEditText.setText(sharedText);
                // Puts the caret after the shared text, so typing continues at its end.
                contentEditText.setSelection(contentEditText.getText().length());
            }
        } catch (Exception e) {


        }
    }

    /**
     * Runs one publish request; the loading bar is shown before it and hidden afterwards, whatever
     * the outcome.
     */
    private class addPostTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // The editor is read on the background thread; on failure response stays null.
                response = null;
                response = DAO.newPost(me, contentEditText.getText().toString(), getactivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            loading.setVisibility(View.GONE);
            // The editor is cleared only when the post succeeded.
            if ("ok".equals(response)) {
                contentEditText.setText("");
            }
            try {
                // If no view has focus, getCurrentFocus returns null and the call throws. The
                // following line is then skipped, so the editor stays focusable.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                contentEditText.setFocusable(false);
            } catch (Exception ignored) {

            }

            if ("ok".equals(response)) {
                // On success the posts list is opened; this activity is not finished, so it stays
                // on the back stack.
                Intent intent = new Intent(getactivity(), PostsActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getactivity(), getResources().getString(R.string.error_new_post), Toast.LENGTH_LONG).show();
            }

        }
    }

    private Activity getactivity() {
        return this;
    }

}
