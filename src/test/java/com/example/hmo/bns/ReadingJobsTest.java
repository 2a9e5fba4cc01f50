/*
 * Robolectric tests that drive the news reading screens and check both what they show and what
 * reaches the backend data. Each test gets a Backend from AppRun.prepare. It then reaches a screen
 * either directly, through Tools.classTogo with a "news" extra, or by following the screens the
 * splash starts. It taps views and reads rows from backend.api.db. Work that finishes in the
 * background is awaited with waitFor, which polls and idles the main looper. Fixed AppRun.settle
 * pauses follow taps whose effects are only on screen. Row helpers lock on backend.api, and they
 * return the live JSONObjects, so a test can edit an item before opening it or watch a counter
 * change after a tap.
 */
package com.example.hmo.bns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import java.util.ArrayList;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Reading news. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    /**
     * Set again before every test by setUp; each helper that builds an Intent or reads preferences
     * uses it.
     */
    private Context ctx;
    /**
     * Returned by AppRun.prepare; its api.db map from table name to rows is what the assertions
     * read.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test starts from whatever prepare sets up rather than
        // from what an earlier test left behind.
        backend = AppRun.prepare(ctx);
    }

    /** Opens an item the way a push or a list hands it on: Tools.classTogo with the news extra. */
    private Activity open(int id, boolean video) throws Exception {
        // Only the id and the video flag are set, so the opened screen must load the rest of the
        // item itself; the second test relies on that.
        News n = new News();
        n.setId(id);
        n.setVideo(video);
        // Tools.classTogo picks the target from the item, so the same helper lands on
        // VideoActivity when video is true and on ReadNewsActivity otherwise, as the tests assert.
        Intent i = new Intent(ctx, Tools.classTogo(n)).putExtra("news", n);
        @SuppressWarnings("unchecked")
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Tools.classTogo(n), i).setup().get();
        // The 2000 ms pause gives the screen time to fetch and bind the item before callers read
        // its views.
        AppRun.settle(2000);
        return a;
    }

    private Activity dashboard() throws Exception {
        // The splash and 4 are passed to AppRun.follow to reach the dashboard whose feed list the
        // tests then read.
        return AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4);
    }

    /** The first news row of a feed list. */
    private static View newsRow(Activity a, int list) {
        RecyclerView l = a.findViewById(list);
        // Only children that are laid out are searched, so a news row scrolled out of view is not
        // found. Rows without a like button are some other kind of row and are skipped.
        for (int i = 0; i < l.getChildCount(); i++)
            if (l.getChildAt(i).findViewById(R.id.btn_like) != null) return l.getChildAt(i);
        throw new AssertionError("no news row");
    }

    /** Rows of a stand-in table that match, read while the stand-in is not writing to it. */
    private List<JSONObject> rows(String table, Predicate<JSONObject> p) {
        // The lock on backend.api keeps the filter from running while the backend writes. The
        // matches are collected into a new list, so callers iterate it outside the lock. A missing
        // table yields an empty list instead of a null.
        synchronized (backend.api) {
            return backend.api.db.getOrDefault(table, new ArrayList<>()).stream().filter(p).collect(Collectors.toList());
        }
    }

    private JSONObject news(int id) {
        // get(0) throws when no row has the id. The returned object is the stored row itself, so
        // put and remove on it change what the backend serves.
        return rows("news", n -> n.optInt("id") == id).get(0);
    }

    private static String text(Object in, int id) {
        // Accepts an Activity, a Dialog or any View; any other argument fails with a
        // ClassCastException in the cast to View.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls at most 500 times with a 20 ms sleep, so it gives up after about ten seconds. It
        // returns quietly on timeout, which is why callers assert the same condition again
        // afterwards. Each pass idles the main looper so that posted callbacks can run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the option with the given title in the news options sheet that is showing. */
    private static void option(Activity a, int title) throws Exception {
        // Uses the latest dialog shown, so the sheet must already be open; callers tap the item's
        // options button and settle first.
        RecyclerView l = ShadowDialog.getLatestDialog().findViewById(R.id.optionDialogListRecyclerView);
        for (int i = 0; i < l.getAdapter().getItemCount(); i++) {
            // A holder is created and bound for each position instead of reading laid-out
            // children, so every option can be checked even if it is off screen.
            RecyclerView.ViewHolder h = l.getAdapter().createViewHolder(l, l.getAdapter().getItemViewType(i));
            l.getAdapter().bindViewHolder(h, i);
            // The match uses startsWith, so an option whose title begins with the given string
            // also matches, and the first such option wins.
            if (text(h.itemView, R.id.titleOption).startsWith(a.getString(title))) {
                h.itemView.findViewById(R.id.bannsource).performClick();
                AppRun.settle(800);
                return;
            }
        }
        // Reached when no option title begins with the string, for example when the sheet shows a
        // different set of options.
        throw new AssertionError("no option " + a.getString(title));
    }

    @Test
    public void articleFromTheFeedShowsTheItemFollowsItsTopicAndShares() throws Exception {
        // A signed-in user is needed here because following a topic and sharing are written as
        // that user's edges and counts.
        AppRun.signIn(ctx, "sara@example.com");
        Activity dash = dashboard();
        View row = newsRow(dash, R.id.newsListRecyclerView);
        String title = text(row, R.id.news_title);
        row.findViewById(R.id.news_title).performClick();
        // Following one started screen from the dashboard must land on the article screen for the
        // title that was tapped.
        Activity a = AppRun.follow(dash, 1);
        assertEquals(ReadNewsActivity.class, a.getClass());
        assertEquals(title, text(a, R.id.titleText));
        // The backend row is found by its title. Because n is the stored row, the later waitFor
        // calls see the backend's updates to it.
        JSONObject n = rows("news", x -> x.optString("title").equals(title)).get(0);
        assertEquals(n.getString("text"), text(a, R.id.detailsText));
        a.findViewById(R.id.unfollowtext).performClick();
        // The tap writes a "topic" edge whose b is the item's topic; waitFor gives the background
        // call time to land.
        waitFor(() -> !rows("edges", e -> e.optString("k").equals("topic") && e.optInt("b") == n.optInt("topic")).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.followed2).getVisibility());
        a.findViewById(R.id.twbtn).performClick();
        // The share button must raise the item's share count from zero to one before the tweet
        // intent is checked.
        waitFor(() -> n.optInt("shares") == 1);
        assertEquals(1, n.optInt("shares"));
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://twitter.com/intent/tweet"));
    }

    @Test
    public void itemWithOnlyAnIdIsCompletedByTheBackendOrLeftWhenUnknown() throws Exception {
        // Not signed in, and only id 2 is passed, so the title shown comes from the backend's
        // fill-in.
        Activity a = open(2, false);
        assertEquals(news(2).getString("title"), text(a, R.id.titleText));
        // Opening the item records one view on the backend row.
        assertEquals(1, news(2).optInt("views"));
        assertEquals("1", text(a, R.id.likeCountText));
        // The dislike text shows the dislike label string rather than a number.
        assertEquals(a.getString(R.string.dislike), text(a, R.id.dislikeCountText));
        // An id that the backend does not know makes the screen finish instead of staying open
        // with no item.
        assertTrue(open(99, false).isFinishing());
        a = open(1, false);
        // The small comment button scrolls the page until the comment list's top is at the scroll
        // position.
        a.findViewById(R.id.btnsmallcomment).performClick();
        AppRun.settle(1000);
        View scroll = a.findViewById(R.id.scroll);
        scroll.computeScroll(); // the host draws no frames: run the smooth scroll's last frame
        assertEquals(a.findViewById(R.id.listcomments).getTop(), scroll.getScrollY());
    }

    @Test
    public void videoItemGoesToThePlayerAndPagesItsComments() throws Exception {
        // Editing the live row before opening changes what the video screen receives: a direct
        // file address here, and a YouTube link in the next test.
        news(6).put("url", "https://videos.example/derby.mp4");
        // Adds nine comments on item 6 with ids 10 to 18. The list then shows 7, and the load-more
        // text ends with the remainder: 9 - 7 = 2.
        for (int i = 0; i < 9; i++)
            backend.api.db.get("comments").add(new JSONObject().put("id", 10 + i).put("target", 6).put("uid", 2).put("textcomment", "Goal " + i));
        Activity a = open(6, true);
        assertEquals(VideoActivity.class, a.getClass());
        assertEquals(View.VISIBLE, a.findViewById(R.id.exoplayer).getVisibility());
        // Playback starts on open, so the button reads STOP; one tap pauses it and switches the
        // text to PLAY.
        assertEquals("STOP", text(a, R.id.play));
        a.findViewById(R.id.play).performClick();
        assertEquals("PLAY", text(a, R.id.play));
        RecyclerView comments = a.findViewById(R.id.commentsList);
        assertEquals(7, comments.getAdapter().getItemCount());
        assertTrue(text(a, R.id.loadMoreText).endsWith("(2)"));
        a.findViewById(R.id.loadMoreZone).performClick();
        AppRun.settle(300);
        // One load-more tap brings in the remaining 2 comments, and because nothing is left the
        // zone is hidden.
        assertEquals(9, comments.getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.loadMoreZone).getVisibility());
        a.findViewById(R.id.hideCommentButton).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.commentListBlock).getVisibility());
        // Hiding the comments is stored, as Tools.isHideComment reports. The button stays shown so
        // a second tap can bring the block back.
        assertTrue(Tools.isHideComment(a));
        assertTrue(a.findViewById(R.id.hideCommentButton).isShown());
        a.findViewById(R.id.hideCommentButton).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.commentListBlock).getVisibility());
    }

    @Test
    public void videoLinkPicksTheYoutubePlayerOrThePage() throws Exception {
        news(6).put("url", "https://www.youtube.com/watch?v=derby42");
        VideoActivity a = (VideoActivity) open(6, true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.youtube_player_fragment).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.exoplayer).getVisibility());
        // The id is taken from the link's v parameter, so the link above gives derby42.
        assertEquals("derby42", a.youtubeVideoId);
        // With no url on the item, neither player is used and the web view shows the item instead.
        news(6).remove("url");
        a = (VideoActivity) open(6, true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.webViewContentDetailsTxt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.youtube_player_fragment).getVisibility());
    }

    @Test
    public void reactingAndSharingFromTheFeedChangeTheCounts() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity dash = dashboard();
        View row = newsRow(dash, R.id.newsListRecyclerView);
        String title = text(row, R.id.news_title);
        JSONObject n = rows("news", x -> x.optString("title").equals(title)).get(0);
        // Every non-digit is replaced by 0 before parsing, so a text with no digits still parses;
        // for example "ab" becomes "00", which is 0.
        int before = Integer.parseInt(text(row, R.id.news_likes).replaceAll("\\D", "0"));
        row.findViewById(R.id.btn_like).performClick();
        AppRun.settle(500);
        // The like button opens a reaction dialog; react1 is the first reaction in it.
        ShadowDialog.getLatestDialog().findViewById(R.id.react1).performClick();
        waitFor(() -> n.optInt("r1") == 1);
        AppRun.settle(500);
        assertEquals(1, n.optInt("r1"));
        row = newsRow(dash, R.id.newsListRecyclerView);
        // The row is looked up again after the settle because the list may have rebound; its like
        // count must be one higher than before.
        assertEquals(String.valueOf(before + 1), text(row, R.id.news_likes));
        row.findViewById(R.id.btn_like).performClick();
        AppRun.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.react2).performClick();
        waitFor(() -> n.optInt("r2") == 1);
        // Choosing react2 sets r2 to one and brings r1 back to zero, so a second reaction replaces
        // the user's first one rather than adding to it.
        assertEquals(0, n.optInt("r1"));
        row.findViewById(R.id.btn_share).performClick();
        waitFor(() -> n.optInt("shares") == 1);
        assertEquals(1, n.optInt("shares"));
        // Sharing from the feed raises the count as on the article screen, but it starts a system
        // chooser instead of the tweet page.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(dash).getNextStartedActivity().getAction());
    }

    @Test
    public void likeAndDislikeInSearchResultsMoveTheBackendCounts() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        // The search text is passed as the "search" extra, and the 2000 ms settle lets the results
        // load before the rows are read.
        Activity search = Robolectric.buildActivity(MultiSearchACtivity.class, new Intent(ctx, MultiSearchACtivity.class).putExtra("search", "Markets")).setup().get();
        AppRun.settle(2000);
        View row = newsRow(search, R.id.listmultisearch);
        row.findViewById(R.id.btn_like).performClick();
        waitFor(() -> edgeOf("nlike", 2));
        assertTrue(edgeOf("nlike", 2));
        // The count shown moves from the backend's one like on item 2 to two.
        assertEquals("2", text(row, R.id.news_likes));
        row.findViewById(R.id.btn_dislike).performClick();
        // Disliking must both add the dislike edge and remove the like edge, so waitFor waits for
        // both before the counts are checked.
        waitFor(() -> edgeOf("ndislike", 2) && !edgeOf("nlike", 2));
        assertFalse(edgeOf("nlike", 2));
        assertEquals("1", text(row, R.id.news_likes));
        assertEquals("1", text(row, R.id.news_dislikes));
    }

    private boolean edgeOf(String k, int news) {
        // The user side a is compared as a string, so a stored 1 matches whether it is kept as a
        // number or as text.
        return !rows("edges", e -> e.optString("k").equals(k) && e.optString("a").equals("1") && e.optInt("b") == news).isEmpty();
    }

    @Test
    public void articleOptionsSaveReportAndResizeTheText() throws Exception {
        Activity a = open(2, false);
        // The alert button opens the options sheet that the option helper then taps; it must be
        // reopened before each option.
        a.findViewById(R.id.alert).performClick();
        AppRun.settle(500);
        option(a, R.string.savenews);
        assertTrue(News.isNewsSaved(a, 2));
        a.findViewById(R.id.alert).performClick();
        AppRun.settle(500);
        option(a, R.string.report);
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.optionsList)).getChildAt(1).findViewById(R.id.bannsource).performClick();
        // The report is looked for in the log table under the report_news script name, because
        // that is where the backend records it.
        waitFor(() -> !rows("log", l -> l.optString("script").equals("report_news")).isEmpty());
        JSONObject report = rows("log", l -> l.optString("script").equals("report_news")).get(0);
        assertEquals(a.getString(R.string.report_reason_fake), report.getString("reason"));
        a.findViewById(R.id.alert).performClick();
        AppRun.settle(500);
        option(a, R.string.font_size);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.fontSeek)).setProgress(16);
        waitFor(() -> Tools.getTextsSize(21, a) == 28);
        assertEquals(28, Tools.getTextsSize(21, a));
        // TextView.getTextSize is in pixels, so the expected value is the size of 28 times
        // scaledDensity, with 0.5 px allowed for rounding.
        assertEquals(28 * a.getResources().getDisplayMetrics().scaledDensity, ((TextView) a.findViewById(R.id.detailsText)).getTextSize(), 0.5);
    }

    @Test
    public void hidingASourceFromTheFeedDropsTheRowAndTellsTheBackend() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity dash = dashboard();
        RecyclerView feed = dash.findViewById(R.id.newsListRecyclerView);
        // The item count is read before hiding, so the assertion below needs exactly one row to
        // leave the adapter.
        int count = feed.getAdapter().getItemCount();
        View row = newsRow(dash, R.id.newsListRecyclerView);
        // The row's source id is read from its backend record, because the edge it produces is
        // keyed by source.
        JSONObject n = rows("news", x -> x.optString("title").equals(text(row, R.id.news_title))).get(0);
        row.findViewById(R.id.ic_more_news).performClick();
        AppRun.settle(500);
        option(dash, R.string.bann_source);
        assertEquals(count - 1, feed.getAdapter().getItemCount());
        waitFor(() -> !rows("edges", e -> e.optString("k").equals("source") && e.optInt("b") == n.optInt("source")).isEmpty());
        // Besides existing, the source edge must carry v equal to 0.
        assertFalse(rows("edges", e -> e.optString("k").equals("source") && e.optInt("b") == n.optInt("source") && e.optInt("v") == 0).isEmpty());
    }

    @Test
    public void savedNewsListsWhatWasSavedAndUnsavingEmptiesIt() throws Exception {
        // The "app" extra set to "ok" is passed the same way in the settings tests when opening
        // the More screen.
        Activity more = Robolectric.buildActivity(MoreActivity.class, new Intent(ctx, MoreActivity.class).putExtra("app", "ok")).setup().get();
        Activity saved = openMore(more, R.string.savednews);
        // With nothing saved, the saved screen shows its empty block.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.blocknosavednews).getVisibility());
        Activity a = open(4, false);
        a.findViewById(R.id.alert).performClick();
        AppRun.settle(500);
        option(a, R.string.savenews);
        // The saved screen is opened again after saving so that it lists the newly saved item.
        saved = openMore(more, R.string.savednews);
        View row = newsRow(saved, R.id.savednewslist);
        assertEquals(news(4).getString("title"), text(row, R.id.news_title));
        row.findViewById(R.id.ic_more_news).performClick();
        AppRun.settle(500);
        // Removing the item from the saved list clears the stored flag and shows the empty block
        // again.
        option(saved, R.string.deltefromesaved);
        assertFalse(News.isNewsSaved(saved, 4));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.blocknosavednews).getVisibility());
    }

    /** Taps the More tab entry with the given title and opens the screen it starts. */
    private Activity openMore(Activity more, int title) throws Exception {
        // Works like the option helper by binding a fresh holder for each position, but it
        // compares titles exactly and taps the cview container.
        RecyclerView l = more.findViewById(R.id.settingsListRecyclerView);
        for (int i = 0; i < l.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = l.getAdapter().createViewHolder(l, l.getAdapter().getItemViewType(i));
            l.getAdapter().bindViewHolder(h, i);
            if (text(h.itemView, R.id.option_title).equals(more.getString(title))) {
                h.itemView.findViewById(R.id.cview).performClick();
                // Follows the one screen the entry starts, so an entry that shows a dialog instead
                // fails here.
                return AppRun.follow(more, 1);
            }
        }
        throw new AssertionError("no entry");
    }

    /** A device's WebView takes a null state to restore; Robolectric's throws. */
    @Implements(WebView.class)
    public static class NullStateWebView extends ShadowWebView {
        @Implementation
        protected WebBackForwardList restoreState(Bundle state) {
            // A non-null state is passed to the Robolectric shadow unchanged.
            return state == null ? null : super.restoreState(state);
        }
    }

    @Test
    @Config(shadows = NullStateWebView.class)
    public void continueReadingOpensTheInAppPageWhichSharesAndHandsOffToTheBrowser() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity a = open(1, false);
        a.findViewById(R.id.readFromSourceBlock).performClick();
        AppRun.settle(1000);
        // Tapping the read-from-source block shows a dialog page rather than starting a new
        // screen, so the latest dialog is read.
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("127.0.0.1", text(page, R.id.urllink));
        page.findViewById(R.id.shareBdn).performClick();
        // Sharing from the page dialog raises the same backend share count as the article's own
        // share button.
        waitFor(() -> news(1).optInt("shares") == 1);
        assertEquals(1, news(1).optInt("shares"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        page.findViewById(R.id.gobrowse).performClick();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The hand-off to the browser is a plain VIEW intent for the item's article address, which
        // ends with /article/1.
        assertTrue(browser.getDataString().endsWith("/article/1"));
    }

    @Test
    public void linksOpenInTheInAppBrowserOrTheOneChosenInSettings() throws Exception {
        Activity a = open(1, false);
        // With a requested browser of 0 and nothing stored, the link opens in the app's
        // WebPageLoader.
        Tools.openLink(a, "https://riyadh-daily.example/park", 0);
        Intent in = shadowOf(a).getNextStartedActivity();
        assertEquals(com.example.hmo.bns.tools.WebPageLoader.class.getName(), in.getComponent().getClassName());
        // The captured intent is used to build the loader, which proves the intent carries the
        // address to load.
        Activity page = Robolectric.buildActivity(com.example.hmo.bns.tools.WebPageLoader.class, in).setup().get();
        assertEquals("https://riyadh-daily.example/park", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // commit writes synchronously, so the next openLink call already reads the stored value 3.
        android.preference.PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("defaultbrowser", 3).commit();
        Tools.openLink(a, "https://riyadh-daily.example/park", 0);
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        // No component is set, so the VIEW intent is left to the system to resolve instead of
        // naming an app screen.
        assertNull(out.getComponent());
    }
}
