// Stand-in for Firebase Remote Config: values are the defaults the app set from its XML resource, or what the run publishes through setFetched.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> fetched = new ConcurrentHashMap<>();
    private int defaultsResource;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads <defaultsMap><entry><key/><value/></entry>…; a resource already read is not read again. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        if (resourceId == defaultsResource) return Tasks.forResult(null);
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String key = null;
            // Keys read here are added to the earlier defaults, which stay, whereas the real call
            // replaces the whole set.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if (parser.getName().equals("key")) key = parser.nextText();
                else if (parser.getName().equals("value")) defaults.put(key, parser.nextText());
            }
            defaultsResource = resourceId;
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The run sets what the console would publish (null removes it); it wins over the defaults. */
    public static void setFetched(String key, String value) {
        if (value == null) instance.fetched.remove(key);
        else instance.fetched.put(key, value);
    }

    public String getString(String key) {
        String value = fetched.containsKey(key) ? fetched.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public Task<Boolean> fetchAndActivate() {
        // Always false with nothing fetched; the real call fetches and reports whether new values
        // were activated.
        return Tasks.forResult(false);
    }
}
