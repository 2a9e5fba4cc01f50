// Stand-in for Facebook App Events: events are dropped (no analytics service here).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Dropped here; the SDK queues and uploads events.
     */
    public void logEvent(String eventName) {
    }
}
