// Stand-in for the Facebook Graph API: /me answers the token's account (id, first_name, last_name, email), on the main looper; no token, no object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Ignored here: all four fields always come back, whatever fields are requested.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        // The response is always empty here, with no error even when the object is null.
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me(), new GraphResponse()));
    }

    private JSONObject me() {
        if (accessToken == null) return null;
        try {
            return new JSONObject().put("id", accessToken.userId).put("first_name", accessToken.firstName)
                    .put("last_name", accessToken.lastName).put("email", accessToken.email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
