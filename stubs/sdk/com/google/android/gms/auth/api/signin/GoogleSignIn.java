// Stand-in for Google Sign-In: the sign-in result is the account the run set through setAccount, else it is cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    private static GoogleSignInAccount account;

    public static void setAccount(GoogleSignInAccount signedInAccount) {
        account = signedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The intent is never read here; the result is the set account.
        if (account == null) return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        return Tasks.forResult(account);
    }
}
