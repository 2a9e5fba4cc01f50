/*
 * Robolectric tests for the notification centre, the notification settings, push handling in
 * MyFirebaseMessagingService, the new-post actions, token registration and the breaking-news
 * frequency screen. Before each test, setUp clears the DBS singleton, prepares the backend and
 * signs in an account that the backend rows address as user 1. Pushes are built as Bundles from
 * backend rows (from() for user-to-user kinds, news() for news). push() clears the notification
 * manager, delivers the Bundle and returns what was posted, and opens() reads the screen a
 * notification's content intent leads to. Tests then assert on the posted notifications, on
 * activities started from them and on rows the app wrote back into backend tables.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.pops.notificationsPop;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Notification centre, preferences, pushes, new-post actions, token. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    /**
     * The Robolectric application, fetched again before each test.
     */
    private Context ctx;
    /**
     * Its db map is read and edited through table().
     */
    private Backend backend;
    /**
     * Robolectric's shadow of this manager lists the notifications the service posted.
     */
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        Field db = DBS.class.getDeclaredField("mInstance"); // the app's database singleton outlives a test's app
        db.setAccessible(true);
        // mInstance is static, so the object argument is null; setting it to null leaves no
        // instance from an earlier test's application.
        db.set(null, null);
        backend = AppRun.prepare(ctx);
        // The signed-in account is user 1 in the backend rows, the "to" of the notifications and
        // messages below.
        AppRun.signIn(ctx, "sara@example.com");
        nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<JSONObject> table(String name) {
        // Adds an empty list for a missing table, so tests can insert rows into tables the backend
        // never seeded; the list is stored in the map, so additions are visible to the backend.
        return backend.api.db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JSONObject user(int id) {
        // Ids are 1-based and taken as list positions: id 2 is the row at index 1.
        return table("users").get(id - 1);
    }

    /** FCM delivers a data message to the app's messaging service; returns what it posted. */
    private List<Notification> push(Bundle data) {
        // Clearing first means the returned list holds only what this one message posted, and it
        // is empty when the service posts nothing.
        nm.cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        return shadowOf(nm).getAllNotifications();
    }

    private static Bundle with(Bundle b, String... kv) {
        // Reads kv as key, value pairs: ("type", "101") becomes type = "101"; an odd count throws
        // at kv[i + 1], and a later pair with the same key replaces an earlier one, which lets
        // callers override defaults.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /** A push from a stand-in user, with the user fields the service reads. */
    private Bundle from(int uid, String... kv) {
        // Fills the sender fields from user row uid, with the photo URL built from backend.base
        // plus "img/"; the caller's pairs go in last, so they can override these.
        JSONObject u = user(uid);
        return with(with(new Bundle(), "uid", "" + uid, "userid", "1", "username", u.optString("name"), "useremail", u.optString("email"),
                "uemail", u.optString("email"), "userphoto", backend.base + "img/" + u.optString("photo"), "u_public_key", u.optString("pub"),
                "upublic", u.optString("pub"), "uwoman", "" + u.optInt("woman"), "lastconnect", "" + u.optLong("time")), kv);
    }

    /** A news push of a stand-in news item to this edition's topic. */
    private Bundle news(int newsid, int type, String... kv) {
        // news id n is the news row at index n − 1; langue and country are this device's default
        // edition and local, so the push targets the device's own topic.
        JSONObject n = table("news").get(newsid - 1);
        return with(with(new Bundle(), "newsid", "" + newsid, "type", "" + type, "title", "Riyadh Daily", "description", n.optString("title"),
                "photo", "", "sourceid", "" + n.optInt("source"), "topicnews", "" + n.optInt("topic"),
                "langue", "" + Tools.defaultEdition(ctx), "country", "" + Tools.defaultLocal(ctx)), kv);
    }

    private static Intent opens(Notification n) {
        // The Intent saved inside the notification's content PendingIntent, that is, the screen a
        // tap would open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static View item(RecyclerView list, int pos) {
        // Measures and lays out the list at 1080 × 1920 px so its visible children exist; the
        // result is null for a position that is not laid out, which tapSetting checks for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(pos);
    }

    private static Activity start(Intent i) throws Exception {
        // Builds the activity class named in the intent's component with that intent as its start
        // intent, then hands it to AppRun.follow with 0.
        return AppRun.follow(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get(), 0);
    }

    private JSONObject notif(int type, String text, int news, int onnews) throws Exception {
        // The id is the table size plus one, so ids run 1, 2, … while nothing is deleted; every
        // row goes to user 1 from user 2 and is timed now in seconds.
        JSONObject r = new JSONObject().put("id", table("notifications").size() + 1).put("to", 1).put("from", 2).put("type", type)
                .put("text", text).put("news", news).put("ping", 0).put("onnews", onnews).put("time", System.currentTimeMillis() / 1000);
        table("notifications").add(r);
        return r;
    }

    /** The bottom-bar tab shows the stand-in's notifications and unread messages; open, seen, delete. */
    @Test
    public void notificationCentreShowsMarksAndDeletes() throws Exception {
        // Type 1 is a follow with no news; type 301 is a reply on news 1.
        JSONObject follow = notif(1, "Omar follows you", 0, 0);
        JSONObject reply = notif(301, "Omar replied to your comment", 1, 1);
        table("messages").add(new JSONObject().put("id", 1).put("from", 2).put("to", 1).put("message", "See you")
                .put("image", "").put("seen", 0).put("time", System.currentTimeMillis() / 1000));
        Activity centre = start(new Intent(ctx, NotificationActivity.class).putExtra("app", "ok"));
        // Loading the centre marks the follow notification seen in the backend.
        assertEquals(1, follow.getInt("seen"));
        RecyclerView list = centre.findViewById(R.id.notificationsList);
        assertEquals(2, list.getAdapter().getItemCount());
        // The reply, added last, is shown first.
        View first = item(list, 0);
        assertTrue(((TextView) first.findViewById(R.id.notiftext)).getText().toString().contains("Omar replied"));
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) first.findViewById(R.id.notiftext)).getTypeface()); // unseen when loaded
        first.performClick();
        assertEquals(ReadNewsActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // The long click on the follow row deletes it from both the list and the backend table;
        // the reply already has clicked = 1 from the tap above.
        item(list, 1).performLongClick();
        AppRun.settle(500);
        assertEquals(1, reply.optInt("clicked"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, table("notifications").size());
        ViewGroup pager = centre.findViewById(R.id.viewpager);
        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(1);
        AppRun.settle(1000);
        RecyclerView msgs = null;
        // Both pages use the id notificationsList, so the conversations list is whichever one
        // found is not the notifications list.
        for (RecyclerView r : lists(centre.getWindow().getDecorView(), new ArrayList<>())) if (r != list) msgs = r;
        View conv = item(msgs, 0);
        assertEquals("See you", ((TextView) conv.findViewById(R.id.lastmessage)).getText().toString());
        conv.performClick();
        assertEquals(MessagingActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.findViewById(R.id.notifs).isShown());
        centre.findViewById(R.id.notifs).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** The notifications pop lists the stand-in's notifications. */
    @Test
    public void notificationsPopListsTheNotifications() throws Exception {
        notif(1, "Omar follows you", 0, 0);
        Activity centre = start(new Intent(ctx, NotificationActivity.class).putExtra("app", "ok"));
        DialogFragment pop = notificationsPop.getInstance();
        pop.show(centre.getFragmentManager(), "");
        AppRun.settle(1500);
        RecyclerView list = pop.getDialog().findViewById(R.id.notificationsList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) item(list, 0).findViewById(R.id.notiftext)).getText().toString().contains("Omar follows you"));
    }

    /** Signed out, the centre's sign-in button opens the login screen. */
    @Test
    public void signedOutCentreOpensLogin() throws Exception {
        User.removeUser(ctx);
        Activity centre = start(new Intent(ctx, NotificationActivity.class).putExtra("app", "ok"));
        centre.findViewById(R.id.signin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        // Depth-first walk of the view tree that collects every RecyclerView with the id
        // notificationsList.
        if (v instanceof RecyclerView && v.getId() == R.id.notificationsList) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The ban push opens the centre with the ban notice it carries. */
    @Test
    public void banPushOpensCentreWithBanNotice() throws Exception {
        // Type 401 is the ban notice; duration "2:30" comes out as 2 days and 30 hours in the
        // dialog.
        List<Notification> shown = push(from(2, "thisis", "401", "duration", "2:30", "msg", "spam in comments"));
        Activity centre = start(opens(shown.get(0)));
        // Waits 3500 ms for the ban dialog to appear before reading it.
        AppRun.settle(3500);
        Dialog ban = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ban.findViewById(R.id.msg)).getText().toString().contains("spam in comments"));
        assertTrue(((TextView) ban.findViewById(R.id.timetowait)).getText().toString()
                .contains("2" + ctx.getString(R.string.day) + " 30" + ctx.getString(R.string.hours)));
        centre.onBackPressed();
        // Back from the centre goes to the dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings store notification kinds, sleeping hours and do-not-disturb, and send them to the stand-in. */
    @Test
    public void notificationPreferencesAreStoredAndSent() throws Exception {
        // Follows no further activity start after the settings screen.
        Activity settings = AppRun.follow(Robolectric.buildActivity(SettingsActivity.class).setup().get(), 0);
        RecyclerView list = settings.findViewById(R.id.settingsListRecyclerView);
        tapSetting(list, ctx.getString(R.string.Notifications_manager));
        ViewGroup kinds = ShadowDialog.getLatestDialog().findViewById(R.id.settingsList);
        // Unchecks the Regular_posts switch in the notification kinds dialog, which turns setting
        // 100 off.
        for (int i = 0; i < kinds.getChildCount(); i++)
            if (((TextView) kinds.getChildAt(i)).getText().toString().equals(ctx.getString(R.string.Regular_posts)))
                ((CompoundButton) kinds.getChildAt(i)).setChecked(false);
        AppRun.settle(1000);
        assertFalse(Setting.checkSetting(100, ctx, true));
        // The last device row sent to the backend now has trends 0 while alertes stays 1.
        assertEquals(0, device().getInt("trends"));
        assertEquals(1, device().getInt("alertes"));
        ShadowDialog.getLatestDialog().dismiss();
        tapSetting(list, ctx.getString(R.string.sleepingTime));
        Dialog sleeping = ShadowDialog.getLatestDialog();
        ((NumberPicker) sleeping.findViewById(R.id.fromHour)).setValue(8);
        ((NumberPicker) sleeping.findViewById(R.id.toHour)).setValue(22);
        sleeping.findViewById(R.id.saveSleeping).performClick();
        assertEquals(22, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("maxSleepingTime", 0));
        tapSetting(list, ctx.getString(R.string.Do_not_disturb));
        AppRun.settle(1000);
        // Do not disturb is setting 6: it is stored as active, the device is sent with alertes 0,
        // and the user row's settings JSON holds id 6 with value true.
        assertTrue(Setting.checkSetting(6, ctx, false));
        assertEquals(0, device().getInt("alertes"));
        assertTrue(user(1).optString("settings").contains("{\"id\":6,\"value\":true}"));
    }

    private JSONObject device() {
        // The last devices row, which is the latest registration the app sent.
        return table("devices").get(table("devices").size() - 1);
    }

    private void tapSetting(RecyclerView list, String title) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls first so item() can find row i among the laid-out children.
            list.scrollToPosition(i);
            View r = item(list, i);
            if (r != null && list.getChildViewHolder(r).getItemViewType() != 1 // not a section header
                    && ((TextView) r.findViewById(R.id.title)).getText().toString().equals(title)) {
                r.findViewById(R.id.title).performClick();
                break;
            }
        }
        // The settle runs whether or not a row matched, so the dialog or request the click started
        // has time to appear.
        AppRun.settle(300);
    }

    /** Notification rules: NotificationsManager obeys the kind toggles, do-not-disturb, the throttle and the last id; sleeping hours silence. */
    @Test
    public void newsPushesObeyPreferences() throws Exception {
        // A type 101 news push posts once; the same with breakingstate "2" posts nothing.
        assertEquals(1, push(news(1, 101)).size());
        assertEquals(0, push(news(1, 101, "breakingstate", "2")).size());
        // A type 100 push right after posts nothing.
        assertEquals(0, push(news(2, 100)).size());
        // Zeroing lastNotifTime removes the throttle, so the next zero comes from setting 100
        // being off.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("lastNotifTime", 0).commit();
        new Setting(100, "", 0).updateActive(false, ctx);
        assertEquals(0, push(news(2, 100)).size());
        new Setting(100, "", 0).updateActive(true, ctx);
        // A sleeping window starting one hour after now: at 23 h it runs from 0 to 1; the push
        // still posts, on the channel "my_channel_100_sleep".
        int h = new DateTime().getHourOfDay();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("minSleepingTime", (h + 1) % 24)
                .putInt("maxSleepingTime", (h + 2) % 24).commit();
        List<Notification> quiet = push(news(2, 100));
        assertEquals("my_channel_100_sleep", quiet.get(0).getChannelId());
        // With setting 6 active, neither a breaking news push nor a message push (type 201) posts
        // anything.
        new Setting(6, "", 0).updateActive(true, ctx);
        assertEquals(0, push(news(3, 101, "breakingstate", "2")).size());
        assertEquals(0, push(from(2, "thisis", "201")).size());
    }

    /** Each push kind posts a notification that opens its screen; dismissing it reaches the receiver. */
    @Test
    public void eachPushKindOpensItsScreen() throws Exception {
        // A news push with topicsender set opens ReadNewsActivity and leaves the device subscribed
        // to topic_<edition>_<local>.
        List<Notification> n = push(news(1, 101, "topicsender", "1"));
        assertEquals(ReadNewsActivity.class.getName(), opens(n.get(0)).getComponent().getClassName());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("topic_" + Tools.defaultEdition(ctx) + "_" + Tools.defaultLocal(ctx)));
        AppRun.settle(500);
        // Subscribing is confirmed to the backend as a "confirmTopic" log row.
        assertTrue(table("log").stream().anyMatch(r -> r.optString("script").equals("confirmTopic")));
        Intent dismissed = shadowOf(n.get(0).deleteIntent).getSavedIntent();
        assertEquals(NotificationDismissedReceiver.class.getName(), dismissed.getComponent().getClassName());
        // The delete intent targets NotificationDismissedReceiver, and exactly one receiver in the
        // manifest answers it.
        assertEquals(1, ctx.getPackageManager().queryBroadcastReceivers(dismissed, 0).size());
        // Pairs of push type and the screen its notification must open; each push carries every id
        // field that any of the types reads.
        Object[][] kinds = {{"201", MessagingActivity.class}, {"301", ReadNewsActivity.class}, {"401", NotificationActivity.class},
                {"501", ReadPostActivity.class}, {"601", ReadPostActivity.class}, {"701", ProfileActivity.class},
                {"801", ProfileActivity.class}, {"901", ReadPostActivity.class}, {"1001", ReadNewsActivity.class},
                {"1101", DetailsTicketActivity.class}};
        for (Object[] k : kinds) {
            List<Notification> shown = push(from(2, "thisis", (String) k[0], "idcomment", "1", "newscomment", "1", "postcomment", "1",
                    "post", "1", "idticket", "1", "duration", "1:0", "msg", "spam"));
            // The type is passed as the assertion message so a failure names the push kind.
            assertEquals((String) k[0], 1, shown.size());
            assertEquals((String) k[0], ((Class<?>) k[1]).getName(), opens(shown.get(0)).getComponent().getClassName());
        }
        // A Bundle that carries only a badge count posts no notification.
        assertEquals(0, push(with(new Bundle(), "badge", "3")).size());
        Activity chat = start(opens(push(from(2, "thisis", "201")).get(0)));
        // The chat opened from the message push shows the sender, user 2's name.
        assertEquals("Omar", ((TextView) chat.findViewById(R.id.namereciever)).getText().toString());
        chat.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    /** The new-post notification's buttons mute the author, or unfollow him, on the stand-in. */
    @Test
    public void newPostActionsMuteOrUnfollow() throws Exception {
        // Two new-post pushes: from user 3 about post 2, then from user 2 about post 1.
        Notification layla = push(from(3, "thisis", "901", "post", "2")).get(0);
        Notification n = push(from(2, "thisis", "901", "post", "1")).get(0);
        assertEquals(2, n.actions.length);
        // Sending the first action of user 3's notification leaves the follow edge from user 1 to
        // user 2 at v = 1.
        layla.actions[0].actionIntent.send(); // an earlier new-post notification keeps its own author
        AppRun.settle(1000);
        assertEquals(1, follow().getInt("v"));
        // The first action of user 2's notification sets that edge to v = 0 and removes the
        // notification.
        n.actions[0].actionIntent.send();
        AppRun.settle(1000);
        assertEquals(0, follow().getInt("v"));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        n = push(from(2, "thisis", "901", "post", "1")).get(0);
        // The second action deletes the follow edge entirely and also removes the notification.
        n.actions[1].actionIntent.send();
        AppRun.settle(1000);
        assertEquals(null, follow());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    private JSONObject follow() {
        // The first "follow" edge from "1" to "2", or null when none exists.
        return table("edges").stream().filter(e -> e.optString("k").equals("follow") && e.optString("a").equals("1")
                && e.optString("b").equals("2")).findFirst().orElse(null);
    }

    /** A new token registers the device and the signed-in account on the stand-in. */
    @Test
    public void newTokenRegistersDeviceAndAccount() throws Exception {
        // A new token, as FCM would hand it to the service.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-j62");
        AppRun.settle(1500);
        // The device row must carry this token and appversion 1995.
        assertTrue(table("devices").stream().anyMatch(d -> d.optString("fcm").equals("token-j62") && d.optInt("appversion") == 1995));
        // The signed-in user's row gains lastconnect once the token is registered.
        assertTrue(user(1).has("lastconnect"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("topic_" + Tools.defaultEdition(ctx) + "_" + Tools.defaultLocal(ctx)));
    }

    /** The breaking-news frequency screen stores its choice and turns regular pushes off or on. */
    @Test
    public void breakingFrequencyTurnsRegularPushesOff() throws Exception {
        Activity freq = AppRun.follow(Robolectric.buildActivity(NotifBnFrequency.class).setup().get(), 0);
        ViewGroup rows = freq.findViewById(R.id.bnfreq_list);
        // Choosing the second row stores breaking state 1, turns setting 100 off and closes the
        // screen.
        rows.getChildAt(1).performClick();
        AppRun.settle(500);
        assertEquals(1, Tools.getBreakingState(ctx));
        assertFalse(Setting.checkSetting(100, ctx, true));
        assertTrue(freq.isFinishing());
    }
}
