package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the launch, from the launcher activity to the feed. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        AppRun.prepare(ctx);
    }

    @Test
    public void launchReachesTheDashboardFilledFromTheBackend() throws Exception {
        Activity a = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4);
        assertEquals(DashboardActivity.class, a.getClass());
        RecyclerView list = a.findViewById(R.id.newsListRecyclerView);
        assertTrue(list.getAdapter().getItemCount() > 1);
    }
}
