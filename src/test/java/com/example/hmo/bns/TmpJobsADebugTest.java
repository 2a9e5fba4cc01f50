package com.example.hmo.bns;

import android.content.Context;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.tools.Tools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpJobsADebugTest {
    @Test
    public void t() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AppRun.prepare(ctx);
        Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AppRun.settle(3000);
        System.out.println("DBG topics " + Topic.getAllTopicsWithScore(ctx, 10, 1, 0, Tools.defaultEdition(ctx), Tools.defaultLocal(ctx)).size());
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            AppRun.settle(1000);
            StringBuilder sb = new StringBuilder("DBG types ");
            for (News n : d.newsItems) sb.append(n.getViewType()).append(',');
            System.out.println(sb);
        }
    }
}
