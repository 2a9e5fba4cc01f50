// Stand-in for Facebook Login: login succeeds only with the token the run set through setAccount, else it is cancelled.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static AccessToken account;

    public static LoginManager getInstance() {
        return instance;
    }

    public static void setAccount(AccessToken token) {
        account = token;
    }

    public void logIn() {
        // No login screen here, and with no account set nothing is reported at all.
        if (account != null) AccessToken.setCurrentAccessToken(account);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
