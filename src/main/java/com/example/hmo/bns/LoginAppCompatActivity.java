/*
 * Signs a user in through Google, Facebook or phone-number verification, turns the identity each
 * provider returns into a User and hands it to a background lookup. Each provider path ends in
 * popprofile, which runs loadUser: it fetches the matching account through DAOG2, updates the
 * stored account when the emails match, calls createNewAccount, then either closes the login
 * dialog via postLogin or opens pop_login_profile. startLogin creates the FirebaseAuth instance
 * that the Google and phone paths use, so it has to run before them. The userProfile field is
 * shared state that each provider callback fills in before passing it on.
 */
package com.example.hmo.bns;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_login;
import com.example.hmo.bns.pops.pop_login_profile;
import com.example.hmo.bns.pops.pop_login_step_number;
import com.example.hmo.bns.tools.Tools;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Results from other screens all arrive in onActivityResult, which routes request codes 1, 1001
 * and 2001 to selectimg, putcameraphoto and putcameravideo; those have empty bodies here and can
 * be overridden.
 */
public class LoginAppCompatActivity extends MyAppCompatActivity {

    /**
     * Google and Facebook fill in name, email and photo. The phone path stores the phone number in
     * the email field. This is the user passed to popprofile.
     */
    User userProfile = new User();
    /**
     * Written by loadUser on its background thread and read again in onPostExecute on the main
     * thread.
     */
    private User userlogin = new User();
    private CallbackManager callbackManager;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Distinguishes the Google sign-in result from the other request codes checked in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    protected FirebaseAuth auth;
    /**
     * Set by onCodeSent together with mResendToken; verifyCode needs the id and
     * resendVerificationCode needs the token, so both depend on a code having been sent.
     */
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBacks;
    /**
     * The pop_login dialog opened by startLogin and closed by postLogin or by the next startLogin.
     */
    private pop_login dialog;
    private String TAG = "#####";
    private ProgressDialog progress;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Dialogs opened during phone sign-in; verificationCompleted dismisses each one and clears the
     * list.
     */
    public ArrayList<DialogFragment> toDismiss = new ArrayList<>();

    public LoginAppCompatActivity() {
        // Loads the Facebook profile whenever a new access token becomes current
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Only a non-null token triggers a profile load, so clearing the token changes
                // nothing here.
                if (currentAccessToken != null) {
                    loaduserProfile(currentAccessToken);
                }
            }
        };
    }

    /**
     * Any exception while cancelling is swallowed, so callbacks that call this cannot fail here.
     */
    private void endLoading() {
        try {
            if (!isFinishing()) progress.cancel();
        } catch (Exception e) {
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        try {
            // The ID token is present only because googleSignIn requested it with the web client
            // id. Failures here, including a null account, end in the empty catch below.
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            auth.signInWithCredential(credential)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                FirebaseUser user = auth.getCurrentUser();
                                userProfile.setName(user.getDisplayName());
                                userProfile.setEmail(user.getEmail());
                                // A missing photo URL is stored as null rather than converted to
                                // text.
                                userProfile.setPhoto(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
                                // The account lookup starts before updateUI closes the progress
                                // dialog.
                                popprofile(userProfile);
                                updateUI(user);
                            } else {
                                // If sign in fails, display a message to the user.
                                if (!isFinishing())
                                    Tools.toast(getActivity(), getResources().getString(R.string.connexionfailed), 1);
                                updateUI(null);
                            }
                        }
                    });
        } catch (Exception e) {
        }

    }

    private void gotodashboard() {
        try {
            startActivity(new Intent(getActivity(), DashboardActivity.class));
            // Finishing removes the login screen from the back stack, so Back from the dashboard
            // does not return here.
            finish();
        } catch (Exception e) {
        }
    }

    private void loaduserProfile(AccessToken newaccesstoken) {
        // getString throws when a field is absent, for example an email that was not granted. The
        // catch then drops the whole result and popprofile is not called.
        GraphRequest request = GraphRequest.newMeRequest(newaccesstoken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    String email = object.getString("email");
                    String name = object.getString("first_name");
                    String last = object.getString("last_name");
                    String id = object.getString("id");
                    // The photo is the large profile picture addressed by the user id, not a field
                    // taken from the response.
                    String image_url = "https://graph.facebook.com/" + id + "/picture?type=large";
                    userProfile.setName(name + " " + last);
                    userProfile.setEmail(email);
                    userProfile.setPhoto(image_url);
                    ((LoginAppCompatActivity) getActivity()).popprofile(userProfile);
                } catch (Exception e) {
                }
            }
        });

        Bundle parameters = new Bundle();
        // Of the requested fields, the callback reads only id, first_name, last_name and email.
        parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location");
        request.setParameters(parameters);
        // Runs the request asynchronously; onCompleted is delivered later.
        request.executeAsync();
    }

    /**
     * Delegates to DAOG2.createAccount and returns true whatever that call does. loadUser calls it
     * from its background thread.
     */
    public Boolean createNewAccount(User user) {
        DAOG2.createAccount(getActivity(), user);
        return true;
    }

    public void googleSignIn(View v) {
        startLoading();
        // requestIdToken with the web client id gives firebaseAuthWithGoogle a token to exchange,
        // and requestEmail makes the account's email available.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The client is rebuilt on each call from the options above.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        signIn();
    }

    public void loginwithfacebook() {
        // onActivityResult forwards every result to this manager. Until this method runs, that
        // forwarding throws inside its own try and is ignored.
        callbackManager = CallbackManager.Factory.create();
    }

    private void poploginstepnumber() {
        // Recorded in toDismiss so verificationCompleted can close this step after sign-in.
        DialogFragment dialog = new pop_login_step_number();
        toDismiss.add(dialog);
        if (!isFinishing()) dialog.show(getFragmentManager(), "");
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        // Closes the spinner as soon as the picker is launched; updateUI closes it again after
        // Firebase answers.
        endLoading();
    }

    private void startLoading() {
        try {
            if (!isFinishing()) progress.show();
        } catch (Exception e) {
        }
    }

    /**
     * The argument is ignored; only the progress dialog is closed.
     */
    private void updateUI(Object o) {
        endLoading();
    }

    /**
     * Returns the activity itself, for use inside anonymous callbacks where this means the
     * callback.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Stops the tracker so token changes after destruction no longer reach loaduserProfile.
        accessTokenTracker.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when the picker is cancelled or sign-in fails, which
            // leads to the failure toast.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                if (!isFinishing())
                    Tools.toast(getActivity(), getResources().getString(R.string.connexionfailed), 1);
            }
        }
        try {
            // Every result, including the Google one, is also offered to the Facebook callback
            // manager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
        try {
            // The codes are checked independently of the Google branch. A null data for code 1 or
            // 2001 makes getData throw, and the exception is only printed.
            if (requestCode == 1) selectimg(data.getData());
            if (requestCode == 1001) {
                putcameraphoto();
            }
            if (requestCode == 2001) putcameravideo(data.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void phoneNumberSignIn(View v) {
        poploginstepnumber();
    }

    public void putcameraphoto() {
    }

    public void phoneNumberSignInWithFirebase(String number) {
        try {
            // Sets the language of the verification SMS from Tools.getLangue; if that fails
            // Firebase keeps its default.
            auth.setLanguageCode(Tools.getLangue(getActivity()));
        } catch (Exception e) {
        }
        try {
            // Kept in a field because resendVerificationCode reuses the same callbacks.
            mCallBacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    // When Firebase verifies the number without the user typing a code, sign-in
                    // proceeds directly and verifyCode is skipped.
                    signInWithPhoneAuthCredential(credential);
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    Log.w(TAG, "onVerificationFailed", e);

                    // Codes 3, 4 and 5 go to verificationFaild; only 4 gets its own quota message,
                    // so 3 and 5 both show the generic verification failure.
                    if (e instanceof FirebaseAuthInvalidCredentialsException) {
                        verificationFaild(3);
                    } else if (e instanceof FirebaseTooManyRequestsException) {
                        verificationFaild(4);
                    } else {
                        verificationFaild(5);
                    }

                }

                @Override
                public void onCodeSent(String verificationId,
                                       PhoneAuthProvider.ForceResendingToken token) {
                    // Stored so verifyCode can build a credential and a resend can reuse the
                    // token.
                    mVerificationId = verificationId;
                    mResendToken = token;
                }

            };

        } catch (Exception e) {
        }
        try {
            // Requests an SMS with a 60-second timeout, with callbacks tied to this activity.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, TimeUnit.SECONDS, this, mCallBacks);
        } catch (Exception e) {
        }
    }

    public void putcameravideo(Uri uri) {
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        startLoading();
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            try {
                                FirebaseUser user = task.getResult().getUser();
                                // The phone number goes into the email field, so loadUser's email
                                // comparison matches on the number.
                                userProfile.setEmail(user.getPhoneNumber());
                                verificationCompleted();
                            } catch (Exception e) {
                                // Code 0 ends in the generic verification failure message.
                                verificationFaild(0);
                            }
                        } else {
                            // Sign in failed, display a message and update the UI
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // Code 1 is the only one that shows the invalid-code message; code
                                // 2 below gets the generic one.
                                verificationFaild(1);
                            } else {
                                verificationFaild(2);
                            }

                        }
                    }
                });
    }

    public void popprofile(User user) {
        // AsyncTask instances can execute only once, so each call creates a new loadUser.
        new loadUser(user).execute();
    }

    private void verificationCompleted() {
        endLoading();
        popprofile(userProfile);
        // Each dismiss has its own try, so one failing dialog does not stop the others from
        // closing.
        for (DialogFragment dialog : toDismiss) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        // Clearing prevents a later completion from dismissing the same dialogs again.
        toDismiss.clear();
    }

    private void verificationFaild(int n) {
        // Nothing happens while the activity is finishing. Otherwise 1 shows the invalid-code
        // message, 4 the quota message, and every other code, such as 0, 2, 3, 5 or 6, the generic
        // verification failure.
        if (!isFinishing()) {
            endLoading();
            if (n == 1) {
                Tools.toast(getActivity(), getResources().getString(R.string.invalidverificationcode), 0);
            } else {
                if (n == 4) {
                    Tools.toast(getActivity(), getResources().getString(R.string.messagequota), 1);
                } else {
                    Tools.toast(getActivity(), getResources().getString(R.string.verificationfailed), 0);
                }
            }
        }
    }

    /**
     * The parameter shadows the field of the same name; this implementation only closes the login
     * dialog.
     */
    public void postLogin(User userlogin) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void selectimg(Uri uri) {
    }

    public void startLogin() {
        try {
            // Closes any earlier login dialog so repeated calls do not stack popups.
            dialog.dismiss();
        } catch (Exception e) {
        }
        try {

            userProfile.setVerified(2);
            // The Google and phone paths read auth, so they depend on this line having run.
            auth = FirebaseAuth.getInstance();
            dialog = new pop_login();
            if (!isFinishing()) dialog.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resendVerificationCode(String number) {
        // Passing the stored token asks Firebase to send the code again for the same number,
        // reusing the existing callbacks.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                number,
                60,
                TimeUnit.SECONDS,
                this,
                mCallBacks,
                mResendToken);
        // The toast appears as soon as the request is issued, before Firebase reports any result.
        Tools.toast(getActivity(), getResources().getString(R.string.wehavesendcodeagain), 0);
    }

    public void verifyCode(String code) {
        try {
            // Any exception while building the credential or starting sign-in is reported as code
            // 6, which shows the generic failure message.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
            signInWithPhoneAuthCredential(credential);
        } catch (Exception e) {
            verificationFaild(6);
        }
    }

    /**
     * Looks up the account for a provider identity off the main thread while showing its own
     * progress dialog, then decides between finishing login and completing a profile.
     */
    private class loadUser extends AsyncTask<String, Integer, String> {
        private User xuser;
        private ProgressDialog dialog;

        loadUser(User xuser) {
            this.xuser = xuser;
            // Created in the constructor, which runs where popprofile is called, so onPreExecute
            // only needs to set the text and show it.
            dialog = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(getResources().getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the lookup throws, userlogin keeps its previous value, which at first is the
                // empty User created with the activity.
                userlogin = DAOG2.getUserLoging(getActivity(), xuser);
            } catch (Exception e) {
            }
            try {
                // Matching emails mean an existing account, and only then is the stored account
                // updated. For phone sign-in both sides carry the phone number.
                if (userlogin.getEmail().equals(xuser.getEmail())) {
                    User.updateUserAccount(userlogin, getActivity());
                }
            } catch (Exception e) {
            }

            // Runs after the comparison on every pass, with userlogin whether or not it matched.
            createNewAccount(userlogin);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // A match closes the login dialog through postLogin. Otherwise the provider's user
                // opens pop_login_profile, unless the activity is finishing.
                if (userlogin.getEmail().equals(xuser.getEmail())) {
                    postLogin(userlogin);
                } else {
                    pop_login_profile login = new pop_login_profile();
                    login.user = xuser;
                    if (!isFinishing())
                        login.show(getFragmentManager(), "");
                }
                // Dismisses the task's progress dialog only when it is still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

}
