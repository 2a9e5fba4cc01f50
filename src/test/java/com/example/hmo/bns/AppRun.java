package com.example.hmo.bns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.startup.InitializationProvider;
import com.example.hmo.bns.server.Backend;
import java.time.Duration;
import org.robolectric.Robolectric;

/** Runs the app as the OS would on this host: backend stand-in, endpoint setting, started activities. */
public final class AppRun {
    private static String base;

    private AppRun() {}

    /** Starts the backend stand-in (once per JVM), points the app at it and starts WorkManager's provider. */
    public static void prepare(Context ctx) throws Exception {
        if (base == null) base = Backend.start();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("endpoint", base).commit();
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    /** Lets the main looper, the clock and background tasks run for about the given time. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Settles, then opens the activity that the current one started, up to hops times. */
    public static Activity follow(Activity a, int hops) throws InterruptedException {
        settle(1500);
        for (int i = 0; i < hops; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            try {
                a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle(1500);
        }
        return a;
    }
}
