// Stand-in for the Facebook SDK: an access token for the account the run makes; setting the current one tells every AccessTokenTracker.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    final String userId, firstName, lastName, email;

    public AccessToken(String userId, String firstName, String lastName, String email) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        // Trackers are called synchronously here, even when the token is unchanged; the SDK
        // notifies them by local broadcast.
        for (AccessTokenTracker tracker : AccessTokenTracker.trackers) tracker.onCurrentAccessTokenChanged(old, token);
    }
}
