/*
 * Checks profiles, follows, friends, account details, blocks and sign-out against the in-process
 * Backend, and holds the static helpers that PostJobsTest imports. byText finds a view by
 * substring and tap clicks and then settles; tapText climbs to a clickable ancestor. row scrolls a
 * RecyclerView until a matching child is attached, dialog reads the newest dialog's window, and
 * edge and user look up rows in the backend tables. Each test signs in first, opens a screen
 * through the dashboard, a bottom-bar tab or profile(), and checks both the stored rows and the
 * views.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.server.Backend;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profiles, follows, friends, my account, blocks, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private Context ctx;
    private Backend backend;

    /**
     * Runs before every test, giving each one the Backend that AppRun.prepare returns and the DBS
     * instance opened up front.
     */
    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
        DBS.getInstance(ctx); // opened at the start, as SplashActivity does
    }

    // ---- helpers, shared with PostJobsTest ----

    static View byText(View v, String text) {
        // Searches depth first, parent before children, and the first match in that order wins.
        // Matching uses contains, so "Which phone" finds a longer post text.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        // null when nothing matches; callers either assert on it or use it directly.
        return null;
    }

    static void tap(View v) throws InterruptedException {
        // performClick returns false when no click listener is set, so a tap on a view that does
        // nothing fails here.
        assertTrue(v.performClick());
        AppRun.settle(1500);
    }

    /** Taps the text as a user would: the click lands on its nearest clickable block. */
    static void tapText(View root, String text) throws InterruptedException {
        // Walks up from the matching text to its first clickable ancestor; a missing text or no
        // clickable ancestor ends in an exception rather than a silent miss.
        View v = byText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        tap(v);
    }

    /** The row of a list that shows the text (or holds a view of that id), scrolled into view. */
    static View row(RecyclerView list, Object textOrId) throws InterruptedException {
        // Scrolls to each adapter position in turn and, after a 100 ms settle, checks every
        // attached child rather than only the one at i. It returns the first match on screen, or
        // null for an empty adapter or no match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.settle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                View r = list.getChildAt(c);
                // An Integer matches a row that contains a view with that id; any other argument
                // is cast to String and matched by text.
                if (textOrId instanceof Integer ? r.findViewById((Integer) textOrId) != null : byText(r, (String) textOrId) != null) return r;
            }
        }
        return null;
    }

    /** Signs in as the login screen does: the account call, then the synchronisation createAccount runs. */
    static User login(Context ctx, String email) throws Exception {
        // AppRun.signIn makes the account call; createAccount then runs the synchronisation, and
        // the 2000 ms settle lets it finish before any screen opens.
        User u = AppRun.signIn(ctx, email);
        DAOG2.createAccount(ctx, u);
        AppRun.settle(2000);
        return u;
    }

    static Activity dashboard() throws InterruptedException {
        // A new dashboard is built and set up on each call; bar and menu both start from here.
        Activity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AppRun.settle(1500);
        return a;
    }

    /** Taps the dashboard's menu entry with this title and opens what it starts. */
    static Activity menu(int title) throws InterruptedException {
        Activity dash = dashboard();
        // The entry is first scrolled into view by its title, then clicked through its clickable
        // ancestor.
        tapText(row(dash.findViewById(R.id.menuListRecyclerView), dash.getString(title)), dash.getString(title));
        return AppRun.follow(dash, 1);
    }

    static View dialog() {
        // Always the latest dialog, so once a tap opens another dialog, later calls see the new
        // one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static JSONObject edge(Backend b, String k, int from, int to) {
        // Returns the first edge of kind k from a to b. optInt also reads numeric strings, so
        // edges stored with string ids still match.
        for (JSONObject e : b.api.db.get("edges"))
            if (e.optString("k").equals(k) && e.optInt("a") == from && e.optInt("b") == to) return e;
        return null;
    }

    static JSONObject user(Backend b, int id) {
        // Looks users up by position, so user id n must sit at index n-1 of the users table.
        return b.api.db.get("users").get(id - 1);
    }

    /** A profile opened the way a push or a list row opens it: a User extra with the public key. */
    Activity profile(int id) throws InterruptedException {
        // The User extra carries only the public key read from the backend's users table.
        User u = new User();
        u.setPublickey(user(backend, id).optString("pub"));
        Activity a = Robolectric.buildActivity(ProfileActivity.class, new Intent(ctx, ProfileActivity.class).putExtra("user", u)).setup().get();
        AppRun.settle(2000);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- profiles ----

    @Test
    public void profileOpenedFromAWallPostFollowsAndAsksFriendship() throws Exception {
        login(ctx, "sara@example.com");
        Activity wall = PostJobsTest.bar(R.id.thewall);
        // Tapping the header of Layla's post opens her profile as the next screen.
        tap(row(wall.findViewById(R.id.newsListRecyclerView), "Which phone").findViewById(R.id.headerrow));
        Activity p = AppRun.follow(wall, 1);
        assertEquals("Layla", text(p, R.id.username));
        assertTrue(p.findViewById(R.id.btnfollow).isShown());
        tap(p.findViewById(R.id.btnfollow));
        assertNotNull(edge(backend, "follow", 1, 3));
        // After following, the unfollow button is shown.
        assertEquals(View.VISIBLE, p.findViewById(R.id.btnunfollow).getVisibility());
        assertTrue(p.findViewById(R.id.friends_send).isShown());
        tap(p.findViewById(R.id.friends_send));
        // A friend request stores a friend edge with v 0; accepting it later sets v to 1.
        assertEquals(0, edge(backend, "friend", 1, 3).optInt("v"));
        assertEquals(ctx.getString(R.string.request_sent), text(p, R.id.textfriend_done));
        assertTrue(backend.api.db.get("notifications").stream().anyMatch(n -> n.optInt("type") == 701 && n.optInt("to") == 3));
        // blockfoloowers opens a dialog listing Layla's followers, which now includes Sara.
        tap(p.findViewById(R.id.blockfoloowers));
        assertNotNull(byText(dialog(), "Sara"));
        assertNotNull(row(p.findViewById(R.id.newsListRecyclerView), "Which phone"));
    }

    @Test
    public void bellOnAFollowedProfileTurnsItsNotificationsOffAndOn() throws Exception {
        login(ctx, "sara@example.com");
        // The seed has user 1 following user 2, so the bell is visible, and each tap flips that
        // follow edge's v between 1 and 0.
        Activity p = profile(2);
        View bell = p.findViewById(R.id.icnotif);
        assertEquals(View.VISIBLE, bell.getVisibility());
        tap(bell);
        assertEquals(0, edge(backend, "follow", 1, 2).optInt("v"));
        tap(bell);
        assertEquals(1, edge(backend, "follow", 1, 2).optInt("v"));
    }

    @Test
    public void profilePostsAreListedOnceAfterLoadingMore() throws Exception {
        backend.api.db.get("posts").add(new JSONObject().put("id", 3).put("uid", 1).put("text", PostJobsTest.TEXT).put("time", 0));
        RecyclerView list = profile(1).findViewById(R.id.newsListRecyclerView);
        // Scrolling to position 1 reaches the end and loads more; the count must still be 2, so
        // the next page did not add the same post again.
        list.scrollToPosition(1);
        AppRun.settle(1500);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // ---- follows ----

    @Test
    public void followSuggestionOnTheWallThenUnfollowFromMyFollowingList() throws Exception {
        backend.api.db.get("edges").removeIf(e -> e.optString("k").equals("follow") && e.optInt("a") == 1); // Omar, then Layla, are suggested
        login(ctx, "sara@example.com");
        Activity wall = PostJobsTest.bar(R.id.thewall);
        View strip = row(wall.findViewById(R.id.newsListRecyclerView), R.id.userstofollowlist);
        // Following from the suggestion strip stores only the edge to Layla; the one to Omar stays
        // absent.
        tap(row(strip.findViewById(R.id.userstofollowlist), "Layla").findViewById(R.id.follow));
        assertNotNull(edge(backend, "follow", 1, 3));
        assertNull(edge(backend, "follow", 1, 2));
        Activity me = menu(R.string.profile);
        // blockfolowwing opens the following list in a dialog, where each row has an unfollow
        // button.
        tap(me.findViewById(R.id.blockfolowwing));
        View layla = row(dialog().findViewById(R.id.topicsListRecyclerView), "Layla");
        assertTrue(layla.findViewById(R.id.unfollow).isShown());
        tap(layla.findViewById(R.id.unfollow));
        assertNull(edge(backend, "follow", 1, 3));
    }

    // ---- friends ----

    @Test
    public void friendRequestAcceptedOnTheProfileThenListedUnderMyFriends() throws Exception {
        // A pending request from 1 to 3, stored with string ids that edge() still matches.
        backend.api.db.get("edges").add(new JSONObject().put("k", "friend").put("a", "1").put("b", "3").put("v", 0));
        login(ctx, "layla@example.com");
        profile(1);
        // The invitation dialog appears as soon as the profile opens, so no tap comes before
        // tapText.
        tapText(dialog(), ctx.getString(R.string.accept_invitation));
        assertEquals(1, edge(backend, "friend", 1, 3).optInt("v"));
        // Accepting also stores a follow from 3 to 1.
        assertNotNull(edge(backend, "follow", 3, 1));
        Activity dash = dashboard();
        tapText(row(dash.findViewById(R.id.menuListRecyclerView), ctx.getString(R.string.my_friends)), ctx.getString(R.string.my_friends));
        // message in the friend's dialog starts MessagingActivity with that friend as the "user"
        // extra.
        tapText(dialog(), ctx.getString(R.string.message));
        Intent chat = shadowOf(dash).getNextStartedActivity();
        assertEquals(MessagingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Sara", ((User) chat.getSerializableExtra("user")).getName());
    }

    @Test
    public void friendSearchFromTheEndOfMyFriendsFindsThemByName() throws Exception {
        login(ctx, "sara@example.com");
        Activity dash = dashboard();
        tapText(row(dash.findViewById(R.id.menuListRecyclerView), ctx.getString(R.string.my_friends)), ctx.getString(R.string.my_friends));
        // The row holding more_sections sits at the end of the friends list and opens the search
        // dialog.
        tap(row(dialog().findViewById(R.id.topicsListRecyclerView), R.id.more_sections));
        ((SearchView) dialog().findViewById(R.id.searchfriend)).setQuery("Om", false);
        AppRun.settle(1500);
        assertNotNull(row(dialog().findViewById(R.id.friends_list), "Omar"));
        ((SearchView) dialog().findViewById(R.id.searchfriend)).setQuery("Lay", false);
        AppRun.settle(1500);
        // "Lay" finds no friend here, since this test stores no friend edge between 1 and 3, so
        // block_error shows.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.block_error).getVisibility());
    }

    // ---- my account ----

    @Test
    public void myAccountSavesNameAndDetailsThatTheProfileShows() throws Exception {
        login(ctx, "sara@example.com");
        Activity a = menu(R.string.my_account);
        ((TextView) a.findViewById(R.id.pd_username)).setText("Sara K");
        ((TextView) a.findViewById(R.id.pd_bio)).setText("Runner");
        // Save is tapped before the photo change, so the name and bio go out on their own call.
        tap(a.findViewById(R.id.pd_save));
        tap(a.findViewById(R.id.pd_photo));
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        PostJobsTest.pick(a, "images", photo);
        assertTrue(user(backend, 1).optString("photo").startsWith(backend.base.replace("bng3g/data/gen03/", "files/")));
        assertEquals("Sara K", user(backend, 1).optString("name"));
        // The bio is kept in the user's pf object under userpf_bio.
        assertEquals("Runner", user(backend, 1).getJSONObject("pf").optString("userpf_bio"));
        Activity p = menu(R.string.profile);
        assertEquals("Sara K", text(p, R.id.username));
        assertEquals("Runner", text(p, R.id.bio));
    }

    @Test
    public void detailsThatDidNotLoadDoNotOverwriteTheSavedOnes() throws Exception {
        login(ctx, "sara@example.com");
        // With the backend stopped, the details request fails as the screen opens, leaving its
        // fields unfilled.
        backend.stop(); // the details cannot be loaded when the screen opens
        Activity a = Robolectric.buildActivity(Profile_Details_Activity.class).setup().get();
        AppRun.settle(1500);
        Backend back = new Backend(); // the connection is back
        // Points the app at the new backend through the endpoint preference; commit() writes it
        // synchronously before save is tapped.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("endpoint", back.base).commit();
        user(back, 1).put("pf", new JSONObject().put("userpf_bio", "Runner"));
        tap(a.findViewById(R.id.pd_save));
        back.stop();
        // The save after a failed load must leave the server's bio "Runner" in place rather than
        // blank it. The table is read after stop().
        assertEquals("Runner", user(back, 1).getJSONObject("pf").optString("userpf_bio"));
    }

    @Test
    public void usernameTooShortOrTakenIsRefused() throws Exception {
        login(ctx, "sara@example.com");
        Activity a = menu(R.string.my_account);
        TextView name = a.findViewById(R.id.pd_username);
        // "ab" gets atleast2, and "Omar", another user's name, gets username_already_exists; the
        // stored name stays Sara.
        name.setText("ab");
        tap(a.findViewById(R.id.pd_save));
        assertEquals(ctx.getString(R.string.atleast2), name.getError().toString());
        name.setText("Omar");
        tap(a.findViewById(R.id.pd_save));
        assertEquals(ctx.getString(R.string.username_already_exists), name.getError().toString());
        assertEquals("Sara", user(backend, 1).optString("name"));
    }

    // ---- blocks ----

    @Test
    public void profileOptionsReportAndBlockThenUnblockFromSettings() throws Exception {
        login(ctx, "sara@example.com");
        Activity p = profile(3);
        assertTrue(p.findViewById(R.id.btnmore).isShown());
        tap(p.findViewById(R.id.btnmore));
        tapText(dialog(), ctx.getString(R.string.report_user_desc));
        tapText(dialog(), ctx.getString(R.string.report_reason_spam));
        // A user report shows only in the request log, as a report_user call.
        assertTrue(backend.api.db.get("log").stream().anyMatch(l -> l.optString("script").equals("report_user")));
        // btnmore must be shown again after the report dialog closes before it can be opened to
        // block.
        assertTrue(p.findViewById(R.id.btnmore).isShown());
        tap(p.findViewById(R.id.btnmore));
        tapText(dialog(), ctx.getString(R.string.blockthisuser));
        assertNotNull(edge(backend, "block", 1, 3));
        Activity wall = PostJobsTest.bar(R.id.thewall);
        // Blocking Layla takes her "Which phone" post off the wall.
        assertNull(row(wall.findViewById(R.id.newsListRecyclerView), "Which phone"));
        Activity settings = menu(R.string.settings);
        tapText(row(settings.findViewById(R.id.settingsListRecyclerView), ctx.getString(R.string.Blockeduser)), ctx.getString(R.string.Blockeduser));
        View layla = row(dialog().findViewById(R.id.blockeduserlist), "Layla");
        // Unblocking from the settings list removes the block edge.
        tap(layla.findViewById(R.id.btnunblock));
        assertNull(edge(backend, "block", 1, 3));
    }

    // ---- log out ----

    @Test
    public void logoutFromTheMenuLeavesTheDashboardSignedOut() throws Exception {
        login(ctx, "sara@example.com");
        Activity a = menu(R.string.LOGOUT);
        // Logging out lands on DashboardActivity, clears the stored user, and a new dashboard no
        // longer lists the profile entry.
        assertEquals(DashboardActivity.class, a.getClass());
        assertNull(User.getUser(ctx, false));
        assertNull(row(dashboard().findViewById(R.id.menuListRecyclerView), ctx.getString(R.string.profile)));
    }

    @Test
    public void suspendOrBadTokenAnswerLogsOut() throws Exception {
        login(ctx, "sara@example.com");
        // With state suspend, publishing signs the user out and opens the dashboard with isSpammer
        // "yes" and the locked message.
        user(backend, 1).put("state", "suspend");
        Activity np = PostJobsTest.bar(R.id.newpost);
        PostJobsTest.publish(np, PostJobsTest.TEXT);
        assertNull(User.getUser(ctx, false));
        Activity dash = AppRun.follow(np, 1);
        assertEquals("yes", dash.getIntent().getStringExtra("isSpammer"));
        assertNotNull(byText(dialog(), ctx.getString(R.string.your_account_has_been_locked)));
        login(ctx, "omar@example.com");
        // After Omar's pk is changed, the bad-token answer also signs the user out, but the
        // dashboard gets no isSpammer extra.
        user(backend, 2).put("pk", "revoked");
        np = PostJobsTest.bar(R.id.newpost);
        PostJobsTest.publish(np, PostJobsTest.TEXT);
        assertNull(User.getUser(ctx, false));
        assertNull(AppRun.follow(np, 1).getIntent().getStringExtra("isSpammer"));
    }
}
