/*
 * Robolectric tests of the single-story widget, the list widget and the periodic missed-news
 * worker against the Backend from AppRun.prepare. The Host shadow routes provider-wide updates to
 * the created widgets, so host.getViewFor shows what each provider last pushed. tap and hostList
 * play the launcher's part for clicks and for list rows. The worker tests run the enqueued unique
 * work by hand through runDueWork, then read the posted notifications and the backend's log.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import androidx.work.WorkInfo;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Single-story widget, list widget, missed-news worker. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetWorkerJobsTest.Host.class)
public class WidgetWorkerJobsTest {
    /** The widget host as the system's widget service runs it: an update by provider reaches its widgets, an invalid id is ignored. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Expands the provider into its widget ids, so every widget of that provider receives
            // the views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void updateAppWidget(int id, RemoteViews views) {
            if (id != AppWidgetManager.INVALID_APPWIDGET_ID) super.updateAppWidget(id, views);
        }
    }

    private Application ctx;
    private Backend backend;
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
        // host is the shadow of the real manager, so createWidget and getViewFor act on the
        // widgets the providers update.
        host = shadowOf(AppWidgetManager.getInstance(ctx));
        // allNews and currentTopic are static, so without this reset they would carry stories and
        // position from one test into the next.
        NewsWidgetProvider.allNews.clear();
        NewsWidgetProvider.currentTopic = 0;
        CollectionWidget.allNews.clear();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The widget laid out on the 320-wide screen: the view is shown there with a size. */
    private void assertShown(int widget, int view) {
        View w = host.getViewFor(widget), v = w.findViewById(view);
        // Width is exactly 320 and height is unspecified, so the widget takes the height its
        // content needs.
        w.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        w.layout(0, 0, w.getMeasuredWidth(), w.getMeasuredHeight());
        // Walks from the view up to the widget root, so a visible view inside a hidden parent
        // still fails.
        for (View p = v; p != w; p = (View) p.getParent()) assertEquals(View.VISIBLE, p.getVisibility());
        // A zero width or height fails too, since a view collapsed to nothing cannot be tapped.
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
    }

    private View tap(int widget, int view) throws Exception {
        assertShown(widget, view);
        // After the click settles, the root is read again, so callers see the views as they are
        // after the provider's update.
        host.getViewFor(widget).findViewById(view).performClick();
        AppRun.settle(1500);
        return host.getViewFor(widget);
    }

    private void addBreakingStory(int id, String title) throws Exception {
        // Copies the first news row through its JSON text so the copy shares no objects with it.
        // The copy gets a new id, a new title and the current time in seconds.
        backend.api.db.get("news").add(new JSONObject(backend.api.db.get("news").get(0).toString())
                .put("id", id).put("title", title).put("time", System.currentTimeMillis() / 1000));
    }

    @Test
    public void singleStoryWidgetShowsBreakingStoriesAndItsButtonsWork() throws Exception {
        int w = host.createWidget(NewsWidgetProvider.class, R.layout.widgetlayout);
        AppRun.settle(2000);
        View v = host.getViewFor(w);
        assertEquals("City council opens new public park", text(v, R.id.textViewContentRow));
        assertEquals("Riyadh Daily", text(v, R.id.sourceName));
        assertEquals("12 minutes ago", text(v, R.id.timeAgo));
        // Next and then previous must return to the first story, so the provider keeps its place
        // among the stories between clicks.
        assertEquals("Heat wave expected this weekend", text(tap(w, R.id.widget_next), R.id.textViewContentRow));
        assertEquals("City council opens new public park", text(tap(w, R.id.widget_previous), R.id.textViewContentRow));
        addBreakingStory(50, "Storm warning for the coast");
        // Refresh reloads from the backend, and story 50, added just before, must now be shown.
        assertEquals("Storm warning for the coast", text(tap(w, R.id.widget_refresh_btn), R.id.textViewContentRow));
        // The bottom zone must open the shown story, 50, in ReadNewsActivity through the
        // application context.
        tap(w, R.id.zonebottom);
        Intent read = shadowOf(ctx).getNextStartedActivity();
        assertEquals(ReadNewsActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(50, ((News) read.getSerializableExtra("news")).getId());
        // The app-name label must start the app at SplashActivity.
        tap(w, R.id.widget_app_name);
        assertEquals(SplashActivity.class.getName(), shadowOf(ctx).getNextStartedActivity().getComponent().getClassName());
    }

    /** Plays the list host: binds WidgetService for the widget, asks its rows off the main thread and lays them out in the list. */
    private ListView hostList(int w) throws Exception {
        ListView list = host.getViewFor(w).findViewById(R.id.listViewWidget);
        // The factory is obtained as the launcher would get it, by binding WidgetService with the
        // widget id as an extra.
        RemoteViewsService.RemoteViewsFactory f = Robolectric.setupService(WidgetService.class)
                .onGetViewFactory(new Intent(ctx, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, w));
        f.onCreate();
        // onDataSetChanged runs before getCount, the order a host calls them in.
        f.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < f.getCount(); i++) {
            int p = i;
            // Each row is built on a new single-thread executor and awaited with get, so rows are
            // built off the main thread and still come in order.
            RemoteViews rv = Executors.newSingleThreadExecutor().submit(() -> f.getViewAt(p)).get();
            // Marks the row as a collection child, as a list host does, so its fill-in click
            // intents apply to the row.
            rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
            rows.add(rv.apply(ctx, list));
        }
        // The adapter returns the prebuilt row views instead of inflating any. The layout id 0 it
        // is given is never used.
        list.setAdapter(new ArrayAdapter<View>(ctx, 0, rows) {
            @Override
            public View getView(int p, View c, ViewGroup g) {
                return getItem(p);
            }
        });
        // Measuring and laying the list out at 480 by 1600 creates its child views, so
        // getChildCount counts the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void listWidgetListsBreakingStoriesOpensOneAndRefreshes() throws Exception {
        int w = host.createWidget(CollectionWidget.class, R.layout.collection_widget);
        AppRun.settle(2000);
        ListView list = hostList(w);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Heat wave expected this weekend", text(row, R.id.title_news));
        assertEquals("Riyadh Daily", text(row, R.id.sourcename));
        assertNotNull(((ImageView) row.findViewById(R.id.widgetBg)).getDrawable());
        row.findViewById(R.id.title_news).performClick();
        AppRun.settle(500);
        Intent read = shadowOf(ctx).getNextStartedActivity();
        assertEquals(ReadNewsActivity.class.getName(), read.getComponent().getClassName());
        // Tapping the second row's title must open ReadNewsActivity with that row's story, id 9.
        assertEquals(9, ((News) read.getSerializableExtra("news")).getId());
        addBreakingStory(50, "Storm warning for the coast");
        tap(w, R.id.widget_refresh_btn);
        // Refresh is checked through a freshly built factory, and story 50 must now be first.
        assertEquals("Storm warning for the coast", text(hostList(w).getChildAt(0), R.id.title_news));
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Runs the scheduled work as its job does once its period and the worker's 9000 s gap are over. */
    private void runDueWork() throws Exception {
        // Moving timelocalnotif back by 9001 puts the last local notification more than the
        // worker's 9000 s gap in the past.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt("timelocalnotif", Tools.gettimelocalnotif(ctx) - 9001).commit();
        WorkManagerImpl wm = WorkManagerImpl.getInstance(ctx);
        // Takes the first work under the unique name. It must already be enqueued, by the
        // dashboard or by scheduleWork.
        String id = wm.getWorkInfosForUniqueWork(DashboardActivity.tagworker).get().get(0).getId().toString();
        // Setting the last enqueue time to 0 makes the periodic work due at once. The database
        // write runs on another thread and is awaited.
        Executors.newSingleThreadExecutor().submit(() -> wm.getWorkDatabase().workSpecDao().setLastEnqueuedTime(id, 0)).get();
        // A token for generation 0 of the work starts it directly instead of waiting for the
        // scheduler.
        wm.startWork(new StartStopToken(new WorkGenerationalId(id, 0)));
        AppRun.settle(1500);
    }

    private static void settleUntil(BooleanSupplier done) throws Exception {
        // Polls up to 100 times with 200 ms of settling each, about 20 s, and returns quietly if
        // the condition never holds. Callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) AppRun.settle(200);
    }

    private boolean logged(String script) {
        List<JSONObject> log = backend.api.db.get("log");
        // A missing log table counts as nothing logged.
        return log != null && log.stream().anyMatch(r -> r.optString("script").equals(script));
    }

    @Test
    public void dashboardSchedulesTheWorkerThatPostsTheMissedStory() throws Exception {
        AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4);
        List<WorkInfo> work = WorkManagerImpl.getInstance(ctx).getWorkInfosForUniqueWork(DashboardActivity.tagworker).get();
        // Reaching the dashboard only enqueues the work, so nothing can have been posted yet.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(posted().isEmpty());
        runDueWork();
        settleUntil(() -> !posted().isEmpty());
        Notification n = posted().get(0);
        assertEquals("City council opens new public park", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ReadNewsActivity.class.getName(), open.getComponent().getClassName());
        // The notification must open story 1, and that id also becomes the stored last-notified
        // news.
        assertEquals("1", open.getStringExtra("id"));
        assertEquals(1, Tools.getNewsNotif(ctx));
        // The deletefcmworker entry shows the worker's request reached the backend.
        assertTrue(logged("deletefcmworker"));
    }

    @Test
    public void workerPostsNothingWhenNotDueInDoNotDisturbOrWithNothingNew() throws Exception {
        // The last-notified id is reset to 0, and scheduling the work alone must post nothing.
        Tools.setNewsNotif(ctx, 0);
        DashboardActivity.scheduleWork(DashboardActivity.tagworker);
        AppRun.settle(2000);
        assertTrue(posted().isEmpty());
        // getSettings loads the settings before getSetting(6) reads one of them.
        Setting.getSettings(ctx);
        // With setting 6 active, a due run must post nothing.
        Setting.getSetting(6).updateActive(true, ctx);
        runDueWork();
        assertTrue(posted().isEmpty());
        Setting.getSetting(6).updateActive(false, ctx);
        // With no news on the backend the worker still contacts it, as the deletefcmworker entry
        // shows, yet it must post nothing.
        backend.api.db.get("news").clear();
        runDueWork();
        settleUntil(() -> logged("deletefcmworker"));
        assertTrue(logged("deletefcmworker"));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void laterDashboardStartKeepsTheScheduleAndTheLastNotifiedStory() throws Exception {
        // The last-notified id 7 must survive a later dashboard start while the work is already
        // scheduled.
        Tools.setNewsNotif(ctx, 7);
        DashboardActivity.scheduleWork(DashboardActivity.tagworker);
        AppRun.settle(1000);
        Robolectric.buildActivity(DashboardActivity.class).setup();
        AppRun.settle(1000);
        assertEquals(7, Tools.getNewsNotif(ctx));
    }
}
