/*
 * Shows the sign-in choices and sends the user on afterwards. onCreate wires the Google, phone and
 * Facebook buttons to the sign-in methods inherited from LoginAppCompatActivity, each logging an
 * analytics event first, and then calls startLogin. Both skip controls and a successful postLogin
 * go through goToDashboard. It opens DashboardActivity when the screen was started with
 * fromActivity set to "warningblock" and LocationActivity otherwise, finishing this screen in both
 * cases.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.Tools;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;

public class LoginActivity extends LoginAppCompatActivity {


    private Button sign_in_google;

    private Button sign_in_phone;
    private Button sign_in_fb;
    private Button skip_for_now;
    private LinearLayout skip;
    private LoginButton  loginButton;

    public Activity getActivity() {
        return this;
    }

    /**
     * Set once in onCreate from the launching intent; goToDashboard reads it to choose the next
     * screen.
     */
    private boolean fromwarningblock = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sign_in_google = (Button) findViewById(R.id.sign_in_google);
        sign_in_phone = (Button) findViewById(R.id.sign_in_phone);
        sign_in_fb = (Button) findViewById(R.id.sign_in_fb);
        skip = (LinearLayout) findViewById(R.id.skip);
        skip_for_now = (Button) findViewById(R.id.skip_for_now);

        loginButton = (LoginButton) findViewById(R.id.login_button);
        // The Facebook button asks for the email and public_profile read permissions.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile"));

        Tools.trackFirebase(getActivity(),"login_open","login_Activity");
        Tools.acceptConsent(getActivity());



        // Starts SplashActivity.loadEditionTask only when DBS reports no followed topics and
        // Tools.appVersion returns more than 10.
        if(DBS.getInstance(getActivity()).followedTopics().size() == 0 && Tools.appVersion(LoginActivity.this) > 10) {
            new SplashActivity.loadEditionTask(LoginActivity.this, false).execute();
        }
        try {
            // With no fromActivity extra, getStringExtra returns null and equals throws. The catch
            // swallows it and the flag stays false.
            if (getIntent().getStringExtra("fromActivity").equals("warningblock")) {
               fromwarningblock = true ;
            }
        } catch (Exception e) {
        }

        // Each setup step has its own try, so a failure in one drawable or listener does not stop
        // the rest from being set.
        try {
            sign_in_google.setCompoundDrawablesWithIntrinsicBounds(R.drawable.googleplus, 0, 0, 0);
        } catch (Exception e) {
        }
        try {
            sign_in_phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phoneicon, 0, 0, 0);
        } catch (Exception e) {
        }
        try {
            sign_in_fb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_facebook, 0, 0, 0);
        } catch (Exception e) {
        }
        try {
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.trackFirebase(getActivity(),"login_skip","TopLogin_skip");
                    goToDashboard(getActivity());
                }
            });
        } catch (Exception e) {
        }
        try {
            sign_in_google.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.trackFirebase(getActivity(),"login_click","Google");
                    googleSignIn(null);
                }
            });
        } catch (Exception e) {
        }
        try {
            sign_in_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.trackFirebase(getActivity(),"login_click","Phone");
                    phoneNumberSignIn (null);
                }
            });
        } catch (Exception e) {
        }
        try {
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.trackFirebase(getActivity(),"login_click","Facebook");
                    loginwithfacebook ();
                }
            });
        } catch (Exception e) {
        }
        try {
            skip_for_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.trackFirebase(getActivity(),"login_skip","BottomLogin_skip");
                    goToDashboard(getActivity());
                }
            });
        } catch (Exception e) {
        }

        startLogin();
    }

    /**
     * The parent's postLogin runs first; the success event and navigation follow it.
     */
    @Override
    public void postLogin(User u) {
        super.postLogin(u);
        Tools.trackFirebase(getActivity(),"login_ok","login_successfull");
        goToDashboard(getActivity());
    }

    /**
     * The context is cast to Activity to finish it after the new screen starts. If startActivity
     * throws, the exception is swallowed and this screen stays open.
     */
    private void goToDashboard(final Context context) {
        try {
            if (fromwarningblock) {
                Intent intent = new Intent(context, DashboardActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LocationActivity.class);
                context.startActivity(intent);
            }
            ((Activity)context).finish();
        } catch (Exception e) {
        }

    }

    /**
     * Sets the verified value on the inherited userProfile to 2 and stores the FirebaseAuth
     * instance in the inherited auth field; any exception is ignored.
     */
    @Override
    public void startLogin() {
        try {
            userProfile.setVerified(2);
            auth = FirebaseAuth.getInstance();

        } catch (Exception e) {
        }
    }

}
