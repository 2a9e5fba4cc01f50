// Stand-in for Firebase Cloud Messaging: a data message, made from a Bundle of strings.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        // Every key of the bundle becomes data, whereas the real message leaves out its reserved
        // keys.
        for (String key : bundle.keySet()) data.put(key, bundle.getString(key));
    }

    public Map<String, String> getData() {
        return data;
    }
}
