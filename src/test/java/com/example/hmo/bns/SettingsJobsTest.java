/*
 * Drives the More tab and the settings screen through Robolectric against a prepared backend with
 * a signed-in user. Each action is checked in up to three places: the views, the local state read
 * back through Setting and Tools, and the user record in backend.api.db. Each test builds its
 * activity, clicks rows, then calls AppRun.settle so background work and main-looper posts finish
 * before it asserts. The static helpers row, settingRow and openSetting turn a setting id into a
 * bound row view or its dialog, and TopicSourceJobsTest reuses them. Rows are found by their index
 * in Setting.getSettings, so the helpers rely on that list matching the adapter order.
 */
package com.example.hmo.bns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.MoreOptions;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The More tab, settings, how links open, the info pages, sharing and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private Context ctx;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // signIn runs after prepare; later checks find the account through sara() as the record
        // with id 1 in the users collection.
        backend = AppRun.prepare(ctx);
        AppRun.signIn(ctx, "sara@example.com");
    }

    @Test
    public void moreTabEntriesOpenWhatTheyName() throws Exception {
        // The launch intent carries the extra app=ok. The options list is read from
        // MoreOptions.getSettings with the same activity, so list index i is used as adapter
        // position i.
        Activity a = Robolectric.buildActivity(MoreActivity.class, new Intent(ctx, MoreActivity.class).putExtra("app", "ok")).setup().get();
        AppRun.settle(500);
        // Opening the tab must have written a lastconnect field onto the user's backend record.
        assertTrue(sara().has("lastconnect"));
        // Option ids whose rows must start the mapped activity. An option not in this map either
        // carries a dialog fragment or, for id 3, opens the FAQ dialog.
        Map<Integer, Class<?>> screens = Map.of(1, SettingsActivity.class, 99, PolicyCenterActivity.class, 66, Favorite_locale.class,
                55, TopicsActivity.class, 77, SavedNewsActivity.class, 11, MessagesACtivity.class, 12, MyCommentsActivity.class,
                22, NotificationActivity.class, 222, AboutusActivity.class);
        List<MoreOptions> options = MoreOptions.getSettings(a);
        for (int i = 0; i < options.size(); i++) {
            MoreOptions o = options.get(i);
            // row scrolls first so the holder at position i is bound; the click goes to the row's
            // cview child.
            row(a.findViewById(R.id.settingsListRecyclerView), i).findViewById(R.id.cview).performClick();
            AppRun.settle(100);
            // The dialog-fragment check comes before the id map. Such an option passes once its
            // fragment is added, and the fragment is dismissed so the next click starts without it
            // on screen.
            if (o.getClassIntent() != null) {
                assertTrue(o.getTitle(), o.getClassIntent().isAdded());
                o.getClassIntent().dismiss();
            } else if (screens.containsKey(o.getId())) {
                // getNextStartedActivity removes the intent it returns, so intents already checked
                // are not seen again.
                assertEquals(o.getTitle(), screens.get(o.getId()).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            } else if (o.getId() == 3) {
                // The FAQ dialog is a platform DialogFragment added under the empty tag, so it is
                // looked up by that tag and its WebView is read from the dialog window.
                View faq = ((DialogFragment) a.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
                assertEquals("http://news-app.example/faq/", shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
            }
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsToggleIsStoredSentAndObeyed() throws Exception {
        // Before the toggle, the first feed page from DAOG2.getNewsList holds at least one item of
        // view type 11. The last assertion expects none once setting 999 is off.
        assertTrue(DAOG2.getNewsList(ctx, 1, new ArrayList<>(), false, null).stream().anyMatch(n -> n.getViewType() == 11));
        Activity s = settings();
        View posts = settingRow(s, 999);
        assertTrue(((SwitchCompat) posts.findViewById(R.id.setting_switch)).isChecked());
        // The click goes to the title, not the switch, and the switch state is then read back from
        // the same bound row.
        posts.findViewById(R.id.title).performClick();
        AppRun.settle(500);
        assertFalse(((SwitchCompat) posts.findViewById(R.id.setting_switch)).isChecked());
        // The change is checked locally through Setting.checkSetting and on the backend, where the
        // user's settings string must hold the JSON pair for id 999 with value false.
        assertFalse(Setting.checkSetting(999, ctx, true));
        assertTrue(sara().optString("settings").contains("{\"id\":999,\"value\":false}"));
        assertFalse(DAOG2.getNewsList(ctx, 1, new ArrayList<>(), false, null).stream().anyMatch(n -> n.getViewType() == 11));
    }

    @Test
    public void settingsEntriesOpenTheirPopsAndScreens() throws Exception {
        Activity s = settings();
        int opened = 0;
        // Index i in this list is used as the adapter position of the row to click.
        List<Setting> l = new ArrayList<>(Setting.getSettings(s));
        for (int i = 0; i < l.size(); i++) {
            Setting e = l.get(i);
            // Rows of type 0, ids at or below zero, and id 20 are skipped. Every remaining row
            // must open something, and exactly ten of them are expected.
            if (e.getType() == 0 || e.getId() <= 0 || e.getId() == 20) continue;
            row(s.findViewById(R.id.settingsListRecyclerView), i).findViewById(R.id.title).performClick();
            AppRun.settle(500);
            // Type 2 rows must start the activity named by getClassGo. Every other counted row
            // must show its getClassIntent dialog fragment, which is dismissed before the next
            // click.
            if (e.getType() == 2) {
                assertEquals(e.getTitle(), e.getClassGo().getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertTrue(e.getTitle(), e.getClassIntent().isAdded());
                e.getClassIntent().dismiss();
            }
            opened++;
        }
        assertEquals(10, opened);
    }

    /** My topics with nothing to list closes itself, also when its screen was left meanwhile. */
    @Test
    public void emptyMyTopicsClosesItselfAfterItsScreenIsLeft() throws Exception {
        // Empties the topics collection, so the My topics request from setting 8 gets an empty
        // answer.
        backend.api.db.get("topics").clear();
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        AppRun.settle(500);
        View topics = settingRow(c.get(), 8).findViewById(R.id.title);
        synchronized (backend.api) { // the stand-in answers once the screen is left
            topics.performClick();
            // Idling processes the click on the main looper before the activity is paused, stopped
            // and has its state saved.
            shadowOf(Looper.getMainLooper()).idle();
            c.pause().stop().saveInstanceState(new Bundle());
        }
        // Leaving the lock lets the reply through; 1500 ms gives it time to arrive, after which
        // the My topics dialog must no longer be added.
        AppRun.settle(1500);
        assertFalse(Setting.getSetting(8).getClassIntent().isAdded());
    }

    @Test
    public void deleteMyAccountAsksThenDeletesOnTheStandInAndSignsOut() throws Exception {
        Activity s = settings();
        List<Setting> l = Setting.getSettings(s);
        // The delete entry is the last row of the settings list. This first pass answers the
        // confirmation with the negative button, which must leave both the backend record and the
        // local user in place.
        row(s.findViewById(R.id.settingsListRecyclerView), l.size() - 1).findViewById(R.id.title).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.settle(1500);
        assertNotNull(sara());
        assertNotNull(User.getUser(ctx, true));
        row(s.findViewById(R.id.settingsListRecyclerView), l.size() - 1).findViewById(R.id.title).performClick();
        // The positive button must remove the backend record and the locally stored user, then
        // start DashboardActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle(1500);
        assertNull(sara());
        assertNull(User.getUser(ctx, true));
        assertEquals(DashboardActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightModeTakesTheExplicitToggleBeforeTheSmartOne() throws Exception {
        Activity s = settings();
        // Trace: tapping row 11 alone makes initApp choose MODE_NIGHT_FOLLOW_SYSTEM. Tapping row 1
        // as well gives MODE_NIGHT_YES even with row 11 still on. Turning both off gives
        // MODE_NIGHT_NO.
        tap(s, 11);
        Tools.initApp(ctx);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        tap(s, 1);
        Tools.initApp(ctx);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        tap(s, 1);
        tap(s, 11);
        Tools.initApp(ctx);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void lowUseModesApplyEcoAlwaysDataSavingOnMobileAndBatteryBelow16() throws Exception {
        Activity s = settings();
        ShadowConnectivityManager net = shadowOf(ctx.getSystemService(ConnectivityManager.class));
        // Starts on Wi-Fi with rows 17 and 18 turned on; neither applies on Wi-Fi at full battery,
        // so low use stays off.
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tap(s, 17);
        tap(s, 18);
        assertFalse(Tools.isModeLowUseActive(ctx));
        // On a mobile network, row 17 turns low use on; tapping 17 off turns it off again.
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Tools.isModeLowUseActive(ctx));
        tap(s, 17);
        assertFalse(Tools.isModeLowUseActive(ctx));
        // A sticky battery broadcast of level 10 on scale 100 is 10 percent, under 16, so row 18
        // turns low use on until row 18 is tapped off.
        ctx.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertTrue(Tools.isModeLowUseActive(ctx));
        tap(s, 18);
        assertFalse(Tools.isModeLowUseActive(ctx));
        // With 17 and 18 off, tapping row 19 alone turns low use back on.
        tap(s, 19);
        assertTrue(Tools.isModeLowUseActive(ctx));
    }

    @Test
    public void cacheIsClearedAtStartOnlyWhenTheToggleIsOn() throws Exception {
        // A file in the cache dir must survive a SplashActivity start while row 77 is off, and
        // must be gone after a start that follows tapping it on.
        java.io.File cached = new java.io.File(ctx.getCacheDir(), "page.html");
        cached.createNewFile();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle(300);
        assertTrue(cached.exists());
        tap(settings(), 77);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.settle(300);
        assertFalse(cached.exists());
    }

    @Test
    public void signedOutSettingsHideAccountEntriesAndStayOnTheDevice() throws Exception {
        // Removing the local user signs out. The settings list must then hold no type 1 row with
        // id 20 or 17.
        User.removeUser(ctx);
        Activity s = settings();
        assertFalse(Setting.getSettings(s).stream().anyMatch(e -> e.getType() == 1 && (e.getId() == 20 || e.getId() == 17)));
        assertEquals(0, Tools.HDimageValue(ctx));
        // Row 20 still changes the local HD image value from 0 to 1, but the backend record gains
        // no settings field.
        tap(s, 20);
        assertEquals(1, Tools.HDimageValue(ctx));
        assertFalse(sara().has("settings"));
    }

    @Test
    public void linkChoiceIsStoredAndOpenLinkFollowsIt() throws Exception {
        Activity s = settings();
        // Setting 24 opens a browser choice dialog whose internal browser button starts checked.
        // Picking external Chrome and applying must store 2.
        View pop = openSetting(s, 24);
        assertTrue(((android.widget.RadioButton) pop.findViewById(R.id.internalbrowser)).isChecked());
        pop.findViewById(R.id.externalchrome).performClick();
        pop.findViewById(R.id.apply).performClick();
        AppRun.settle(300);
        assertEquals(2, Tools.getdefautBrowser(ctx));
        // With 2 stored, openLink called with 0 must send a plain ACTION_VIEW for the URL, without
        // the Custom Tabs session extra.
        Tools.openLink(s, "https://riyadh-daily.example/a", 0);
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://riyadh-daily.example/a", i.getDataString());
        assertFalse(i.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void openLinkTakesTheStrongerOfTheAskedAndTheStoredBrowser() throws Exception {
        Activity s = settings();
        // Trace: with nothing set, asking 0 opens WebPageLoader and asking 1 opens a Custom Tab,
        // told apart by EXTRA_SESSION. After storing 1, asking 0 also gives a Custom Tab. In each
        // case shown, the larger of the asked and stored values wins.
        Tools.openLink(s, "https://a.example", 0);
        assertEquals(com.example.hmo.bns.tools.WebPageLoader.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        Tools.openLink(s, "https://a.example", 1);
        assertTrue(shadowOf(s).getNextStartedActivity().hasExtra(CustomTabsIntent.EXTRA_SESSION));
        Tools.updateDefaultBrowser(1, ctx);
        AppRun.settle(300);
        Tools.openLink(s, "https://a.example", 0);
        assertTrue(shadowOf(s).getNextStartedActivity().hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void privacyDisclaimerAndAboutPagesLoadInTheirWebView() throws Exception {
        Activity s = settings();
        // Setting 5's dialog must load the privacy page, and it is closed before the next screens
        // are built.
        View pop = openSetting(s, 5);
        assertEquals("http://news-app.example/privacy/", shadowOf((WebView) pop.findViewById(R.id.webview)).getLastLoadedUrl());
        pop.findViewById(R.id.close).performClick();
        Activity w = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        // The publisher button on the welcome page shows a platform DialogFragment under the empty
        // tag, holding the disclaimer page.
        w.findViewById(R.id.areyouapublisher).performClick();
        AppRun.settle(300);
        View d = ((DialogFragment) w.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
        assertEquals("http://news-app.example/disclaimer/", shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
        Activity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("https://news-portal.example/app/aboutus/", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        // The about page's browser button must open the same URL its WebView loaded.
        about.findViewById(R.id.browser).performClick();
        assertEquals("https://news-portal.example/app/aboutus/", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAppSendsTheStoreLinkWithTheFriendsReferrer() throws Exception {
        Activity s = settings();
        // The send button starts a chooser that wraps the real send intent in EXTRA_INTENT. Its
        // text must end with the store link plus a referrer whose = and & are percent-encoded, so
        // the referrer stays one parameter of that link.
        openSetting(s, 16).findViewById(R.id.send).performClick();
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(Tools.appUrl(ctx) + "&referrer=utm_source%3Dfriends%26utm_medium%3Dshare"));
    }

    /**
     * Returns the record with id 1 in the users collection, or null when there is none. Tests use
     * a null result to see that the account was deleted.
     */
    private JSONObject sara() {
        for (JSONObject u : backend.api.db.get("users")) if (u.optInt("id") == 1) return u;
        return null;
    }

    /**
     * Builds SettingsActivity fully and waits 500 ms so its list is loaded before rows are looked
     * up.
     */
    private Activity settings() throws Exception {
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppRun.settle(500);
        return s;
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns only holders that are laid
     * out, and the settle lets that layout happen. A position that is still unbound gives a
     * NullPointerException here.
     */
    static View row(RecyclerView rv, int pos) throws Exception {
        rv.scrollToPosition(pos);
        AppRun.settle(100);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Clicks a setting's title by id and waits 300 ms before the caller checks the stored result.
     */
    private static void tap(Activity s, int id) throws Exception {
        settingRow(s, id).findViewById(R.id.title).performClick();
        AppRun.settle(300);
    }

    /**
     * Uses the index of the id in Setting.getSettings as the adapter position. An id that is not
     * in the list runs past the end and throws IndexOutOfBoundsException.
     */
    static View settingRow(Activity s, int id) throws Exception {
        List<Setting> l = Setting.getSettings(s);
        int pos = 0;
        while (l.get(pos).getId() != id) pos++;
        return row(s.findViewById(R.id.settingsListRecyclerView), pos);
    }

    /** Taps the title of the settings row with the given id and returns the dialog it shows. */
    static View openSetting(Activity s, int id) throws Exception {
        settingRow(s, id).findViewById(R.id.title).performClick();
        AppRun.settle(500);
        // The dialog comes from the setting's own getClassIntent fragment, so this works only for
        // rows that show a dialog rather than start an activity.
        return Setting.getSetting(id).getClassIntent().getDialog().getWindow().getDecorView();
    }
}
