/*
 * Robolectric tests for the conversation list, the chat screen, the support inbox and ticket
 * thread, and the contact-us form. Each test seeds rows into named tables in backend.api.db,
 * drives the screens, and then asserts both what is rendered and the rows the app wrote back.
 * setUp clears the static DBS instance, prepares the backend and signs in, so every test starts
 * with a fresh database and a signed-in user whose id is 1 in the seeded rows. The helpers are
 * shared: row appends a table row, open launches an activity, item forces layout so rows can be
 * found, option taps an entry of an option sheet, and pickPicture answers the image picker with a
 * generated PNG.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.pops.contactUs;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.MyEditText;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Conversations, chat, support inbox, ticket thread, contact us. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    private Context ctx;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The field is cleared before AppRun.prepare, so the next DBS.getInstance builds its
        // database against this test's application.
        Field db = DBS.class.getDeclaredField("mInstance"); // the app's database singleton outlives a test's app
        db.setAccessible(true);
        db.set(null, null);
        backend = AppRun.prepare(ctx);
        // Seeded rows use user id 1 for the signed-in user and 2 for the other party.
        AppRun.signIn(ctx, "sara@example.com");
    }

    /**
     * computeIfAbsent creates an empty table on first use, so an untouched table reads as an empty
     * list, and rows added to the returned list are seen by the backend.
     */
    private List<JSONObject> table(String name) {
        return backend.api.db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * Appends a row with id equal to the table size plus one and the current time in seconds; for
     * example, the first "messages" row gets id 1. The varargs alternate key and value, so an odd
     * count throws, and a later pair can override id or time. Ids stay sequential only while
     * nothing is removed from the table.
     */
    private JSONObject row(String table, Object... kv) throws Exception {
        JSONObject r = new JSONObject().put("id", table(table).size() + 1).put("time", System.currentTimeMillis() / 1000);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        table(table).add(r);
        return r;
    }

    private static Activity open(Class<? extends Activity> c) throws Exception {
        // The explicit Intent names the activity class, matching a normal in-app launch;
        // AppRun.follow is called with 0.
        return AppRun.follow(Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get(), 0);
    }

    private static View item(RecyclerView list, int pos) {
        // An exact 1080 by 1920 measure and layout makes the layout manager attach rows;
        // findViewByPosition still returns null for a position that does not fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(pos);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the row titled so in the option sheet on screen. */
    private static void option(String title) throws Exception {
        // The short settle before reading lets the sheet appear, so getLatestDialog returns this
        // sheet and not an older dialog.
        AppRun.settle(200);
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.optionsList);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.titleOption).equals(title)) list.getChildAt(i).findViewById(R.id.bannsource).performClick();
        AppRun.settle(500);
    }

    /**
     * Opens the conversation list, taps each row whose username matches, and follows one activity
     * start into the chat it opened.
     */
    private Activity chatWith(String name) throws Exception {
        Activity list = open(MessagesACtivity.class);
        RecyclerView users = list.findViewById(R.id.my_list);
        for (int i = 0; i < users.getAdapter().getItemCount(); i++)
            if (text(item(users, i), R.id.username).equals(name)) item(users, i).performClick();
        return AppRun.follow(list, 1);
    }

    private void send(Activity chat, String msg) throws Exception {
        ((EditText) chat.findViewById(R.id.addMessageTxt)).setText(msg);
        // Fails here if the send button is not on screen once the text is set, before any message
        // is sent.
        assertTrue(chat.findViewById(R.id.sendBdn).isShown());
        chat.findViewById(R.id.sendBdn).performClick();
        AppRun.settle(1000);
    }

    /** Taps the button, and the user (permissions granted) picks a picture in the device's gallery. */
    private void pickPicture(Activity a, int button) {
        Robolectric.setupContentProvider(Gallery.class, "media");
        // With both permissions granted, the click goes straight to the picker instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(button).performClick();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The 8 by 8 PNG bytes are what the app reads when it opens the picked URI.
        shadowOf(ctx.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI against the intent the click just started, so
        // getNextStartedActivity must still be that picker intent when this runs.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * A minimal media provider. query returns one row whose requested columns are all null,
     * getType reports image/png, and the write methods change nothing.
     */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // MatrixCursor needs the projection array, so a query with a null projection would
            // fail here.
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[p.length]);
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** My conversations list my friends; a swipe deletes the conversation on the stand-in, until a new message. */
    @Test
    public void conversationsListAndSwipeDeletesConversation() throws Exception {
        // A single unread message from user 2 gives the signed-in user exactly one conversation
        // row.
        row("messages", "from", 2, "to", 1, "message", "Hi Sara", "seen", 0);
        Activity list = open(MessagesACtivity.class);
        RecyclerView users = list.findViewById(R.id.my_list);
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals("Omar", text(item(users, 0), R.id.username));
        // The swipe is driven through the ItemTouchHelper callback, taken by reflection from the
        // list's first item decoration, because no real touch gesture is played.
        ItemTouchHelper swipe = (ItemTouchHelper) users.getItemDecorationAt(0);
        Field cb = ItemTouchHelper.class.getDeclaredField("mCallback");
        cb.setAccessible(true);
        ((ItemTouchHelper.Callback) cb.get(swipe)).onSwiped(users.getChildViewHolder(item(users, 0)), ItemTouchHelper.LEFT);
        AppRun.settle(500);
        assertEquals(0, users.getAdapter().getItemCount());
        // Deleting marks the message with a del1 field instead of removing it, and a reopened list
        // still shows no conversation.
        assertTrue(table("messages").get(0).has("del1"));
        assertEquals(0, ((RecyclerView) open(MessagesACtivity.class).findViewById(R.id.my_list)).getAdapter().getItemCount());
        row("messages", "from", 2, "to", 1, "message", "Still there?", "seen", 0);
        // A new message from the same user brings the conversation back.
        assertEquals(1, ((RecyclerView) open(MessagesACtivity.class).findViewById(R.id.my_list)).getAdapter().getItemCount());
    }

    /** A conversation row opens the chat; it shows, sends text and a keyboard image, polls replies and typing, deletes my message. */
    @Test
    public void chatShowsSendsAndDeletesMyMessage() throws Exception {
        row("messages", "from", 2, "to", 1, "message", "Hi Sara", "seen", 0);
        Activity chat = chatWith("Omar");
        assertEquals(MessagingActivity.class, chat.getClass());
        assertEquals("Omar", text(chat.getWindow().getDecorView(), R.id.namereciever));
        RecyclerView msgs = chat.findViewById(R.id.MessageListRecyclerView);
        assertEquals("Hi Sara", text(item(msgs, 0), R.id.textmessage));
        // Opening the chat marks the received message as seen in the table.
        assertEquals(1, table("messages").get(0).getInt("seen"));
        send(chat, "Hello Omar");
        MyEditText box = chat.findViewById(R.id.addMessageTxt);
        EditorInfo info = new EditorInfo();
        String gif = backend.base + "img/gif_wow.png";
        // Commits an image through the text box's input connection, as a keyboard would; the link
        // URI points at a picture on the backend's base URL.
        InputConnectionCompat.commitContent(box.onCreateInputConnection(info), info,
                new InputContentInfoCompat(Uri.parse("content://keyboard/1"), new android.content.ClipDescription("", new String[]{"image/png"}), Uri.parse(gif)), 0, null);
        // The long settle lets both sends reach the backend, so rows 1 and 2 hold the text and the
        // image link.
        AppRun.settle(3500);
        assertEquals("Hello Omar", table("messages").get(1).getString("message"));
        assertEquals(gif, table("messages").get(2).getString("image"));
        row("messages", "from", 2, "to", 1, "message", "Got it", "seen", 0);
        row("edges", "k", "typing", "a", "2", "b", "1", "v", 1);
        AppRun.settle(3500);
        // The new reply and the typing edge from user 2 are picked up while the chat is open,
        // without reopening it.
        assertEquals(ctx.getString(R.string.typing), text(chat.getWindow().getDecorView(), R.id.lastconnect));
        assertEquals("Got it", text(item(msgs, 3), R.id.textmessage));
        assertEquals(5, msgs.getAdapter().getItemCount());
        // Long-pressing row 1, the user's own text message, and then pressing back must leave
        // three messages in the table and four rows in the list.
        item(msgs, 1).performLongClick();
        AppRun.settle(500);
        chat.onBackPressed();
        assertEquals(3, table("messages").size());
        assertEquals(4, msgs.getAdapter().getItemCount());
    }

    /** Chat rules: the stand-in's refusals (must be friends, I blocked, I am blocked) show their messages. */
    @Test
    public void refusedMessagesShowWhy() throws Exception {
        Activity chat = chatWith("Omar");
        // The alert button is shown to the signed-in user in this chat.
        assertTrue(chat.findViewById(R.id.alert).isShown());
        chat.findViewById(R.id.alert).performClick();
        option(ctx.getString(R.string.blockthisuser));
        // Blocking from the alert's sheet writes a block edge whose a is user 1.
        assertTrue(table("edges").stream().anyMatch(e -> e.optString("k").equals("block") && e.optString("a").equals("1")));
        send(chat, "still there?");
        assertEquals(ctx.getString(R.string.you_have_blocked), ShadowToast.getTextOfLatestToast());
        // Each refusal is checked in turn by reshaping the edges table: first user 1 blocks, then
        // user 2 blocks, then no block and no friend edge remain.
        table("edges").removeIf(e -> e.optString("k").equals("block"));
        row("edges", "k", "block", "a", "2", "b", "1", "v", 1);
        send(chat, "hello?");
        assertEquals(ctx.getString(R.string.you_have_been_blocked), ShadowToast.getTextOfLatestToast());
        table("edges").removeIf(e -> e.optString("k").equals("block") || e.optString("k").equals("friend"));
        send(chat, "friends?");
        assertEquals(ctx.getString(R.string.you_should_be_friends), ShadowToast.getTextOfLatestToast());
        chat.onBackPressed();
        // None of the three refused sends may leave a row in the messages table.
        assertTrue(table("messages").isEmpty());
    }

    /** The support inbox opens a new ticket with a screenshot and lists it. */
    @Test
    public void supportInboxOpensTicketWithScreenshot() throws Exception {
        Activity inbox = open(PolicyCenterActivity.class);
        // With no tickets yet, the inbox shows its error block.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.error_block).getVisibility());
        pickPicture(inbox, R.id.ticket_add_screenshot);
        ((EditText) inbox.findViewById(R.id.ticket_text)).setText("The app logs me out");
        inbox.findViewById(R.id.ticket_send).performClick();
        AppRun.settle(1500);
        assertEquals("The app logs me out", table("tickets").get(0).getString("title"));
        // The screenshot is stored by the backend, and the ticket's first message links to it by a
        // path containing "/files/".
        assertTrue(table("ticketmessages").get(0).getString("image").contains("/files/"));
        RecyclerView list = inbox.findViewById(R.id.my_list);
        assertEquals("The app logs me out", text(item(list, 0), R.id.ticket_row_text));
    }

    /** A ticket from the inbox shows its thread; reply with text and an image, delete my message. */
    @Test
    public void ticketThreadRepliesAndDeletesMyMessage() throws Exception {
        row("tickets", "uid", 1, "title", "Login problem", "state", 1, "clicked", 0);
        row("ticketmessages", "ticket", 1, "uid", 1, "text", "I cannot log in", "image", "");
        // A uid of 0 marks a support reply, so the thread has the user's message at position 0 and
        // the support reply at position 1.
        row("ticketmessages", "ticket", 1, "uid", 0, "text", "Please update the app", "image", "");
        Activity inbox = open(PolicyCenterActivity.class);
        item(inbox.findViewById(R.id.my_list), 0).performClick();
        Activity thread = AppRun.follow(inbox, 1);
        RecyclerView msgs = thread.findViewById(R.id.messages_list);
        assertEquals(2, msgs.getAdapter().getItemCount());
        assertEquals("Please update the app", text(item(msgs, 1), R.id.texte));
        // Opening the ticket from the inbox sets its clicked flag to 1.
        assertEquals(1, table("tickets").get(0).getInt("clicked"));
        pickPicture(thread, R.id.add_photo);
        ((EditText) thread.findViewById(R.id.replyTextbox)).setText("Updated, still broken");
        thread.findViewById(R.id.send_btn).performClick();
        AppRun.settle(1000);
        JSONObject reply = table("ticketmessages").get(2);
        assertEquals("Updated, still broken", reply.getString("text"));
        assertFalse(reply.getString("image").isEmpty());
        assertEquals(3, msgs.getAdapter().getItemCount());
        // Deleting the user's own message at position 0 through its options removes it from both
        // the list and the table.
        item(msgs, 0).findViewById(R.id.ic_more).performClick();
        option(ctx.getString(R.string.delete_message));
        assertEquals(2, msgs.getAdapter().getItemCount());
        assertEquals(2, table("ticketmessages").size());
    }

    /** Each reply carries the picture picked for it; a removed picture is not sent. */
    @Test
    public void ticketRepliesCarryOnlyTheirOwnPicture() throws Exception {
        row("tickets", "uid", 1, "title", "Login problem", "state", 1, "clicked", 1);
        Activity inbox = open(PolicyCenterActivity.class);
        item(inbox.findViewById(R.id.my_list), 0).performClick();
        Activity thread = AppRun.follow(inbox, 1);
        EditText box = thread.findViewById(R.id.replyTextbox);
        // The loop sends two replies, each with a newly picked picture.
        for (String text : new String[]{"First photo", "Second photo"}) {
            pickPicture(thread, R.id.add_photo);
            box.setText(text);
            thread.findViewById(R.id.send_btn).performClick();
            AppRun.settle(1000);
        }
        pickPicture(thread, R.id.add_photo);
        // A picture removed before sending must not be attached to the next reply.
        thread.findViewById(R.id.remove_my_image).performClick();
        box.setText("No photo");
        thread.findViewById(R.id.send_btn).performClick();
        AppRun.settle(1000);
        List<JSONObject> sent = table("ticketmessages");
        assertEquals("Second photo", sent.get(1).getString("text"));
        assertTrue(sent.get(1).getString("image").contains("/files/"));
        // Both pictures are 8 by 8 PNGs, so differing links mean each reply uploaded its own
        // picture and did not reuse the first one.
        assertFalse(sent.get(1).getString("image").equals(sent.get(0).getString("image")));
        assertEquals("No photo", sent.get(2).getString("text"));
        // The reply sent after the picture was removed carries an empty image string.
        assertEquals("", sent.get(2).getString("image"));
    }

    /** The options close an open ticket; a closed one shows the faces, and a face rates it. */
    @Test
    public void ticketIsClosedThenRated() throws Exception {
        row("tickets", "uid", 1, "title", "Login problem", "state", 1, "clicked", 1);
        Activity inbox = open(PolicyCenterActivity.class);
        item(inbox.findViewById(R.id.my_list), 0).performClick();
        Activity thread = AppRun.follow(inbox, 1);
        // An open ticket hides the feedback block.
        assertEquals(View.GONE, thread.findViewById(R.id.block_feedback).getVisibility());
        thread.findViewById(R.id.ic_more).performClick();
        option(ctx.getString(R.string.close_ticket));
        // Closing sets the ticket's state from 1 to 2 and finishes the thread screen.
        assertEquals(2, table("tickets").get(0).getInt("state"));
        assertTrue(thread.isFinishing());
        Activity again = open(PolicyCenterActivity.class);
        item(again.findViewById(R.id.my_list), 0).performClick();
        Activity closed = AppRun.follow(again, 1);
        // The reopened closed ticket hides the reply block and offers the rating faces instead.
        assertEquals(View.GONE, closed.findViewById(R.id.block_reply).getVisibility());
        closed.findViewById(R.id.happy).performClick();
        AppRun.settle(500);
        // The happy face stores a rate of 8 and then starts the inbox activity.
        assertEquals(8, table("tickets").get(0).getInt("rate"));
        assertEquals(PolicyCenterActivity.class.getName(), shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
    }

    /** Contact us from the settings reaches the stand-in; an empty message is refused. */
    @Test
    public void contactUsFromSettingsAndEmptyMessageRefused() throws Exception {
        // The dialog is held in a static field for the whole process, so it is cleared so that
        // this test opens a new dialog.
        Field shared = contactUs.class.getDeclaredField("dialogFragment"); // one per process: not an earlier test's
        shared.setAccessible(true);
        shared.set(null, null);
        Activity settings = open(SettingsActivity.class);
        RecyclerView list = settings.findViewById(R.id.settingsListRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view before its row is looked up, since item returns
            // null for rows that are not laid out.
            list.scrollToPosition(i);
            View r = item(list, i);
            if (r != null && text(r, R.id.title).equals(settings.getString(R.string.Contact_us))) r.findViewById(R.id.title).performClick();
        }
        AppRun.settle(300);
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.send).performClick();
        // An empty form is refused with a toast and writes no "contact" log row.
        assertEquals(settings.getString(R.string.pleasefillthefeild), ShadowToast.getTextOfLatestToast());
        AppRun.settle(500);
        assertNull(log("contact"));
        ((EditText) pop.findViewById(R.id.message)).setText("Please add more sport");
        ((EditText) pop.findViewById(R.id.email)).setText("sara@example.com");
        pop.findViewById(R.id.send).performClick();
        AppRun.settle(500);
        assertEquals("Please add more sport", log("contact").getString("msg"));
        // A filled form logs its message under the script "contact" and dismisses the dialog.
        assertFalse(pop.isShowing());
    }

    /**
     * Returns the first log row written for the given script, or null if there is none.
     */
    private JSONObject log(String script) {
        return table("log").stream().filter(r -> r.optString("script").equals(script)).findFirst().orElse(null);
    }
}
