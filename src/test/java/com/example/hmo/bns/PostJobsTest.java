package com.example.hmo.bns;

import static com.example.hmo.bns.ProfileJobsTest.byText;
import static com.example.hmo.bns.ProfileJobsTest.dialog;
import static com.example.hmo.bns.ProfileJobsTest.edge;
import static com.example.hmo.bns.ProfileJobsTest.login;
import static com.example.hmo.bns.ProfileJobsTest.row;
import static com.example.hmo.bns.ProfileJobsTest.tap;
import static com.example.hmo.bns.ProfileJobsTest.tapText;
import static com.example.hmo.bns.ProfileJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.server.Backend;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29-J33: the posts wall, writing, reading and acting on posts, my posts. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    private static final String TEXT = "The new park has a quiet library corner now";
    private Context ctx;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
        new DBS(ctx);
    }

    /** Taps a bottom-bar tab of the dashboard and opens the screen it starts. */
    static Activity bar(int id) throws InterruptedException {
        Activity dash = ProfileJobsTest.dashboard();
        tap(dash.findViewById(id));
        return AppRun.follow(dash, 1);
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.newsListRecyclerView);
    }

    List<JSONObject> posts() {
        return backend.api.db.get("posts");
    }

    /** Types the text on the new-post screen and taps publish. */
    static void publish(Activity np, String text) throws InterruptedException {
        ((TextView) np.findViewById(R.id.post_text)).setText(text);
        tap(np.findViewById(R.id.publish));
    }

    // ---- J29 ----

    @Test
    public void wallFromTheBottomBarShowsPostsAndFollowedUsers() throws Exception {
        login(ctx, "sara@example.com");
        Activity wall = bar(R.id.thewall);
        assertNotNull(byText(wall.findViewById(R.id.list_followingsusers), "Omar"));
        assertNotNull(row(list(wall), "Great morning run"));
        assertNotNull(row(list(wall), "Which phone"));
    }

    @Test
    public void emptyWallSignedOutAsksToSignIn() throws Exception {
        posts().clear();
        Activity wall = bar(R.id.thewall);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.loginfirst).getVisibility());
        tap(byText(wall.findViewById(R.id.loginfirst), ctx.getString(R.string.sign_in)));
        assertEquals(LoginActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- J30 ----

    @Test
    public void newPostFromTheBottomBarReachesTheWall() throws Exception {
        login(ctx, "sara@example.com");
        Activity np = bar(R.id.newpost);
        publish(np, TEXT);
        assertEquals(TEXT, posts().get(2).optString("text"));
        assertEquals(1, posts().get(2).optInt("uid"));
        assertNotNull(byText(dialog(), ctx.getString(R.string.publishing_ok)));
        tap(dialog().findViewById(R.id.txtcancel));
        Activity wall = AppRun.follow(np, 1);
        assertEquals(PostsActivity.class, wall.getClass());
        assertNotNull(row(list(wall), TEXT));
    }

    @Test
    public void textUnder26CharactersWithoutPhotoIsRefused() throws Exception {
        login(ctx, "sara@example.com");
        Activity np = bar(R.id.newpost);
        publish(np, "Nice park today!");
        assertEquals(ctx.getString(R.string.error_post_short), ((TextView) np.findViewById(R.id.post_text)).getError().toString());
        assertEquals(2, posts().size());
    }

    @Test
    public void banAndLockAnswersShowTheirOutcome() throws Exception {
        login(ctx, "sara@example.com");
        user(backend, 1).put("ban", "too many reports/0:5");
        publish(bar(R.id.newpost), TEXT);
        assertNotNull(byText(dialog(), ctx.getString(R.string.willbepublished, "too many reports")));
        assertNotNull(byText(dialog(), "5"));
        assertNull(row(list(bar(R.id.thewall)), TEXT));
        user(backend, 1).remove("ban");
        user(backend, 1).put("state", "locked");
        publish(bar(R.id.newpost), TEXT + "!");
        assertNotNull(byText(dialog(), ctx.getString(R.string.your_account_has_been_locked)));
        assertEquals(3, posts().size());
        assertNotNull(User.getUser(ctx, false));
    }

    // ---- J31 ----

    @Test
    public void postOpenedFromTheWallShowsItsCommentsAndTakesANewOne() throws Exception {
        login(ctx, "sara@example.com");
        Activity wall = bar(R.id.thewall);
        tap(row(list(wall), "Great morning run").findViewById(R.id.content_text));
        Activity read = AppRun.follow(wall, 1);
        assertEquals(ReadPostActivity.class, read.getClass());
        assertNotNull(row(read.findViewById(R.id.commentsList), "Nice photo!"));
        tap(read.findViewById(R.id.addCommentTxt));
        ((TextView) dialog().findViewById(R.id.addCommentTxt)).setText("See you at the park tomorrow");
        tap(dialog().findViewById(R.id.publishaction));
        List<JSONObject> cs = backend.api.db.get("pcomments");
        assertEquals("See you at the park tomorrow", cs.get(cs.size() - 1).optString("textcomment"));
        assertEquals(1, cs.get(cs.size() - 1).optInt("target"));
        assertNotNull(row(read.findViewById(R.id.commentsList), "See you at the park"));
    }

    // ---- J32 ----

    @Test
    public void likeOnTheWallAndDeleteMyOwnPost() throws Exception {
        posts().add(new JSONObject().put("id", 3).put("uid", 1).put("text", TEXT).put("time", 0));
        login(ctx, "sara@example.com");
        Activity wall = bar(R.id.thewall);
        tap(row(list(wall), "Which phone").findViewById(R.id.btn_like));
        assertNotNull(edge(backend, "plike", 1, 2));
        tap(row(list(wall), TEXT).findViewById(R.id.ic_more_news));
        tapText(dialog(), ctx.getString(R.string.deletepost));
        assertEquals(2, posts().size());
        assertNull(row(list(wall), TEXT));
    }

    @Test
    public void reportOrBlockAnotherUsersPost() throws Exception {
        login(ctx, "sara@example.com");
        Activity wall = bar(R.id.thewall);
        tap(row(list(wall), "Which phone").findViewById(R.id.ic_more_news));
        tapText(dialog(), ctx.getString(R.string.reportpost));
        tapText(dialog(), ctx.getString(R.string.report_reason_spam));
        assertTrue(backend.api.db.get("log").stream().anyMatch(l -> l.optString("script").equals("reportPost")));
        tap(row(list(wall), "Great morning run").findViewById(R.id.ic_more_news));
        tapText(dialog(), ctx.getString(R.string.blockthisuser));
        assertNotNull(edge(backend, "block", 1, 2));
        assertNull(row(list(wall), "Great morning run"));
    }

    // ---- J33 ----

    @Test
    public void myPostsFromTheMenuListsMine() throws Exception {
        login(ctx, "omar@example.com");
        Activity a = ProfileJobsTest.menu(R.string.myposts);
        assertEquals(MyPostsActivity.class, a.getClass());
        assertNotNull(row(a.findViewById(R.id.my_list), "Great morning run"));
        assertNull(row(a.findViewById(R.id.my_list), "Which phone"));
    }

    @Test
    public void myPostsShowsTheErrorBlockWhenThereAreNone() throws Exception {
        login(ctx, "sara@example.com");
        Activity a = ProfileJobsTest.menu(R.string.myposts);
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_block).getVisibility());
    }
}
