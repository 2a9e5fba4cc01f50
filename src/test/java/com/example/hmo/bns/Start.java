/*
 * Runs the app's launch as one Robolectric test from a plain main method. main sets two system
 * properties and has JUnitCore run Launch. Launch prepares the app through AppRun and builds the
 * activity named by the package manager's launch intent. It follows the activities that one
 * starts, prints the view tree and any showing dialog, and saves a screenshot to the path main
 * stored. The process exits with 0 only when the test passed.
 */
package com.example.hmo.bns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under Robolectric: starts the backend stand-in, points the app at it,
 * launches the manifest's launcher activity, follows the activities it starts, prints what the
 * screen shows and writes a PNG of it.
 * Usage: mvn -q test-compile exec:java  (or: java -cp <test class path> com.example.hmo.bns.Start [out.png])
 */
public final class Start {
    public static void main(String[] args) {
        // A default is set only when the property is unset, so a -D value given on the command
        // line is kept.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Passed through a system property because JUnit creates Launch itself and cannot hand it
        // main's arguments. With no argument the PNG goes to target/screen.png.
        System.setProperty("start.png", args.length > 0 ? args[0] : "target/screen.png");
        Result r = new JUnitCore().run(Request.aClass(Launch.class));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // Each failure's stack trace is printed first. Exit status 1 on any failure lets a calling
        // script see that the launch broke.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes views render real pixels, which the screenshot below depends on.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            // Runs before the launcher activity is built, so whatever prepare configures is
            // already in place when that activity's onCreate runs.
            AppRun.prepare(ctx);
            // Resolved from the manifest instead of naming a class, so it works for whichever
            // activity declares the launcher category.
            Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            // The activity that follow returns, not the launcher itself, is the one whose class,
            // title and views are reported below.
            Activity a = AppRun.follow(Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                    .setup().get(), 6);

            StringBuilder sb = new StringBuilder("== " + ctx.getPackageName() + " / " + a.getClass().getName()
                    + " title=\"" + a.getTitle() + "\"\n");
            Screens.dump(Screens.decor(a), sb, "");
            // A dialog has its own window outside the activity's decor, so it is dumped
            // separately, and only while it is still showing.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                sb.append("== dialog\n");
                Screens.dump(d.getWindow().getDecorView(), sb, "");
            }
            System.out.print(sb);
            // Taken through the instrumentation's UiAutomation rather than by drawing a single
            // view.
            Bitmap shot = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
            String out = System.getProperty("start.png");
            try (FileOutputStream o = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value 100 has no effect. try-with-resources
                // closes the file even if compress throws.
                shot.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("== screenshot " + shot.getWidth() + "x" + shot.getHeight() + " -> " + out);
        }
    }
}
