// Stand-in for Firebase Authentication: turns a Google ID token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Both tokens are ignored, whereas the real provider builds the credential from them.
        return new AuthCredential();
    }
}
