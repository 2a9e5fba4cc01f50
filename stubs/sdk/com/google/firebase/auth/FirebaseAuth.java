// Stand-in for Firebase Authentication: sign-in succeeds only with the user the run set through setUser, else it fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static FirebaseUser account;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public static void setUser(FirebaseUser user) {
        account = user;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void setLanguageCode(String languageCode) {
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // The credential is never looked at, so a Google and a phone credential sign in the same
        // account; the real service checks it.
        final FirebaseUser user = account;
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("no account"));
        }
        currentUser = user;
        return Tasks.<AuthResult>forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
