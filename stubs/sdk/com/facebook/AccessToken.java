// Stand-in for the Facebook SDK: an access token; setting the current one tells every AccessTokenTracker.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        for (AccessTokenTracker tracker : AccessTokenTracker.trackers) tracker.onCurrentAccessTokenChanged(old, token);
    }
}
