/*
 * Puts the app into a fresh state for each test and drives it by time. prepare must run first in
 * every test: it resets static state left by earlier tests, starts a new Backend and stores its
 * base as the "endpoint" preference. After that, signIn stores an account, settle advances the
 * main looper while background threads run, and follow opens in turn the activities a screen
 * starts.
 */
package com.example.hmo.bns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.startup.InitializationProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.server.Backend;
import com.facebook.AccessTokenTracker;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;

/** Runs the app as the OS would on this host: backend stand-in, endpoint setting, started activities. */
public final class AppRun {
    /**
     * The backend of the running test, kept so that the next prepare can stop it.
     */
    private static Backend backend;

    private AppRun() {}

    /** Trusts the stand-in's certificate, starts a fresh backend stand-in and database, points the app at it and starts WorkManager's provider. */
    public static Backend prepare(Context ctx) throws Exception {
        // Process-wide trust settings, so the app's HTTPS calls accept the backend's certificate.
        System.setProperty("javax.net.ssl.trustStore", Backend.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", Backend.PASSWORD);
        Field db = DBS.class.getDeclaredField("mInstance"); // the app's database singleton outlives a test's app
        db.setAccessible(true);
        // Setting the static to null makes the next getInstance build a database for this test's
        // context.
        db.set(null, null);
        DBS.getInstance(ctx);
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates"); // earlier tests' activities
        delegates.setAccessible(true);
        ((java.util.Collection<?>) delegates.get(null)).clear();
        Field trackers = AccessTokenTracker.class.getDeclaredField("trackers"); // earlier tests' activities hear a new token
        trackers.setAccessible(true);
        ((java.util.Collection<?>) trackers.get(null)).clear();
        // The previous backend is stopped before a new one starts.
        if (backend != null) backend.stop();
        backend = new Backend();
        // commit() writes synchronously, so the endpoint is stored before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("endpoint", backend.base).commit();
        // Runs the androidx.startup initializers, as app start-up would.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // WorkManager's instance is static: a fresh process gets one for this run's application.
        Configuration cfg = new Configuration.Builder().build();
        // The instance is replaced only when it belongs to another application, so repeated
        // prepare calls within one test keep it.
        if (WorkManagerImpl.getInstance(ctx).getApplicationContext() != ctx)
            WorkManagerImpl.setDelegate(new WorkManagerImpl(ctx, cfg, new WorkManagerTaskExecutor(cfg.getTaskExecutor())));
        return backend;
    }

    /** Signs a seeded account in the way LoginAppCompatActivity does: the login call, then the stored account. */
    public static User signIn(Context ctx, String email) throws Exception {
        User u = new User();
        u.setEmail(email);
        // A blocking call on the test thread; the user it returns is stored as the signed-in
        // account.
        User logged = DAOG2.getUserLoging(ctx, u);
        User.updateUserAccount(logged, ctx);
        return logged;
    }

    /** Lets the main looper, the clock and background tasks run for about the given time. */
    public static void settle(long millis) throws InterruptedException {
        // Each round sleeps 20 ms of real time so background threads can work, then moves the
        // looper clock 100 ms; settle(1500) makes 75 rounds, about 1.5 s real and 7.5 s of looper
        // time.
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
            // Stops early when nothing was started or when the intent names no component.
            if (next == null || next.getComponent() == null) break;
            try {
                // Builds the activity from the class named in the intent and runs it through setup
                // with that intent attached.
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
