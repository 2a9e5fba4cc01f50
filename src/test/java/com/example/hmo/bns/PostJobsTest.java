/*
 * Robolectric tests for the posts wall, the new-post screen, a post's own screen and the my-posts
 * list, run against the Backend from AppRun.prepare. Helpers imported from ProfileJobsTest sign
 * in, tap, find dialogs and rows, and look up edges. bar reaches a screen through the dashboard's
 * bottom bar. tools finds the strip of photo, video and location buttons. pick answers the gallery
 * request with a content URI that the Media provider below serves from a single file. Assertions
 * read the backend's posts, pcomments, log and user records. The posts table is seeded with two
 * posts, so a newly published one lands at index 2.
 */
package com.example.hmo.bns;

import static com.example.hmo.bns.ProfileJobsTest.byText;
import static com.example.hmo.bns.ProfileJobsTest.dialog;
import static com.example.hmo.bns.ProfileJobsTest.edge;
import static com.example.hmo.bns.ProfileJobsTest.login;
import static com.example.hmo.bns.ProfileJobsTest.row;
import static com.example.hmo.bns.ProfileJobsTest.tap;
import static com.example.hmo.bns.ProfileJobsTest.tapText;
import static com.example.hmo.bns.ProfileJobsTest.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.server.Backend;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The posts wall, writing, reading and acting on posts, my posts. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    /**
     * At 43 characters this text passes the length check that refuses the 16-character "Nice park
     * today!" when no photo is attached.
     */
    static final String TEXT = "The new park has a quiet library corner now";
    private Context ctx;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
        // The database is opened before any screen starts, as SplashActivity does, so screens
        // built directly find it already open.
        DBS.getInstance(ctx); // opened at the start, as SplashActivity does
    }

    /** Taps a bottom-bar tab of the dashboard and opens the screen it starts. */
    static Activity bar(int id) throws InterruptedException {
        Activity dash = ProfileJobsTest.dashboard();
        // The assertion makes sure the tab is actually shown before it is tapped, so a hidden tab
        // fails here rather than being clicked silently.
        assertTrue(dash.findViewById(id).isShown());
        tap(dash.findViewById(id));
        return AppRun.follow(dash, 1);
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.newsListRecyclerView);
    }

    List<JSONObject> posts() {
        return backend.api.db.get("posts");
    }

    /** The new-post screen's photo, video and location buttons. */
    static ViewGroup tools(Activity np) {
        // The button strip is found by position, as the sibling right after block_my_image in the
        // same parent. Its children are photo (0), video (1) and location (2), and a layout that
        // reorders them breaks every test using tools.
        View block = np.findViewById(R.id.block_my_image);
        ViewGroup parent = (ViewGroup) block.getParent();
        return (ViewGroup) parent.getChildAt(parent.indexOfChild(block) + 1);
    }

    /** Answers the picker the screen started with a media-store item holding the file. */
    static void pick(Activity a, String kind, File file) throws InterruptedException {
        // The file must be stored before the provider is registered under the "media" authority,
        // because the provider reads it on each query and open.
        Media.file = file;
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/" + kind + "/media/1")));
        AppRun.settle(1500);
    }

    /** The device's media store, holding the one photo or video a test picks from the gallery. */
    public static class Media extends ContentProvider {
        /**
         * This static field is shared between the test and the provider instance that Robolectric
         * creates, and each call to pick sets it.
         */
        static File file;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The provider offers a single fixed row whose _data column points at the picked file.
            Map<String, Object> row = Map.of("document_id", "media:1", "_data", file.getPath(), "orientation", 0, "_id", 1);
            // Without a projection, the column names are sorted, because Map.of has no fixed
            // iteration order; a requested column missing from the row gets a null value.
            String[] cols = projection != null ? projection : row.keySet().stream().sorted().toArray(String[]::new);
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(Arrays.stream(cols).map(row::get).toArray());
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same file read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Types the text on the new-post screen and taps publish. */
    static void publish(Activity np, String text) throws InterruptedException {
        ((TextView) np.findViewById(R.id.post_text)).setText(text);
        tap(np.findViewById(R.id.publish));
    }

    // ---- the posts wall ----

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

    // ---- writing ----

    @Test
    public void newPostFromTheBottomBarReachesTheWall() throws Exception {
        login(ctx, "sara@example.com");
        Activity np = bar(R.id.newpost);
        publish(np, TEXT);
        // The new post is stored at index 2, after the two seeded posts, with uid 1 for the
        // signed-in user.
        assertEquals(TEXT, posts().get(2).optString("text"));
        assertEquals(1, posts().get(2).optInt("uid"));
        assertNotNull(byText(dialog(), ctx.getString(R.string.publishing_ok)));
        tap(dialog().findViewById(R.id.txtcancel));
        // Closing the success dialog with cancel moves on to the PostsActivity wall.
        Activity wall = AppRun.follow(np, 1);
        assertEquals(PostsActivity.class, wall.getClass());
        assertNotNull(row(list(wall), TEXT));
    }

    @Test
    public void sharedTextWithALinkGetsItsPreviewAndAPickedCity() throws Exception {
        login(ctx, "sara@example.com");
        // The link is built from backend.base by swapping the data path for article/2, so the
        // preview fetches a page the backend serves, whose title the next line expects.
        String link = backend.base.replace("bng3g/data/gen03/", "article/2");
        // The shared text puts the link between words and ends with a space, which is why the
        // stored linkurl is compared after trim.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Worth reading " + link + " ");
        Activity np = Robolectric.buildActivity(NewPostActivity.class, share.setClass(ctx, NewPostActivity.class)).setup().get();
        AppRun.settle(2000);
        assertEquals("Markets close higher on energy shares", ((TextView) np.findViewById(R.id.link_preview_text)).getText().toString());
        // Child 2 of the strip is the location button. Typing "Jed" in the city search and tapping
        // Jeddah attaches that city's name to the post.
        tap(tools(np).getChildAt(2));
        ((TextView) dialog().findViewById(R.id.searchCity)).setText("Jed");
        AppRun.settle(1500);
        tapText(dialog(), "Jeddah");
        tap(np.findViewById(R.id.publish));
        JSONObject p = posts().get(2);
        assertEquals(link, p.optString("linkurl").trim());
        assertEquals("Markets close higher on energy shares", p.optString("linktitle"));
        assertEquals("Jeddah", p.optString("cityname"));
    }

    @Test
    public void videoFromTheGalleryIsUploadedWithThePost() throws Exception {
        login(ctx, "sara@example.com");
        // Granting camera and storage permissions lets the picker start instead of waiting on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity np = bar(R.id.newpost);
        tap(tools(np).getChildAt(1));
        File video = File.createTempFile("clip", ".mp4");
        // A short fixed byte array is written, so the upload can be checked byte for byte once it
        // is fetched back from the stored URL.
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p', (byte) 0xe9, (byte) 0xff};
        Files.write(video.toPath(), clip);
        pick(np, "video", video);
        publish(np, TEXT);
        AppRun.settle(1500);
        String url = posts().get(2).optString("linkurl");
        // The post's linkurl points into the backend's files/ path, and the bytes read from it
        // must equal the written clip.
        assertTrue(url.startsWith(backend.base.replace("bng3g/data/gen03/", "files/")));
        assertArrayEquals(clip, new URL(url).openStream().readAllBytes());
    }

    @Test
    public void photoPostNeedsNoLengthAndKeepsTheUploadedPhoto() throws Exception {
        login(ctx, "sara@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity np = bar(R.id.newpost);
        tap(tools(np).getChildAt(0));
        tap(dialog().findViewById(R.id.select_photo));
        File photo = File.createTempFile("photo", ".png");
        // ImageIO writes a real 40 by 30 PNG, so the photo can be decoded before upload.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        pick(np, "images", photo);
        tap(dialog().findViewById(R.id.doneImage));
        publish(np, "Sunset!");
        assertEquals("Sunset!", posts().get(2).optString("text"));
        // A photo lets the 7-character "Sunset!" through, and the post keeps a photo URL under the
        // backend's files/ path.
        assertTrue(posts().get(2).optString("photo").startsWith(backend.base.replace("bng3g/data/gen03/", "files/")));
    }

    @Test
    public void textUnder26CharactersWithoutPhotoIsRefused() throws Exception {
        login(ctx, "sara@example.com");
        Activity np = bar(R.id.newpost);
        publish(np, "Nice park today!");
        // The refusal appears as an error on the text field, and the posts table keeps its two
        // seeded rows.
        assertEquals(ctx.getString(R.string.error_post_short), ((TextView) np.findViewById(R.id.post_text)).getError().toString());
        assertEquals(2, posts().size());
    }

    /** The suspend answer logs out: ProfileJobsTest.suspendOrBadTokenAnswerLogsOut. */
    @Test
    public void banAndLockAnswersShowTheirOutcome() throws Exception {
        login(ctx, "sara@example.com");
        // The ban value makes the dialog show the text before the slash as the reason and "5"
        // followed by the hours string; the post does not appear on the wall.
        user(backend, 1).put("ban", "too many reports/0:5");
        publish(bar(R.id.newpost), TEXT);
        assertNotNull(byText(dialog(), ctx.getString(R.string.willbepublished, "too many reports")));
        assertNotNull(byText(dialog(), "5" + ctx.getString(R.string.hours)));
        assertNull(row(list(bar(R.id.thewall)), TEXT));
        user(backend, 1).remove("ban");
        user(backend, 1).put("state", "locked");
        publish(bar(R.id.newpost), TEXT + "!");
        assertNotNull(byText(dialog(), ctx.getString(R.string.your_account_has_been_locked)));
        // Only one of the two attempts adds a row, and the user stays signed in after the locked
        // answer.
        assertEquals(3, posts().size());
        assertNotNull(User.getUser(ctx, false));
    }

    // ---- reading ----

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
        assertTrue(dialog().findViewById(R.id.publishaction).isShown());
        tap(dialog().findViewById(R.id.publishaction));
        List<JSONObject> cs = backend.api.db.get("pcomments");
        // The comment is appended to pcomments with target 1, the id of the opened post.
        assertEquals("See you at the park tomorrow", cs.get(cs.size() - 1).optString("textcomment"));
        assertEquals(1, cs.get(cs.size() - 1).optInt("target"));
        assertNotNull(row(read.findViewById(R.id.commentsList), "See you at the park"));
    }

    @Test
    public void commentsAreLikedRepliedToAndEdited() throws Exception {
        // A comment with id 2 by user 2 is added on post 1, so the user who signs in next owns a
        // comment to edit and can reply to comment 1.
        backend.api.db.get("pcomments").add(new JSONObject().put("id", 2).put("target", 1).put("uid", 2).put("textcomment", "Thanks all").put("time", 0));
        login(ctx, "omar@example.com");
        Activity wall = bar(R.id.thewall);
        tap(row(list(wall), "Great morning run").findViewById(R.id.content_text));
        RecyclerView comments = AppRun.follow(wall, 1).findViewById(R.id.commentsList);
        // the likers' panel of a comment that nobody liked, closed before its list arrives
        View thanks = row(comments, "Thanks all");
        assertTrue(thanks.findViewById(R.id.blockcountreaction).isShown());
        // Holding the backend's lock keeps the likers request unanswered until after back is
        // pressed, so the answer reaches an already closed panel. The settle after the block lets
        // that answer arrive.
        synchronized (backend.api) { // the stand-in answers once the panel is closed
            thanks.findViewById(R.id.blockcountreaction).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dialog().findViewById(R.id.back).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppRun.settle(1500);
        assertTrue(row(comments, "Nice photo!").findViewById(R.id.likeCommentBtn).isShown());
        tap(row(comments, "Nice photo!").findViewById(R.id.likeCommentBtn));
        // Liking comment 1 as user 2 writes a pclike edge from 2 to 1.
        assertNotNull(edge(backend, "pclike", 2, 1));
        tap(row(comments, "Nice photo!").findViewById(R.id.replayCommentBtn));
        TextView box = dialog().findViewById(R.id.addCommentTxt);
        // The reply box is prefilled with "@" and the commenter's name, and the typed text is
        // appended after it.
        assertEquals("@Sara: ", box.getText().toString());
        box.append("thank you!");
        assertTrue(dialog().findViewById(R.id.publishaction).isShown());
        tap(dialog().findViewById(R.id.publishaction));
        List<JSONObject> cs = backend.api.db.get("pcomments");
        // The reply is stored with subcomment 1, the id of the comment it answers.
        assertEquals(1, cs.get(cs.size() - 1).optInt("subcomment"));
        tap(row(comments, "Thanks all").findViewById(R.id.signaler));
        tapText(dialog(), ctx.getString(R.string.edit_comment));
        ((TextView) dialog().findViewById(R.id.commentText)).setText("Thanks everyone");
        tap(dialog().findViewById(R.id.refresh));
        // The edit overwrites textcomment at index 1 and keeps the previous wording as the first
        // entry of its history array.
        assertEquals("Thanks everyone", cs.get(1).optString("textcomment"));
        assertEquals("Thanks all", cs.get(1).getJSONArray("history").getJSONObject(0).optString("text_comment"));
    }

    // ---- acting on posts ----

    @Test
    public void likeShareOpenFollowOnTheWallAndDeleteMyOwnPost() throws Exception {
        // Post 3, owned by user 1, is added so the signed-in user has a post of their own to
        // delete.
        posts().add(new JSONObject().put("id", 3).put("uid", 1).put("text", TEXT).put("time", 0));
        login(ctx, "sara@example.com");
        Activity wall = bar(R.id.thewall);
        View layla = row(list(wall), "Which phone");
        tap(layla.findViewById(R.id.btn_like));
        assertNotNull(edge(backend, "plike", 1, 2));
        tap(layla.findViewById(R.id.btn_share));
        // Sharing raises the shares count of the post at index 1 and starts a chooser intent.
        assertEquals(1, posts().get(1).optInt("shares"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(wall).getNextStartedActivity().getAction());
        assertTrue(layla.findViewById(R.id.open_link_zone).isShown());
        tap(layla.findViewById(R.id.open_link_zone));
        // The link zone opens a screen that receives the post's link as the "url" extra.
        assertEquals("https://tech-today.example/repairable", shadowOf(wall).getNextStartedActivity().getStringExtra("url"));
        tap(layla.findViewById(R.id.followblock));
        // The follow block writes a follow edge from user 1 to user 3.
        assertNotNull(edge(backend, "follow", 1, 3));
        tap(row(list(wall), TEXT).findViewById(R.id.ic_more_news));
        tapText(dialog(), ctx.getString(R.string.deletepost));
        // Deleting removes the post from the backend, which returns to two rows, and from the
        // wall.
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
        // The report is checked through the backend's request log, in which one entry's script is
        // reportPost.
        assertTrue(backend.api.db.get("log").stream().anyMatch(l -> l.optString("script").equals("reportPost")));
        tap(row(list(wall), "Great morning run").findViewById(R.id.ic_more_news));
        tapText(dialog(), ctx.getString(R.string.blockthisuser));
        // Blocking writes a block edge from 1 to 2 and removes that user's post from the wall.
        assertNotNull(edge(backend, "block", 1, 2));
        assertNull(row(list(wall), "Great morning run"));
    }

    /** A post's sheet that the system recreates with its screen closes, as the post it acted on is not kept. */
    @Test
    public void postSheetRecreatedWithItsScreenCloses() throws Exception {
        login(ctx, "sara@example.com");
        // The controller is kept so the activity can be recreated; the "app" extra is passed as
        // the wall expects when it is opened from inside the app.
        ActivityController<PostsActivity> wall = Robolectric.buildActivity(PostsActivity.class,
                new Intent(ctx, PostsActivity.class).putExtra("app", "ok")).setup();
        AppRun.settle(1500);
        tap(row(list(wall.get()), "Which phone").findViewById(R.id.ic_more_news));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        wall.recreate();
        AppRun.settle(1500);
        // After recreation the latest dialog is no longer showing, while the wall reloads its
        // posts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(row(list(wall.get()), "Which phone"));
    }

    @Test
    public void hidingUsersPostsIsSavedAsASetting() throws Exception {
        login(ctx, "sara@example.com");
        Activity wall = bar(R.id.thewall);
        tap(row(list(wall), "Which phone").findViewById(R.id.ic_more_news));
        tapText(dialog(), ctx.getString(R.string.hide_all_users_posts));
        // Hiding a user's posts is stored in the user's settings string, which must then contain
        // 999.
        assertTrue(user(backend, 1).optString("settings").contains("999"));
        assertNull(row(list(wall), "Which phone"));
    }

    /** Reading and acting on a post on its own screen: a post without a link hides its title, and its likers' strip opens their list. */
    @Test
    public void postWithoutALinkHidesItsTitleAndItsLikersStripOpensTheirList() throws Exception {
        login(ctx, "omar@example.com");
        Activity wall = bar(R.id.thewall);
        tap(row(list(wall), "Great morning run").findViewById(R.id.content_text));
        Activity read = AppRun.follow(wall, 1);
        // The post has no link, so its link title is gone from the layout.
        assertEquals(View.GONE, read.findViewById(R.id.link_title).getVisibility());
        tap(row(read.findViewById(R.id.likersList), R.id.userPhoto).findViewById(R.id.userPhoto));
        assertNotNull(row(dialog().findViewById(R.id.blockeduserlist), "Sara"));
    }

    // ---- my posts ----

    @Test
    public void myPostsFromTheMenuListMineAndShowTheErrorBlockOnceTheLastIsDeleted() throws Exception {
        posts().add(new JSONObject().put("id", 3).put("uid", 1).put("text", TEXT).put("time", 0));
        login(ctx, "sara@example.com");
        Activity a = ProfileJobsTest.menu(R.string.myposts);
        assertEquals(MyPostsActivity.class, a.getClass());
        // Only the signed-in user's posts are listed, so another user's seeded post is absent.
        assertNull(row(a.findViewById(R.id.my_list), "Great morning run"));
        tap(row(a.findViewById(R.id.my_list), TEXT).findViewById(R.id.ic_more_news));
        tapText(dialog(), ctx.getString(R.string.deletepost));
        assertEquals(2, posts().size());
        // Once the last own post is deleted, the list shows its error block.
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_block).getVisibility());
    }
}
