package com.example.hmo.bns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    private Context ctx;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
    }

    private Activity open(int id, boolean video) throws Exception {
        News n = new News();
        n.setId(id);
        n.setVideo(video);
        Intent i = new Intent(ctx, Tools.classTogo(n)).putExtra("news", n);
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Tools.classTogo(n), i).setup().get();
        AppRun.settle(2000);
        return a;
    }

    @Test
    public void explore() throws Exception {
        Activity a = open(1, false);
        StringBuilder sb = new StringBuilder();
        Screens.dump(Screens.decor(a), sb, "");
        System.out.println("TREE\n" + sb);
        a = open(6, true);
        sb = new StringBuilder();
        Screens.dump(Screens.decor(a), sb, "");
        System.out.println("TREE2\n" + sb);
    }
}
