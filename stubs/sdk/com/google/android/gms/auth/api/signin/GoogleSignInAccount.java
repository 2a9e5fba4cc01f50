// Stand-in for Google Sign-In: a signed-in Google account (the run makes one for GoogleSignIn.setAccount).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
