// Stand-in for the Facebook SDK: initialisation has nothing to do.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Does nothing here, unlike the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
