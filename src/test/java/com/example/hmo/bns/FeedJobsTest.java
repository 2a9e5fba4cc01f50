/*
 * Robolectric tests that drive the dashboard feed and its neighbouring screens against the backend
 * that AppRun.prepare returns, then compare what the screens show with that backend's in-memory
 * tables (backend.api.db, a map from table name to JSONObject rows). Tests edit those tables
 * before building an activity, because the activity reads the backend while it starts. The helpers
 * turn the screens into comparable lists. titles() and types() read the adapter's newsItems,
 * seeded() derives the expected newest-first order from the news table, and row() forces a layout
 * so a position has a clickable view holder. Waits go through AppRun.settle, and until() polls for
 * at most 50 rounds.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feed and its tabs, navigation, source proposals, update and rate prompts. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * The Robolectric application, fetched again before each test.
     */
    private Context ctx;
    /**
     * Tests edit backend.api.db directly to set up rows and read back what the app sent, such as
     * the "log" table.
     */
    private Backend backend;

    /**
     * Runs before every test, so each one starts from whatever AppRun.prepare sets up for this
     * application.
     */
    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
    }

    /**
     * setup() takes the activity through create, start and resume; the 2000 ms settle afterwards
     * gives its startup loads time to reach newsItems before a test reads them.
     */
    private DashboardActivity dashboard() throws Exception {
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AppRun.settle(2000);
        return d;
    }

    /**
     * Checks done up to 50 times with a 200 ms settle between checks, so about 10 s of settled
     * time at most; it returns quietly on timeout, which is why callers assert the same condition
     * again to get a real failure.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) AppRun.settle(200);
    }

    /**
     * Keeps only news rows, skipping those of view type 2022, in adapter order, so the result
     * lines up with seeded() for the same filter.
     */
    private static List<String> titles(DashboardActivity d) {
        return d.newsItems.stream().filter(n -> n.isNews() && n.getViewType() != 2022).map(News::getTitle).collect(Collectors.toList());
    }

    /**
     * Every row's view type, non-news rows included, in adapter order.
     */
    private static List<Integer> types(DashboardActivity d) {
        return d.newsItems.stream().map(News::getViewType).collect(Collectors.toList());
    }

    /**
     * Sorts by time, largest first: rows with times 300, 100 and 200 come out as 300, 200, 100;
     * optLong gives 0 for a missing time, so such rows sort last.
     */
    private List<String> seeded(Predicate<JSONObject> p) {
        return backend.api.db.get("news").stream().filter(p).sorted((a, b) -> Long.compare(b.optLong("time"), a.optLong("time")))
                .map(n -> n.optString("title")).collect(Collectors.toList());
    }

    /**
     * Rows of the backend's "log" table whose script field equals script, in insertion order.
     */
    private List<JSONObject> log(String script) {
        return backend.api.db.get("log").stream().filter(r -> r.optString("script").equals(script)).collect(Collectors.toList());
    }

    /**
     * Pops the next intent started from a; a test that calls it when nothing was started fails
     * with an exception instead of an assertion.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * In a RecyclerView a view holder exists only for a laid-out child, so the list is scrolled,
     * measured at exactly 2000 px wide and at most 2000 px high, and laid out before the holder at
     * pos is looked up.
     */
    private static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Lets the drawer slide as the frames drawn meanwhile move it. */
    private static void slide(DrawerLayout drawer) throws InterruptedException {
        // Ten rounds of a 100 ms settle each followed by computeScroll, which steps the drawer's
        // open or close animation forward.
        for (int i = 0; i < 10; i++) {
            AppRun.settle(100);
            drawer.computeScroll();
        }
    }

    /** Taps the fixed tab that shows this label. */
    private static void tapLabel(DashboardActivity d, int label) {
        // Each fixed tab is a ViewGroup whose first child is the TextView with its label; every
        // tab whose label matches is clicked, not just the first.
        ViewGroup tabs = d.findViewById(R.id.roottabnavigation);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            if (((TextView) tab.getChildAt(0)).getText().toString().equals(d.getString(label))) tab.performClick();
        }
    }

    /** Taps the strip tab with this title; "" is the edit entry at its end. */
    private static void tapTab(DashboardActivity d, String title) {
        // Each strip row goes through row() so it has a view before its title is read.
        RecyclerView strip = d.findViewById(R.id.tabslist);
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            View r = row(strip, i);
            TextView t = r.findViewById(R.id.tab_title);
            // A row whose title view is not VISIBLE matches only the empty title, which is how ""
            // reaches the edit entry.
            if (t.getVisibility() == View.VISIBLE ? title.equals(t.getText().toString()) : title.isEmpty()) {
                r.performClick();
                return;
            }
        }
        // No row matched: the strip has no tab with this title.
        throw new AssertionError("no tab " + title);
    }

    private static List<String> strip(DashboardActivity d) {
        RecyclerView strip = d.findViewById(R.id.tabslist);
        List<String> l = new java.util.ArrayList<>();
        // Reads each row's title text whether or not the view is visible, so the edit entry adds
        // its own text, "" in the expected lists.
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) l.add(((TextView) row(strip, i).findViewById(R.id.tab_title)).getText().toString());
        return l;
    }

    private JSONObject news(int id, String title, long time) throws Exception {
        // A news row in the backend table's shape, always with source 1, topic 3, image news1.png
        // and empty text.
        return new JSONObject().put("id", id).put("title", title).put("text", "").put("image", "news1.png").put("source", 1)
                .put("topic", 3).put("time", time);
    }

    @Test
    public void tabsLoadTheirListsFromTheBackend() throws Exception {
        // Follows one activity start from the splash screen to reach the dashboard.
        DashboardActivity d = (DashboardActivity) AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 1);
        // The opening feed shows every seeded title, possibly with more rows around them.
        assertTrue(titles(d).containsAll(seeded(n -> true)));
        // The breaking tab must show exactly the rows flagged breaking = 1, newest first.
        List<String> breaking = seeded(n -> n.optInt("breaking") == 1), all = seeded(n -> true);
        tapLabel(d, R.string.breaking_news_option);
        until(() -> titles(d).equals(breaking));
        assertEquals(breaking, titles(d));
        d.findViewById(R.id.latest_button).performClick();
        until(() -> titles(d).equals(all));
        assertEquals(all, titles(d));
        // The Markets tab is expected to list exactly these two titles, in this order.
        tapTab(d, "Markets");
        List<String> markets = List.of("Markets close higher on energy shares", "Port expands container terminal");
        until(() -> titles(d).equals(markets));
        assertEquals(markets, titles(d));
    }

    /** Scrolls the feed to its end as a reader does, so the next page loads. */
    private static void scrollDown(DashboardActivity d) throws InterruptedException {
        // Jumping to the last adapter position is what brings up the next page; the 1000 ms settle
        // lets it arrive.
        RecyclerView list = d.findViewById(R.id.newsListRecyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle(1000);
    }

    @Test
    public void feedPagesWithoutRepeatsAndRefreshes() throws Exception {
        List<JSONObject> rows = backend.api.db.get("news");
        long now = System.currentTimeMillis() / 1000;
        // Twelve extra rows, each 60 s older than the one before, starting 30000 s back (row 0 at
        // now − 30000, row 11 at now − 30660), so the feed has more than one page.
        for (int i = 0; i < 12; i++) rows.add(news(100 + i, "Extra " + i, now - 30000 - i * 60));
        DashboardActivity d = dashboard();
        d.findViewById(R.id.latest_button).performClick();
        // The first page holds 10 news titles.
        until(() -> titles(d).size() == 10);
        // The next page is fetched in the background; the list that the adapter reads changes
        // only when the main looper runs again.
        int shown = d.newsItems.size();
        RecyclerView list = d.findViewById(R.id.newsListRecyclerView);
        // Scrolling to the end triggers the next page load.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Runs only 100 ms of the main looper, enough to start the fetch but no more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Sleeps the test thread up to 100 × 20 ms without running the looper; if the background
        // fetch wrote into newsItems directly, the size would change here.
        for (int i = 0; i < 100 && d.newsItems.size() == shown; i++) Thread.sleep(20);
        assertEquals(shown, d.newsItems.size());
        AppRun.settle(500);
        // Once the looper runs again, the new page is in the list.
        assertTrue(d.newsItems.size() > shown);
        List<String> all = seeded(n -> true);
        // Up to five more scrolls, stopping as soon as the feed equals the full seeded order with
        // no repeats.
        for (int i = 0; i < 5 && !titles(d).equals(all); i++) scrollDown(d);
        assertEquals(all, titles(d));

        // Timed now, this row is newer than all others, so it must come first after a refresh.
        rows.add(news(200, "Just in", now));
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it does what a pull gesture would do.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(d.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        until(() -> titles(d).get(0).equals("Just in"));
        assertEquals("Just in", titles(d).get(0));
    }

    @Test
    public void cachedNewsShowWhenTheBackendIsDownAndBlocksFollowTheirSettings() throws Exception {
        // Empty titles are dropped from the online list before it is compared with the offline
        // one.
        List<String> online = titles(dashboard());
        online.removeIf(String::isEmpty);
        // With the backend stopped, the second dashboard can only show what the first one stored.
        backend.stop();
        DashboardActivity offline = dashboard();
        assertEquals(online, titles(offline));
        // The error block stays hidden because cached rows are shown.
        assertEquals(View.GONE, offline.findViewById(R.id.error_block).getVisibility());

        // A fresh AppRun.prepare gives the next dashboard a backend to load from again.
        AppRun.prepare(ctx);
        DashboardActivity d = dashboard();
        scrollDown(d);
        // With the blocks' settings at their defaults, the feed opens with a view type 2022 row
        // and also holds 2021 and 2025 rows.
        assertEquals(2022, (int) types(d).get(0));
        assertTrue(types(d).contains(2021));
        assertTrue(types(d).contains(2025));
        // Settings 888 and 88 are switched off in the local DBS database before the next dashboard
        // starts.
        for (int id : new int[]{888, 88}) {
            Setting off = new Setting();
            off.setId(id);
            off.setActive(false);
            DBS.getInstance(ctx).updateSetting(off);
        }
        DashboardActivity plain = dashboard();
        scrollDown(plain);
        // With those settings off, only the 2021 row type stays in the feed.
        assertTrue(types(plain).contains(2021));
        assertFalse(types(plain).contains(2022));
        assertFalse(types(plain).contains(2025));
    }

    @Test
    public void spammerFlaggedAtSignInIsLoggedOutWithTheSuspendedNotice() throws Exception {
        // The second user row is flagged spammer = 1 before sign-in, so the backend reports the
        // flag during login.
        backend.api.db.get("users").get(1).put("spammer", 1);
        // Static account hooks that the Google and Firebase sign-in flow reads; the finally block
        // clears them so other tests start signed out.
        GoogleSignIn.setAccount(new GoogleSignInAccount("token"));
        FirebaseAuth.setUser(new FirebaseUser("Omar", "omar@example.com", Uri.parse("http://127.0.0.1/p.png"), null));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.sign_in_google).performClick();
            // Hands the Google sign-in intent back with RESULT_OK, as if the account chooser had
            // returned.
            shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            AppRun.settle(3000);
            Intent suspended = null;
            // Drains every intent the login screen started and keeps the last one carrying
            // isSpammer = "yes".
            for (Intent i = shadowOf(login).getNextStartedActivity(); i != null; i = shadowOf(login).getNextStartedActivity())
                if ("yes".equals(i.getStringExtra("isSpammer"))) suspended = i;
            // The flagged account must not remain stored as the current user.
            assertNull(User.getUser(ctx, false));
            // The dashboard started with that intent must show the locked-account notice.
            Robolectric.buildActivity(DashboardActivity.class, suspended).setup();
            AppRun.settle(1000);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals(ctx.getString(R.string.your_account_has_been_locked), ((TextView) notice.findViewById(R.id.messageText)).getText().toString());
        } finally {
            GoogleSignIn.setAccount(null);
            FirebaseAuth.setUser(null);
        }
    }

    @Test
    public void tabPreferencesReorderAndShowTopicTabsOnTheDashboard() throws Exception {
        DashboardActivity d = dashboard();
        // The empty title selects the edit entry at the end of the strip, which opens the tab
        // preferences screen.
        tapTab(d, "");
        Activity prefs = AppRun.follow(d, 1);
        RecyclerView list = prefs.findViewById(R.id.tabslist);
        // Waits for all 11 preference rows before toggling any of them.
        until(() -> list.getAdapter().getItemCount() == 11);
        for (int i = 0; i < 11; i++) {
            View r = row(list, i);
            String title = ((TextView) r.findViewById(R.id.tab_title)).getText().toString();
            // Tapping tab_display flips whether Health, Sport and the videos tab are shown on the
            // dashboard.
            if (List.of("Health", "Sport", ctx.getString(R.string.video_options)).contains(title)) r.findViewById(R.id.tab_display).performClick();
        }
        // Drags the row at position 4 to the top; afterwards the fil_actu tab must be first.
        drag((TabPreferencesActvity) prefs, list, 4, 0);
        assertEquals(ctx.getString(R.string.fil_actu_option), ((TextView) row(list, 0).findViewById(R.id.tab_title)).getText().toString());
        // Leaving the preferences screen returns to a new dashboard that reads the saved order.
        prefs.onBackPressed();
        DashboardActivity again = (DashboardActivity) AppRun.follow(prefs, 1);
        // the Sport topic (id 6) stays shown though the Videos tab is hidden, and the fixed tabs keep their dragged order
        assertEquals(List.of(ctx.getString(R.string.fil_actu_option), "Markets", ctx.getString(R.string.for_you), ctx.getString(R.string.trending_option),
                ctx.getString(R.string.local_news_option), ctx.getString(R.string.breaking_news_option), "Health", "Sport", ""), strip(again));
    }

    /** The drag as the touch helper reports it: moves over each row up to the target, then the drop. */
    private static void drag(TabPreferencesActvity prefs, RecyclerView list, int from, int to) throws Exception {
        // ItemTouchHelper keeps its callback in the private field mCallback; calling it directly
        // replays the drag without touch events.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) f.get(prefs.itemTouchHelper);
        // The holder is taken from the list's current layout, so from must be a position that is
        // laid out.
        RecyclerView.ViewHolder held = list.findViewHolderForAdapterPosition(from);
        // Moves the held row up one place per onMove, each time past the row just above it; the
        // loop only ends once onMove has shifted the held row to position to, and with from ≤ to
        // it does not run at all.
        while (held.getAdapterPosition() > to) {
            cb.onMove(list, held, list.findViewHolderForAdapterPosition(held.getAdapterPosition() - 1));
            AppRun.settle(100);
        }
        // clearView is the drop, the point where the new order is taken as final.
        cb.clearView(list, held);
    }

    @Test
    public void drawerMenuBottomBarAndBadgesFollowTheAccount() throws Exception {
        DashboardActivity out = dashboard();
        RecyclerView menu = out.findViewById(R.id.menuListRecyclerView);
        // Signed out, the drawer menu has one row, and it opens Settings.
        assertEquals(1, menu.getAdapter().getItemCount());
        row(menu, 0).findViewById(R.id.row).performClick();
        assertEquals(SettingsActivity.class.getName(), next(out));

        // From here on a signed-in account is stored; the notification below is addressed to user
        // 1 from user 2 and is unseen.
        AppRun.signIn(ctx, "sara@example.com");
        backend.api.db.computeIfAbsent("notifications", k -> new java.util.ArrayList<>())
                .add(new JSONObject().put("id", 1).put("to", 1).put("from", 2).put("type", 1).put("seen", 0));
        DashboardActivity in = dashboard();
        // Signed in, the drawer menu grows to 11 rows.
        assertEquals(11, ((RecyclerView) in.findViewById(R.id.menuListRecyclerView)).getAdapter().getItemCount());
        // The badge shows the count of unseen notifications, 1 here.
        assertEquals("1", ((TextView) in.findViewById(R.id.numberOfnotifs)).getText().toString());
        assertEquals(View.VISIBLE, in.findViewById(R.id.numberOfnotifs).getVisibility());
        assertTrue(in.findViewById(R.id.menu).isShown());
        in.findViewById(R.id.menu).performClick();
        AppRun.settle(1500);
        // The menu button opens a dialog listing the same 11 rows.
        assertEquals(11, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.menuList)).getAdapter().getItemCount());
        DrawerLayout drawer = in.findViewById(R.id.navDrawer);
        // The profile photo toggles the drawer: one tap opens it, the next closes it.
        in.findViewById(R.id.userPhoto).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        in.findViewById(R.id.userPhoto).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // bar and screens are parallel arrays: each bottom-bar button must start the activity at
        // the same index and pass app = "ok".
        int[] bar = {R.id.btnNews, R.id.newpost, R.id.thewall, R.id.notifs};
        Class<?>[] screens = {DashboardActivity.class, NewPostActivity.class, PostsActivity.class, NotificationActivity.class};
        for (int i = 0; i < bar.length; i++) {
            assertTrue(in.findViewById(bar[i]).isShown());
            in.findViewById(bar[i]).performClick();
            Intent started = shadowOf(in).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("ok", started.getStringExtra("app"));
        }
    }

    @Test
    public void localTabWithoutCityOffersCityChoiceAndSourceProposal() throws Exception {
        DashboardActivity d = dashboard();
        // With no city chosen, the local tab shows the error block, and its retry button offers
        // the city choice.
        tapLabel(d, R.string.local_news_option);
        until(() -> d.findViewById(R.id.error_block).getVisibility() == View.VISIBLE);
        assertEquals(ctx.getString(R.string.selectyourcity), ((TextView) d.findViewById(R.id.tryagain_btn)).getText().toString());
        d.findViewById(R.id.btn_propose_source).performClick();
        AppRun.settle(300);
        Dialog form = ShadowDialog.getLatestDialog();
        // Sending an empty form only shows the fill-in toast.
        form.findViewById(R.id.send).performClick();
        assertEquals(ctx.getString(R.string.pleasefillthefeild), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.message)).setText("Eastern Gazette, https://gazette.example");
        form.findViewById(R.id.send).performClick();
        AppRun.settle(1000);
        // The filled form reaches the backend as a "proposesource" log row carrying the typed
        // text.
        assertEquals("Eastern Gazette, https://gazette.example", log("proposesource").get(0).optString("msg"));
        d.findViewById(R.id.tryagain_btn).performClick();
        // The retry button, labelled for city choice, opens LocationActivity.
        assertEquals(LocationActivity.class.getName(), next(d));
    }

    private boolean reviewAsked() {
        // Looks for a started service bound with the Play Store's in-app review action, which is
        // how a review request appears to Robolectric.
        return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE".equals(i.getAction()));
    }

    @Test
    public void updatePromptAndPlayReviewFollowTheirVersionAndTimes() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Remote config reports "101020" for checkforupdate; the finally block clears it so other
        // tests see no update.
        FirebaseRemoteConfig.setFetched("checkforupdate", "101020");
        try {
            // A join time a day in the future: the dashboard shows the update dialog and requests
            // no review.
            Tools.joinedapp(ctx, now + 86400);
            dashboard();
            assertFalse(reviewAsked());
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(ctx.getString(R.string.update_available), ((TextView) d.findViewById(R.id.messageText)).getText().toString());
            d.findViewById(R.id.okBtn).performClick();
            // After OK on the update dialog, isafter24hclickupdate reads false.
            assertFalse(Tools.isafter24hclickupdate(ctx));
            ShadowDialog.reset();
            // A join time in the past: the dashboard shows no dialog and requests a review.
            Tools.joinedapp(ctx, now - 1);
            dashboard();
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(reviewAsked());
        } finally {
            FirebaseRemoteConfig.setFetched("checkforupdate", null);
        }
    }

    @Test
    public void notDeservedFormIsSentOnlyWithAMessage() throws Exception {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        AppRun.settle(1000);
        RecyclerView options = more.findViewById(R.id.settingsListRecyclerView);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View r = row(options, i);
            // Clicks the row whose option_title reads Support_us, then stops searching.
            if (((TextView) r.findViewById(R.id.option_title)).getText().toString().equals(ctx.getString(R.string.Support_us))) {
                r.findViewById(R.id.cview).performClick();
                break;
            }
        }
        AppRun.settle(500);
        // Answering no on the first dialog opens the message form.
        ShadowDialog.getLatestDialog().findViewById(R.id.noBtn).performClick();
        AppRun.settle(500);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.findViewById(R.id.send).isShown());
        form.findViewById(R.id.send).performClick();
        assertEquals(ctx.getString(R.string.pleasefillthefeild), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.message)).setText("Too many ads");
        form.findViewById(R.id.send).performClick();
        AppRun.settle(1000);
        // Exactly one "notdeserve" row is logged, and only after a message was typed.
        assertEquals(1, log("notdeserve").size());
        assertEquals("Too many ads", log("notdeserve").get(0).optString("msg"));
    }
}
