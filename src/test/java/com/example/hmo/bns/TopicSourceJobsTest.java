/*
 * Exercises topic and source pages, the topic list and its paging, the My topics and sources
 * dialogs opened from settings, the category picker and topic scoring, each against the prepared
 * backend with a signed-in user. Follows are checked two ways: through the local Topic and Source
 * lookups, and through edge, which reads the matching record from backend.api.db. Search results
 * are read from an activity's displayedNews list through titles, which drops untitled items.
 * Several tests reuse row, settingRow and openSetting from SettingsJobsTest to reach bound list
 * rows and setting dialogs.
 */
package com.example.hmo.bns;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.pops.selectTopics;
import com.example.hmo.bns.tools.Tools;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Topic and source pages, browsing and following topics, the sources manager. */
@RunWith(RobolectricTestRunner.class)
public class TopicSourceJobsTest {
    private Context ctx;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
        AppRun.signIn(ctx, "sara@example.com");
    }

    @Test
    public void topicPageShowsItsNewsSearchesAndFollows() throws Exception {
        // Only id and title are set. The page must show that title and list two titled stories for
        // topic 3.
        Topic t = new Topic();
        t.setId(3);
        t.setTitle("Technology");
        NewsTopicActivity a = Robolectric.buildActivity(NewsTopicActivity.class,
                new Intent(ctx, NewsTopicActivity.class).putExtra("topic", t)).setup().get();
        AppRun.settle(1500);
        assertEquals("Technology", ((TextView) a.findViewById(R.id.topicname)).getText().toString());
        assertEquals(2, titles(a.displayedNews).size());
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("repairable", true);
        AppRun.settle(1500);
        assertEquals(List.of("Phone makers bet on repairable designs"), titles(a.displayedNews));
        // Following must swap the icons, set the local follow flag and write an edge with value 1.
        // Unfollowing must set that edge to 0 instead of removing it.
        a.findViewById(R.id.icfollow).performClick();
        AppRun.settle(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.icunfollow).getVisibility());
        assertTrue(Topic.isTopicFollowed(ctx, 3, true));
        assertEquals(1, edge("topic", 3));
        a.findViewById(R.id.icunfollow).performClick();
        AppRun.settle(500);
        assertTrue(Topic.isTopicFollowed(ctx, 3, false));
        assertEquals(0, edge("topic", 3));
    }

    @Test
    public void feedTopicStripOpensTopicsAndTheirPages() throws Exception {
        // Starts from the splash screen and uses the activity AppRun.follow returns before opening
        // the For You feed.
        Activity a = AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4);
        a.findViewById(R.id.for_you_button).performClick();
        AppRun.settle(1500);
        RecyclerView feed = a.findViewById(R.id.newsListRecyclerView);
        // Scrolling to the last item lets the whole feed load; row 5 then holds the horizontal
        // topic strip.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        AppRun.settle(1500);
        RecyclerView strip = SettingsJobsTest.row(feed, 5).findViewById(R.id.sectionslist);
        // The strip's last item holds the More sections button, and its first item must have view
        // type 4.
        int more = strip.getAdapter().getItemCount() - 1;
        assertEquals(4, strip.getAdapter().getItemViewType(0));
        SettingsJobsTest.row(strip, more).findViewById(R.id.more_sections).performClick();
        Activity topics = AppRun.follow(a, 1);
        assertEquals(TopicsActivity.class, topics.getClass());
        RecyclerView list = topics.findViewById(R.id.topicsListRecyclerView);
        List<String> names = new ArrayList<>();
        // Only items of view type 0 are topic rows, and their titles must come in this order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 0) names.add(text(SettingsJobsTest.row(list, i), R.id.topicTitle));
        }
        assertEquals(List.of("Health", "Sport", "Technology", "Economy", "Local"), names);
        // Clicking the first topic, Health, must open its NewsTopicActivity with a single story.
        SettingsJobsTest.row(list, 0).performClick();
        NewsTopicActivity page = (NewsTopicActivity) AppRun.follow(topics, 1);
        assertEquals("Health", text(page.getWindow().getDecorView(), R.id.topicname));
        assertEquals(List.of("Hospitals extend evening clinics"), titles(page.displayedNews));
    }

    @Test
    public void topicsListLoadsTheNextPageWhenScrolledToItsEnd() throws Exception {
        // Adds 20 topics, ids 8 to 27, in category 2 and edition 3, on top of the five already
        // listed.
        for (int id = 8; id < 28; id++)
            backend.api.db.get("topics").add(new JSONObject().put("id", id).put("cat", 2).put("edition", 3).put("order", id).put("name", "Topic " + id).put("photo", "topic7.png"));
        Activity topics = Robolectric.buildActivity(TopicsActivity.class).setup().get();
        AppRun.settle(1500);
        RecyclerView list = topics.findViewById(R.id.topicsListRecyclerView);
        int shown = list.getAdapter().getItemCount();
        list.scrollToPosition(shown - 1);
        // The page is fetched in the background and added to the list only on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits up to 100 × 20 ms = 2 s of real time without idling the main looper. The fetched
        // page cannot be added yet, so the count must be unchanged.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == shown; i++) Thread.sleep(20);
        assertEquals(shown, list.getAdapter().getItemCount());
        // Settling runs the posted update; 5 + 20 = 25 topic rows of view type 0 are expected.
        AppRun.settle(1500);
        assertEquals(25, IntStream.range(0, list.getAdapter().getItemCount()).filter(i -> list.getAdapter().getItemViewType(i) == 0).count());
    }

    @Test
    public void myTopicsTogglesAreKeptOnTheStandInAndHideFromTheFeed() throws Exception {
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppRun.settle(500);
        // Setting 8 opens My topics with five rows, and the first one, Health, is topic 7.
        View dialog = SettingsJobsTest.openSetting(s, 8);
        RecyclerView list = dialog.findViewById(R.id.topicsListRecyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        View health = SettingsJobsTest.row(list, 0);
        assertEquals("Health", text(health, R.id.topicname));
        health.findViewById(R.id.icfollow).performClick();
        AppRun.settle(500);
        assertEquals(View.VISIBLE, health.findViewById(R.id.icunfollow).getVisibility());
        assertEquals(1, edge("topic", 7));
        assertTrue(Topic.isTopicFollowed(ctx, 7, true));
        health.findViewById(R.id.icunfollow).performClick();
        AppRun.settle(500);
        assertEquals(0, edge("topic", 7));
        // After the follow and unfollow, the first feed page must still hold the heat wave story
        // but not the Health story.
        List<String> feed = titles(DAOG2.getNewsList(ctx, 1, new ArrayList<>(), false, null));
        assertTrue(feed.contains("Heat wave expected this weekend"));
        assertFalse(feed.contains("Hospitals extend evening clinics"));
    }

    @Test
    public void sourcePageShowsItsNewsSearchesFollowsAndContacts() throws Exception {
        // Only id and name are set. The page must list five titled stories for source 1.
        Source src = new Source();
        src.setId(1);
        src.setName("Riyadh Daily");
        SourceNewsProfile a = Robolectric.buildActivity(SourceNewsProfile.class,
                new Intent(ctx, SourceNewsProfile.class).putExtra("source", src)).setup().get();
        AppRun.settle(1500);
        assertEquals(5, titles(a.displayedNews).size());
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("heat", true);
        AppRun.settle(1500);
        assertEquals(List.of("Heat wave expected this weekend"), titles(a.displayedNews));
        a.findViewById(R.id.icfollow).performClick();
        AppRun.settle(500);
        assertTrue(src.isSourceFollowed(ctx, true));
        assertEquals(1, edge("source", 1));
        // The info button shows a platform DialogFragment under the empty tag. Its first contact
        // row must show the source's domain, and clicking it must start an intent that mentions
        // that domain.
        a.findViewById(R.id.externalinfos).performClick();
        AppRun.settle(1000);
        View pop = ((DialogFragment) a.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
        assertEquals("Riyadh Daily", text(pop, R.id.sourceName));
        View contact = SettingsJobsTest.row(pop.findViewById(R.id.contactList), 0);
        assertEquals("riyadh-daily.example", text(contact, R.id.title));
        contact.performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().toString().contains("riyadh-daily.example"));
    }

    @Test
    public void sourcesManagerListsHiddenSourcesToFollowAgainOrOpen() throws Exception {
        Source tech = new Source();
        tech.setId(3);
        tech.setName("Tech Today");
        // Inserting the source with false must leave an edge of value 0, which edge tells apart
        // from a missing edge (-1).
        Source.insertSource(ctx, tech, false);
        AppRun.settle(500);
        assertEquals(0, edge("source", 3));
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppRun.settle(500);
        // Setting 4 opens the sources manager, whose first row must be this source.
        View dialog = SettingsJobsTest.openSetting(s, 4);
        View r = SettingsJobsTest.row(dialog.findViewById(R.id.myNewsSourcesRecyclerView), 0);
        assertEquals("Tech Today", text(r, R.id.newsSourceName));
        r.findViewById(R.id.followBtn).performClick();
        AppRun.settle(500);
        assertEquals(View.VISIBLE, r.findViewById(R.id.unfollowBtn).getVisibility());
        assertTrue(tech.isSourceFollowed(ctx, true));
        assertEquals(1, edge("source", 3));
        // Clicking the row itself must open SourceNewsProfile with the source passed as a
        // serializable extra.
        r.performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(SourceNewsProfile.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((Source) next.getSerializableExtra("source")).getId());
    }

    @Test
    public void topicScoresPutFollowedTopicsFirstAndSuggestOnlyOthersOfTheEdition() {
        // Scores add up per topic: 2 gets 5, 3 gets 2 + 2 = 4, and 7 gets 1.
        track(2, 5);
        track(3, 2);
        track(3, 2);
        track(7, 1);
        // Topic 9 scores 50 but belongs to edition 5, so it must not appear in the strip.
        Topic other = topic(9);
        other.setEdition(5);
        News n = new News();
        n.setSource(new Source());
        n.setTopic(other);
        News.TrackNews(ctx, n, 50);
        // Following topic 7 puts it first in the strip, with type 4, despite its low score; 2 and
        // 3 follow in score order.
        Topic.insertTopic(ctx, topic(7), true);
        int ed = Tools.defaultEdition(ctx), co = Tools.defaultLocal(ctx);
        List<Topic> strip = Topic.getAllTopicsWithScore(ctx, 10, 1, 0, ed, co);
        assertEquals(List.of(7, 2, 3), strip.stream().map(Topic::getId).collect(Collectors.toList()));
        assertEquals(4, strip.get(0).getType());
        assertEquals(4, strip.get(2).getScore());
        // With 0 as the third argument the followed topic is left out. Passing 1 instead of 10 as
        // the second argument limits the result to one topic.
        assertEquals(List.of(2, 3), Topic.getAllTopicsWithScore(ctx, 10, 0, 0, ed, co).stream().map(Topic::getId).collect(Collectors.toList()));
        assertEquals(1, Topic.getAllTopicsWithScore(ctx, 1, 0, 0, ed, co).size());
    }

    @Test
    public void categoryPickerFollowsTopicsAndCountsThem() throws Exception {
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // selectTopics hands out a shared instance; it is shown on the settings activity's
        // fragment manager and read back from that same instance.
        selectTopics.getInstance().show(s.getFragmentManager(), "");
        AppRun.settle(1500);
        View pop = selectTopics.getInstance().getDialog().getWindow().getDecorView();
        assertEquals("0", text(pop, R.id.totalSelectedItems));
        RecyclerView cats = pop.findViewById(R.id.topicsListRecyclerView);
        assertEquals(2, cats.getAdapter().getItemCount()); // one row per category
        // The first category must hold three checkboxes; the second, More sections, must hold two,
        // with Sport first.
        assertEquals(3, ((android.view.ViewGroup) SettingsJobsTest.row(cats, 0).findViewById(R.id.topicslist)).getChildCount());
        android.view.ViewGroup boxes = SettingsJobsTest.row(cats, 1).findViewById(R.id.topicslist);
        assertEquals("More sections", text(SettingsJobsTest.row(cats, 1), R.id.catname));
        assertEquals(2, boxes.getChildCount());
        android.widget.CheckBox sport = (android.widget.CheckBox) boxes.getChildAt(0);
        assertEquals("Sport", sport.getText().toString());
        // Checking Sport, topic 6, must raise the selected count to 1 and follow the topic both
        // locally and on the backend.
        sport.performClick();
        AppRun.settle(500);
        assertEquals("1", text(pop, R.id.totalSelectedItems));
        assertTrue(Topic.isTopicFollowed(ctx, 6, true));
        assertEquals(1, edge("topic", 6));
    }

    @Test
    public void sourcePageTellsAnEmptySearchFromALostConnection() throws Exception {
        Source src = new Source();
        src.setId(3);
        SourceNewsProfile a = Robolectric.buildActivity(SourceNewsProfile.class,
                new Intent(ctx, SourceNewsProfile.class).putExtra("source", src)).setup().get();
        AppRun.settle(1500);
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("no such words", true);
        AppRun.settle(1500);
        // A search with no match must show the error block with the no-news text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.error_block).getVisibility());
        assertEquals(ctx.getString(R.string.no_news), text(a.getWindow().getDecorView(), R.id.error_first_text));
        // Stopping the backend makes the retry fail, and the same block must then show the
        // could-not-load text instead.
        backend.stop();
        a.findViewById(R.id.tryagain_btn).performClick();
        AppRun.settle(1500);
        assertEquals(ctx.getString(R.string.coudnotloadnews), text(a.getWindow().getDecorView(), R.id.error_first_text));
    }

    /**
     * Records a view of a bare story for the given topic with the given score through
     * News.TrackNews. The scoring test expects repeated calls for one topic to add up.
     */
    private void track(int topic, int score) {
        News n = new News();
        n.setSource(new Source());
        n.setTopic(topic(topic));
        News.TrackNews(ctx, n, score);
    }

    private static Topic topic(int id) {
        Topic t = new Topic();
        t.setId(id);
        t.setTitle("t" + id);
        return t;
    }

    /**
     * Returns the v value of the edge of kind k from user 1 to b, comparing the fields as strings.
     * -1 means no such edge; 0 means an edge that was unfollowed.
     */
    private int edge(String k, int b) {
        for (JSONObject e : backend.api.db.get("edges")) {
            if (e.optString("k").equals(k) && e.optString("a").equals("1") && e.optString("b").equals("" + b)) return e.optInt("v");
        }
        return -1;
    }

    /**
     * Drops null and empty titles, so untitled list items are not counted.
     */
    static List<String> titles(List<News> l) {
        return l.stream().map(News::getTitle).filter(x -> x != null && !x.isEmpty()).collect(Collectors.toList());
    }

    /**
     * Reads the text of the view with this id under v; that view must exist and be a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
