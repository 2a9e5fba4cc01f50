/*
 * Robolectric tests of the launch path against the Backend that AppRun.prepare returns before each
 * test. The splash screen must lead to a dashboard filled with news, and later launches branch on
 * stored consent and stored topics. A first start must report the install referrer to the backend
 * exactly once. Tests build SplashActivity and let AppRun.follow walk the activities it starts.
 * They then check the resulting screen or read what the app sent from the backend's in-memory db
 * tables, such as topics and log.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.List;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch, from the launcher activity to the feed; the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Context ctx;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The backend is kept so tests can read what the app sent through backend.api.db.
        backend = AppRun.prepare(ctx);
    }

    @Test
    public void launchReachesTheDashboardFilledFromTheBackend() throws Exception {
        Activity a = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4);
        assertEquals(DashboardActivity.class, a.getClass());
        RecyclerView list = a.findViewById(R.id.newsListRecyclerView);
        assertTrue(list.getAdapter().getItemCount() > 1);
    }

    @Test
    public void laterLaunchesSubscribeTopicsOrFollowTheEditionTopicsFirst() throws Exception {
        // Following the first launch one step leaves consent accepted, which makes the later
        // launches take the other branches.
        AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 1);
        assertTrue(Tools.isAcceptConsent(ctx));
        Activity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This second launch is not followed. Its next started activity must already be the
        // dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // The second launch must also have subscribed topic_3_3 on the FirebaseMessaging instance
        // used under test.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("topic_3_3"));
        // Clearing the stored topics makes the third launch follow the edition's topics before it
        // reaches the dashboard.
        DBS.clearTopicsGo();
        Activity third = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 1);
        assertEquals(DashboardActivity.class, third.getClass());
        // Every row of the backend's topics table must now be followed locally.
        assertEquals(backend.api.db.get("topics").size(), DBS.getInstance(ctx).followedTopics().size());
    }

    @Test
    public void firstStartSendsTheInstallReferrerOnce() throws Exception {
        // The store's package, its referrer service and the bind action are registered with the
        // shadow package manager, so binding by that action can resolve a service.
        ComponentName store = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo play = new PackageInfo();
        play.packageName = store.getPackageName();
        play.versionCode = 80837300;
        shadowOf(ctx.getPackageManager()).installPackage(play);
        shadowOf(ctx.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(ctx.getPackageManager()).addIntentFilterForService(store, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store);
        // Binding this intent yields the stub below. Its c answers with a fixed referrer string
        // and a fixed install-begin value in seconds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, store,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle b) {
                        Bundle r = new Bundle();
                        r.putString("install_referrer", "utm_source=campaign");
                        r.putLong("install_begin_timestamp_seconds", 1700000000L);
                        return r;
                    }
                });
        // The app is started twice. The first start sends the referrer and the second must not
        // send it again.
        AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits for the asynchronous request to reach the backend before its log is read.
        AppRun.settle(1000);
        // Only log rows whose script is new_install count. A count of exactly one proves the
        // second start skipped the report.
        List<JSONObject> sent = backend.api.db.get("log").stream().filter(r -> r.optString("script").equals("new_install")).collect(Collectors.toList());
        assertEquals(1, sent.size());
        assertEquals("utm_source=campaign", sent.get(0).getString("referrerUrl"));
    }
}
