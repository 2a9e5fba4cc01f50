/*
 * Drives comment features end to end against a new Backend for each test. Screens are built with
 * Robolectric, taps go through real views and dialogs, and assertions read the backend's in-memory
 * tables through rows, comments and edges. article opens the reading screen and records it in
 * last, and str reads its strings from there, so str needs an article opened first. waitFor and
 * AppRun.settle give background requests and the main looper time to finish; waitFor stops quietly
 * at its limit, so the assertion after it is what fails. Options sheets are read and tapped
 * through bound, which binds rows outside any layout.
 */
package com.example.hmo.bns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.pop_login;
import com.example.hmo.bns.pops.pop_msg_after_comment;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments on news. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    private Context ctx;
    /**
     * Replaced in every test, so the seeded rows start the same each time.
     */
    private Backend backend;
    /**
     * The most recent reading screen opened by article; str takes its strings from it.
     */
    private Activity last;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
    }

    private Activity article(int id) throws Exception {
        News n = new News();
        n.setId(id);
        // Only the id is set on the News extra; the settle then gives the screen 2000 ms to load.
        last = Robolectric.buildActivity(ReadNewsActivity.class, new Intent(ctx, Tools.classTogo(n)).putExtra("news", n)).setup().get();
        AppRun.settle(2000);
        return last;
    }

    /** A string as the open screen shows it (the app sets the edition's language on its screens). */
    private String str(int id, Object... args) {
        // Throws if no article has been opened yet in this test.
        return last.getString(id, args);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // At most 500 rounds of 20 ms, about 10 s; each round runs main-looper work that is
        // already due, without moving the looper clock.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the composer from the article's comment bar, types the text and taps publish. */
    static void publish(Activity a, String text) throws Exception {
        // The comment bar opens the composer, which then becomes the latest dialog.
        a.findViewById(R.id.addCommentBlock).performClick();
        AppRun.settle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.addCommentTxt)).setText(text);
        assertTrue(d.findViewById(R.id.publishaction).isShown());
        d.findViewById(R.id.publishaction).performClick();
    }

    /** Publishes, waits for the stand-in's answer and returns the header of the message shown after it. */
    private String answer(Activity a, String text) throws Exception {
        publish(a, text);
        // A pop_msg_after_comment with type 0 does not count; the wait ends when one with another
        // type is among the activity's fragments.
        waitFor(() -> a.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof pop_msg_after_comment && ((pop_msg_after_comment) f).type != 0));
        AppRun.settle(4000);
        // Returns the header text of that message dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.headermsg)).getText().toString();
    }

    /** Rows of a stand-in table that match, read while the stand-in is not writing to it. */
    private List<JSONObject> rows(String table, Predicate<JSONObject> p) {
        // Holding the api lock keeps the backend from changing the tables during the read.
        synchronized (backend.api) {
            // A table that does not exist gives an empty list.
            return backend.api.db.getOrDefault(table, new ArrayList<>()).stream().filter(p).collect(Collectors.toList());
        }
    }

    private int comments() {
        // Counts rows for every article; the tests expect two seeded rows.
        return rows("comments", c -> true).size();
    }

    @Test
    public void commentFromTheArticleReachesTheBackendAndComesBackInTheList() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity a = article(1);
        assertEquals(str(R.string.success), answer(a, "Good news for the district"));
        // Index 2 is the third row, after the two seeded ones.
        JSONObject c = backend.api.db.get("comments").get(2);
        assertEquals("Good news for the district", c.getString("textcomment"));
        // target holds the article's id.
        assertEquals(1, c.getInt("target"));
        // The open list already shows the new comment next to the earlier one.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.commentsList)).getAdapter().getItemCount());
        // Reopening loads the list from the backend again, and the new comment comes back as row
        // 0.
        RecyclerView again = article(1).findViewById(R.id.commentsList);
        assertEquals(2, again.getAdapter().getItemCount());
        assertEquals("Good news for the district", text(row(again, 0), R.id.commentText));
    }

    @Test
    public void signedOutOrEmptyCommentIsNotSent() throws Exception {
        Activity a = article(1);
        // Nobody is signed in, so the composer asks for a login instead of sending.
        publish(a, "Hello");
        AppRun.settle(1000);
        assertTrue(a.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof pop_login));
        AppRun.signIn(ctx, "sara@example.com");
        a = article(1);
        // Now signed in, an empty text is refused on the device with a toast.
        publish(a, "");
        AppRun.settle(1000);
        assertEquals(str(R.string.pleasefillthefeild), ShadowToast.getTextOfLatestToast());
        // Neither attempt added a row.
        assertEquals(2, comments());
    }

    @Test
    public void backendRefusalsShowTheirMessages() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity a = article(1);
        // The text contains a word the backend refuses: the header is the warning string, and
        // nothing is stored.
        assertEquals(str(R.string.warning), answer(a, "what a badword"));
        assertEquals(str(R.string.bad_word_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        assertEquals(2, comments());
        // The warning offers cancel and continue; continue sends the comment anyway, which makes
        // three rows.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btncancel).isShown());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btncontinuetxt).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btncontinuetxt).performClick();
        waitFor(() -> comments() == 3);
        // Row 0 of users is the signed-in account, and its fields are edited directly in the
        // backend.
        JSONObject sara = backend.api.db.get("users").get(0);
        sara.put("ban", "spam/0:5");
        // With a ban set, the header is banneduser and the message fills in "spam", the part of
        // the ban before the slash.
        assertEquals(str(R.string.banneduser), answer(article(1), "again"));
        assertEquals(str(R.string.willbepublished, "spam"), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        sara.remove("ban");
        // With the ban removed and the state locked, the message is the locked-account text and no
        // row is added.
        sara.put("state", "locked");
        answer(article(1), "and again");
        assertEquals(str(R.string.your_account_has_been_locked), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        assertEquals(3, comments());
    }

    private long edges(String k, String a, int b) {
        // Counts edge rows of kind k whose a equals the given text (any a when it is null) and
        // whose b equals the given int.
        return rows("edges", e -> e.optString("k").equals(k)
                && (a == null || e.optString("a").equals(a)) && e.optInt("b") == b).size();
    }

    private static View row(RecyclerView list, int i) {
        // Only rows laid out on screen have a view here; other positions give null.
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void reactToACommentAndOpenItsReplies() throws Exception {
        AppRun.signIn(ctx, "layla@example.com");
        Activity a = article(1);
        // Row 0 of article 1 is the first seeded comment, which already has one like.
        View omar = row(a.findViewById(R.id.commentsList), 0);
        assertTrue(omar.findViewById(R.id.likeCommentBtn).isShown());
        omar.findViewById(R.id.likeCommentBtn).performClick();
        waitFor(() -> edges("clike", "3", 1) == 1);
        // The counter goes from one like to two.
        assertEquals("2", text(omar, R.id.commentLikes));
        assertTrue(omar.findViewById(R.id.dislikeCommentBtn).isShown());
        omar.findViewById(R.id.dislikeCommentBtn).performClick();
        // A dislike replaces this user's like: a cdislike edge appears and this user's clike edge
        // is removed.
        waitFor(() -> edges("cdislike", "3", 1) == 1 && edges("clike", "3", 1) == 0);
        // The seeded like from another user stays, so one clike and one cdislike remain on comment
        // 1 in total.
        assertEquals(1, edges("clike", null, 1));
        assertEquals(1, edges("cdislike", null, 1));
        omar.findViewById(R.id.subComments).performClick();
        AppRun.settle(1500);
        // The replies dialog has its own commentsList, and its row 0 is the seeded reply.
        RecyclerView replies = ShadowDialog.getLatestDialog().findViewById(R.id.commentsList);
        assertEquals("Is there parking nearby?", text(row(replies, 0), R.id.commentText));
        omar.findViewById(R.id.replayCommentBtn).performClick();
        AppRun.settle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText field = d.findViewById(R.id.addCommentTxt);
        // Replying prefills the field with the commenter's name followed by a colon.
        assertEquals("@Omar: ", field.getText().toString());
        field.append("yes, behind the library");
        assertTrue(d.findViewById(R.id.publishaction).isShown());
        d.findViewById(R.id.publishaction).performClick();
        waitFor(() -> comments() == 3);
        JSONObject reply = backend.api.db.get("comments").get(2);
        // subcomment holds the parent comment's id, 1.
        assertEquals(1, reply.getInt("subcomment"));
        // A notification of type 301 goes to user 2.
        assertFalse(rows("notifications", n -> n.optInt("to") == 2 && n.optInt("type") == 301).isEmpty());
    }

    @Test
    public void whoReactedFollowTheCommenterProfileAndHashtag() throws Exception {
        // Adds a third comment, on article 2 from user 3, whose text links a hashtag.
        backend.api.db.get("comments").add(new JSONObject().put("id", 3).put("target", 2).put("uid", 3).put("time", 100)
                .put("textcomment", "Busy day <a href='#port_news'>#port_news</a>"));
        AppRun.signIn(ctx, "sara@example.com");
        Activity a = article(1);
        assertTrue(row(a.findViewById(R.id.commentsList), 0).findViewById(R.id.commentLikesBtn).isShown());
        // The likers button on comment 1 opens the list of users who liked it.
        row(a.findViewById(R.id.commentsList), 0).findViewById(R.id.commentLikesBtn).performClick();
        AppRun.settle(1500);
        RecyclerView likers = ShadowDialog.getLatestDialog().findViewById(R.id.userlikecommentList);
        assertEquals("Sara", text(row(likers, 0), R.id.username));
        a = article(2);
        // On article 2 the added comment is row 0.
        View layla = row(a.findViewById(R.id.commentsList), 0);
        layla.findViewById(R.id.followblock).performClick();
        // Following writes a follow edge from "1" to 3, after which the follow button hides.
        waitFor(() -> edges("follow", "1", 3) == 1);
        AppRun.settle(500);
        assertEquals(View.GONE, layla.findViewById(R.id.followblock).getVisibility());
        layla.findViewById(R.id.commentUserName).performClick();
        // Tapping the name starts a profile screen with the commenter in the "user" extra.
        assertEquals("Layla", ((User) shadowOf(a).getNextStartedActivity().getSerializableExtra("user")).getName());
        // The first clickable span is the hashtag link, and tapping it opens search: "#port_news"
        // becomes the query "port news", with the # dropped and the underscore turned into a
        // space.
        TextView t = layla.findViewById(R.id.commentText);
        ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class)[0].onClick(t);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(MultiSearchACtivity.class.getName(), search.getComponent().getClassName());
        assertEquals("port news", search.getStringExtra("search"));
    }

    @Test
    public void followThatDoesNotReachTheBackendIsNotShownAsDone() throws Exception {
        backend.api.db.get("comments").add(new JSONObject().put("id", 3).put("target", 2).put("uid", 3).put("time", 100)
                .put("textcomment", "Busy day"));
        AppRun.signIn(ctx, "sara@example.com");
        View layla = row(article(2).findViewById(R.id.commentsList), 0);
        // With the backend stopped, the follow request cannot succeed.
        backend.stop();
        layla.findViewById(R.id.followblock).performClick();
        AppRun.settle(1500);
        // The button stays visible, and the local database does not record the follow.
        assertEquals(View.VISIBLE, layla.findViewById(R.id.followblock).getVisibility());
        User u = new User();
        // Only the public key is set on the user checked against the local database.
        u.setPublickey("pub-layla-c3e9");
        assertFalse(DBS.isUserfollowed(u));
    }

    @Test
    public void likeActsOnTheTappedCommentNotOnTheLastBoundRow() throws Exception {
        // Adds comment 3 on article 1 from user 1; the local like below makes it show as already
        // liked.
        backend.api.db.get("comments").add(new JSONObject().put("id", 3).put("target", 1).put("uid", 1).put("time", 100)
                .put("textcomment", "See you at the opening"));
        AppRun.signIn(ctx, "layla@example.com");
        DBS.getInstance(ctx).likeComment(3, 1); // Layla liked Sara's comment earlier on this phone
        RecyclerView list = article(1).findViewById(R.id.commentsList);
        // Row 1 holds comment 3, so row 0 is comment 1; the like must land on comment 1, and a
        // handler that used the last bound row would act on comment 3 instead.
        assertEquals("See you at the opening", text(row(list, 1), R.id.commentText));
        row(list, 0).findViewById(R.id.likeCommentBtn).performClick();
        waitFor(() -> edges("clike", "3", 1) == 1);
        assertEquals(1, edges("clike", "3", 1));
    }

    @Test
    public void removedPhotoIsNotSentWithTheComment() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity a = article(2);
        a.findViewById(R.id.addCommentBlock).performClick();
        AppRun.settle(300);
        Dialog composer = ShadowDialog.getLatestDialog();
        // The photo edit pop opens on top of the composer, which stays reachable as composer.
        pickPhoto(a, composer);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneImage).performClick();
        AppRun.settle(300);
        assertTrue(composer.findViewById(R.id.remove_my_image).isShown());
        // The photo is removed before publishing, so the stored photocomment must be empty.
        composer.findViewById(R.id.remove_my_image).performClick();
        ((EditText) composer.findViewById(R.id.addCommentTxt)).setText("Only words this time");
        composer.findViewById(R.id.publishaction).performClick();
        waitFor(() -> comments() == 3);
        assertEquals("Only words this time", backend.api.db.get("comments").get(2).getString("textcomment"));
        assertEquals("", backend.api.db.get("comments").get(2).optString("photocomment"));
    }

    /** Picks a gallery photo from the article's comment composer; its edit pop opens. */
    private void pickPhoto(Activity a, Dialog composer) throws Exception {
        // addphoto opens a source chooser, and select_photo then starts the gallery pick for a
        // result.
        composer.findViewById(R.id.addphoto).performClick();
        AppRun.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo).performClick();
        AppRun.settle(300);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 × 30 PNG, so code that decodes the picked image gets valid data.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves these bytes for the uri.
        shadowOf(ctx.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the uri as the result of the pending gallery request.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        AppRun.settle(500);
    }

    /** A row of a list bound by its adapter, whether or not it fits on the screen. */
    private static View bound(RecyclerView l, int i) {
        // Creates and binds a holder directly, so rows beyond the screen still get their texts and
        // click listeners; the view is never attached.
        RecyclerView.ViewHolder h = l.getAdapter().createViewHolder(l, l.getAdapter().getItemViewType(i));
        l.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    /** Long-presses a comment row and returns the titles of its options sheet. */
    private List<String> options(View row) throws Exception {
        // A long press on the row's full zone opens the options sheet.
        row.findViewById(R.id.commentFullZone).performLongClick();
        AppRun.settle(500);
        RecyclerView l = ShadowDialog.getLatestDialog().findViewById(R.id.optionDialogListRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getItemCount(); i++) titles.add(text(bound(l, i), R.id.titleOption));
        return titles;
    }

    private void choose(View row, int title) throws Exception {
        // indexOf gives -1 when the title is not offered, and position -1 has no row to bind, so
        // the option must be in the sheet.
        int i = options(row).indexOf(str(title));
        // The click listener comes from binding, so a freshly bound row acts like the one on
        // screen.
        bound(ShadowDialog.getLatestDialog().findViewById(R.id.optionDialogListRecyclerView), i).findViewById(R.id.bannsource).performClick();
        AppRun.settle(800);
    }

    @Test
    public void authorEditsSeesHistoryAndDeletesHisComment() throws Exception {
        // Markup in the stored text lets the history check below see that tags are dropped.
        backend.api.db.get("comments").get(0).put("textcomment", "Finally a park in our <b>district</b>!");
        AppRun.signIn(ctx, "omar@example.com");
        View mine = row(article(1).findViewById(R.id.commentsList), 0);
        // The author sees delete, disable replies, edit and cancel, in that order.
        assertEquals(Arrays.asList(str(R.string.deletecomment), str(R.string.disable_sub_comments),
                str(R.string.edit_comment), str(R.string.cancel)), options(mine));
        choose(mine, R.string.edit_comment);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.commentText)).setText("Finally a park!");
        // refresh saves the edit, and the backend row gains a history field.
        edit.findViewById(R.id.refresh).performClick();
        JSONObject c = backend.api.db.get("comments").get(0);
        waitFor(() -> c.has("history"));
        assertEquals("Finally a park!", c.getString("textcomment"));
        // Once reopened, the edited comment's sheet also offers view_edit_history.
        mine = row(article(1).findViewById(R.id.commentsList), 0);
        choose(mine, R.string.view_edit_history);
        AppRun.settle(1000);
        LinearLayout history = ShadowDialog.getLatestDialog().findViewById(R.id.historyList);
        // The history shows the old text with its <b> tags removed.
        assertEquals("Finally a park in our district!", text(history.getChildAt(0), R.id.historyText));
        choose(mine, R.string.disable_sub_comments);
        // The comment's disableSubComments becomes 1.
        waitFor(() -> c.optInt("disableSubComments") == 1);
        assertEquals(1, c.optInt("disableSubComments"));
        choose(mine, R.string.deletecomment);
        // Deleting removes only this comment, which leaves one row.
        waitFor(() -> comments() == 1);
        assertEquals(1, comments());
    }

    @Test
    public void commentOptionsFollowSignInAndOwnershipAndReachTheBackend() throws Exception {
        // Signed out, any comment offers only report, block and cancel.
        View signedOut = row(article(1).findViewById(R.id.commentsList), 0);
        List<String> reportBlock = Arrays.asList(str(R.string.banthiscomment), str(R.string.blockthisuser), str(R.string.cancel));
        assertEquals(reportBlock, options(signedOut));
        AppRun.signIn(ctx, "omar@example.com");
        row(article(1).findViewById(R.id.commentsList), 0).findViewById(R.id.subComments).performClick();
        AppRun.settle(1500);
        RecyclerView replies = ShadowDialog.getLatestDialog().findViewById(R.id.commentsList);
        // The author of comment 1 can hide a reply under it, and hide is the first option.
        assertEquals(str(R.string.hideComment), options(row(replies, 0)).get(0));
        choose(row(replies, 0), R.string.hideComment);
        waitFor(() -> backend.api.db.get("comments").get(1).optInt("hidecomment") == 1);
        assertEquals(1, backend.api.db.get("comments").get(1).optInt("hidecomment"));
        // The hidden reply's text now begins with the hidden-comment notice.
        assertTrue(text(row(replies, 0), R.id.commentText).startsWith(str(R.string.comment_is_hidden)));
        // The backend gives comment 1 the id 300, so the report must carry the loaded comment's
        // id, not its position.
        backend.api.db.get("comments").get(0).put("id", 300);
        AppRun.signIn(ctx, "layla@example.com");
        Activity a = article(1);
        View omar = row(a.findViewById(R.id.commentsList), 0);
        // For another user, the author's comment offers the same report and block list as for
        // someone signed out.
        assertEquals(reportBlock, options(omar));
        choose(omar, R.string.banthiscomment);
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.optionsList)).getChildAt(0).findViewById(R.id.bannsource).performClick();
        waitFor(() -> !rows("log", l -> l.optString("script").equals("updateComment")).isEmpty());
        JSONObject report = rows("log", l -> l.optString("script").equals("updateComment")).get(0);
        // The backend logs an updateComment call carrying id 300 and the spam reason text.
        assertEquals(300, report.getInt("id"));
        assertEquals(str(R.string.report_reason_spam), report.getString("reason"));
        choose(omar, R.string.blockthisuser);
        // Blocking writes a block edge from "3" to 2, and the blocked user's comment text is then
        // replaced.
        waitFor(() -> edges("block", "3", 2) == 1);
        assertEquals(1, edges("block", "3", 2));
        AppRun.settle(500);
        assertEquals(str(R.string.you_have_blocked), text(row(a.findViewById(R.id.commentsList), 0), R.id.commentText));
    }

    @Test
    public void myCommentsFromTheMoreTabListsTheNewsICommentedOn() throws Exception {
        AppRun.signIn(ctx, "omar@example.com");
        Activity more = Robolectric.buildActivity(MoreActivity.class, new Intent(ctx, MoreActivity.class).putExtra("app", "ok")).setup().get();
        RecyclerView entries = more.findViewById(R.id.settingsListRecyclerView);
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            View e = bound(entries, i);
            // Taps only the entry whose title is mycomments.
            if (text(e, R.id.option_title).equals(more.getString(R.string.mycomments))) e.findViewById(R.id.cview).performClick();
        }
        // follow settles and opens the activity that the tap started.
        Activity mine = AppRun.follow(more, 1);
        assertEquals(MyCommentsActivity.class, mine.getClass());
        RecyclerView list = mine.findViewById(R.id.my_list);
        // One item: the single news the signed-in user commented on.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("City council opens new public park", text(row(list, 0), R.id.news_title));
    }

    @Test
    public void mentionAndStickerCommentsReachTheBackend() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity a = article(2);
        a.findViewById(R.id.addCommentBlock).performClick();
        AppRun.settle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.addCommentTxt)).setText("Hi @La");
        AppRun.settle(1500);
        RecyclerView users = d.findViewById(R.id.users_list);
        assertEquals("Layla", text(row(users, 0), R.id.username));
        assertTrue(users.isShown());
        // Picking the user puts a mention link into the text.
        row(users, 0).findViewById(R.id.cview).performClick();
        assertTrue(d.findViewById(R.id.publishaction).isShown());
        d.findViewById(R.id.publishaction).performClick();
        waitFor(() -> comments() == 3);
        // The stored text links the mention to the user's public key.
        assertTrue(backend.api.db.get("comments").get(2).getString("textcomment").contains("href='pub-layla"));
        // A notification of type 1001 goes to user 3.
        assertFalse(rows("notifications", n -> n.optInt("to") == 3 && n.optInt("type") == 1001).isEmpty());
        // Gives the first send time to finish before the composer opens again.
        AppRun.settle(4000);
        a.findViewById(R.id.addCommentBlock).performClick();
        AppRun.settle(300);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(R.id.img_sticker).isShown());
        d.findViewById(R.id.img_sticker).performClick();
        AppRun.settle(1500);
        assertTrue(d.findViewById(R.id.listemojystickers).isShown());
        // Tapping a sticker sends it at once, without the publish button.
        row(d.findViewById(R.id.listemojystickers), 0).findViewById(R.id.icon).performClick();
        waitFor(() -> comments() == 4);
        JSONObject sticker = backend.api.db.get("comments").get(3);
        assertTrue(sticker.getString("photocomment").endsWith("sticker_thanks.png"));
        // A sticker is stored with typeMedia 2 and the sticker's file as photocomment.
        assertEquals(2, sticker.getInt("typeMedia"));
    }

    @Test
    public void photoFromTheGalleryIsRotatedUploadedAndSent() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity a = article(2);
        a.findViewById(R.id.addCommentBlock).performClick();
        AppRun.settle(300);
        Dialog composer = ShadowDialog.getLatestDialog();
        assertTrue(composer.findViewById(R.id.addphoto).isShown());
        pickPhoto(a, composer);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The photo is rotated, then confirmed, before publishing.
        edit.findViewById(R.id.rotateImage).performClick();
        edit.findViewById(R.id.doneImage).performClick();
        AppRun.settle(300);
        assertTrue(composer.findViewById(R.id.publishaction).isShown());
        composer.findViewById(R.id.publishaction).performClick();
        waitFor(() -> comments() == 3);
        // The stored photo url points at the files path of the same backend: a base ending in
        // "bng3g/data/gen03/" becomes one ending in "files/".
        assertTrue(backend.api.db.get("comments").get(2).getString("photocomment").startsWith(backend.base.replace("bng3g/data/gen03/", "files/")));
    }
}
