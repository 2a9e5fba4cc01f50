/*
 * Robolectric tests drive the dashboard feed and the match-details screen against the backend that
 * AppRun.prepare returns, and check both what the screens render and the rows written into
 * backend.api.db. setUp puts the Sport topic tab (id 6) at display position 0 before every test,
 * so the tab strip always offers it. The helpers chain: dashboard launches the splash activity and
 * hands it to AppRun.follow with 4, matchesBlock scrolls the feed to load more and returns the
 * block at position 9, and openGame taps one game in that block and follows one more start into
 * the details screen. Each click, scroll or page change is followed by AppRun.settle before
 * anything is asserted.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.TabsNavigation;
import com.example.hmo.bns.server.Backend;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Matches in the feed, match details. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {
    /**
     * The Robolectric application, used for resources, the database and sign-in.
     */
    private Context ctx;
    /**
     * Kept so tests can read the edges table in backend.api.db after the UI acts.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        backend = AppRun.prepare(ctx);
        // Called ahead of the static DBS.updateDisplaytab below, so the database exists for this
        // context when the tab row is written.
        DBS.getInstance(ctx);
        TabsNavigation sport = new TabsNavigation();
        sport.setId(6);
        sport.setTitle("Sport");
        sport.setIstopic(true);
        DBS.updateDisplaytab(sport, 0); // the Sport topic tab shown, as the tab preferences switch does
    }

    /**
     * Every test that needs the feed starts from a fresh splash launch, so no feed state carries
     * over between tests.
     */
    private Activity dashboard() throws Exception {
        return AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4);
    }

    /** Scrolls down the feed until loading more puts in the matches block (at index 9), and returns the block. */
    private View matchesBlock(Activity dash) throws Exception {
        RecyclerView list = dash.findViewById(R.id.newsListRecyclerView);
        // Scrolling to the last item makes the feed load its next page, which is where the matches
        // block first appears.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle(1500);
        // Fails early with a clear type mismatch if position 9 is not the matches block, instead
        // of a null view or a wrong cast later.
        assertEquals(2025, list.getAdapter().getItemViewType(9));
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // position 9 is brought on screen first.
        list.scrollToPosition(9);
        AppRun.settle(300);
        return list.findViewHolderForAdapterPosition(9).itemView;
    }

    /**
     * Returns the view types of the first three feed rows after switching to the Sport tab. Only
     * tab views currently attached to the strip are searched, and there is no break, so every
     * visible tab titled "Sport" is clicked. The feed must hold at least three rows, or
     * getItemViewType fails.
     */
    private static int[] sportTabTypes(Activity dash) throws Exception {
        RecyclerView strip = dash.findViewById(R.id.tabslist);
        for (int i = 0; i < strip.getChildCount(); i++)
            if ("Sport".contentEquals(((TextView) strip.getChildAt(i).findViewById(R.id.tab_title)).getText()))
                strip.getChildAt(i).performClick();
        AppRun.settle(2000);
        RecyclerView.Adapter<?> feed = ((RecyclerView) dash.findViewById(R.id.newsListRecyclerView)).getAdapter();
        return new int[]{feed.getItemViewType(0), feed.getItemViewType(1), feed.getItemViewType(2)};
    }

    /**
     * The index counts attached child views of the games list, not adapter positions, so it only
     * reaches games that are already laid out.
     */
    private Activity openGame(int index) throws Exception {
        Activity dash = dashboard();
        RecyclerView games = matchesBlock(dash).findViewById(R.id.gameslist);
        games.getChildAt(index).findViewById(R.id.cview).performClick();
        return AppRun.follow(dash, 1);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the row count of a list inside a pager tab. getView is null unless that tab's fragment
     * has a built view, so callers first select the tab and settle.
     */
    private static int rows(FragmentPagerAdapter tabs, int tab, int listId) {
        return ((RecyclerView) tabs.getItem(tab).getView().findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void matchesBlockAndSportTabListTheGames() throws Exception {
        Activity dash = dashboard();
        RecyclerView games = matchesBlock(dash).findViewById(R.id.gameslist);
        // The block lists two games; the first one is checked for team names and home score, and
        // the second is used as the upcoming game in a later test.
        assertEquals(2, games.getAdapter().getItemCount());
        View game = games.getChildAt(0);
        assertEquals("Falcons FC", text(game, R.id.name_hometeam));
        assertEquals("Desert Stars", text(game, R.id.name_awayteam));
        assertEquals("1", text(game, R.id.score_hometeam));
        int[] types = sportTabTypes(dash);
        // Once the Sport tab is selected, its feed starts with two rows of view type 2023,
        // followed by a row of type 2.
        assertEquals(2023, types[0]);
        assertEquals(2023, types[1]);
        assertEquals(2, types[2]);
    }

    @Test
    public void matchDetailsShowEveryTabAndFollowATeam() throws Exception {
        // Sign-in comes before opening the game because following a team writes an edge for the
        // signed-in user, which teamEdge looks for as user 1.
        AppRun.signIn(ctx, "sara@example.com");
        Activity m = openGame(0);
        assertEquals(DetailsMatch.class, m.getClass());
        View screen = m.getWindow().getDecorView();
        assertEquals("Falcons FC", text(screen, R.id.name_hometeam));
        assertEquals("1", text(screen, R.id.score_hometeam));
        ViewPager pager = m.findViewById(R.id.container);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, tabs.getCount());
        // Each tab's list id is paired by index with its expected row count: events 2, backups 1,
        // live text 3, stats 3.
        int[] lists = {R.id.eventslistrecyclerview, R.id.backupslistrecyclerview, R.id.livetextlistrecyclerview, R.id.statslistrecyclerview};
        int[] expected = {2, 1, 3, 3};
        for (int i = 0; i < 4; i++) {
            // setCurrentItem without smooth scroll switches the page at once, and the settle lets
            // the tab's fragment build its list before it is counted.
            pager.setCurrentItem(i, false);
            AppRun.settle(600);
            assertEquals(expected[i], rows(tabs, i, lists[i]));
            if (i == 1) assertEquals(3, rows(tabs, 1, R.id.lineupslistrecyclerview)); // players paired home/away
        }

        // The first tap must create the team edge and change the label to following; the second
        // tap must remove the edge and restore the follow label.
        m.findViewById(R.id.followtexthometeam).performClick();
        AppRun.settle(500);
        assertNotNull(teamEdge());
        assertEquals(ctx.getString(R.string.following), text(screen, R.id.followtexthometeam));
        m.findViewById(R.id.followtexthometeam).performClick();
        AppRun.settle(500);
        assertNull(teamEdge());
        assertEquals(ctx.getString(R.string.follow), text(screen, R.id.followtexthometeam));
    }

    @Test
    public void matchTabsShowEachEntryOnceAfterSwipingBack() throws Exception {
        Activity m = openGame(0);
        ViewPager pager = m.findViewById(R.id.container);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        pager.setCurrentItem(3, false);
        AppRun.settle(600);
        // With the pager's default off-screen limit of one page, moving to page 0 destroys the
        // views of pages 2 and 3.
        pager.setCurrentItem(0, false); // live text and stats lose their views
        AppRun.settle(600);
        pager.setCurrentItem(3, false); // and build them again
        AppRun.settle(600);
        // Counts of 3 after the views are rebuilt show that the rebuilt lists did not append their
        // entries a second time.
        assertEquals(3, rows(tabs, 2, R.id.livetextlistrecyclerview));
        assertEquals(3, rows(tabs, 3, R.id.statslistrecyclerview));
    }

    /**
     * Returns the first edge of kind team from user 1 to team 10, or null if there is none. optInt
     * yields 0 for a missing field, so rows without a or b never match.
     */
    private JSONObject teamEdge() {
        for (JSONObject e : backend.api.db.get("edges"))
            if (e.optString("k").equals("team") && e.optInt("a") == 1 && e.optInt("b") == 10) return e;
        return null;
    }

    @Test
    public void upcomingMatchShowsKickOffAndOnlyTheOverviewWithNoEvents() throws Exception {
        // Game 1 in the block has not started, so the details screen shows the kick-off date
        // instead of scores.
        Activity m = openGame(1);
        assertEquals(View.GONE, m.findViewById(R.id.scores).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.datematch).getVisibility());
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) m.findViewById(R.id.container)).getAdapter();
        // With no events, the pager offers only one tab, and that tab shows its error block
        // instead of a list.
        assertEquals(1, tabs.getCount());
        assertEquals(View.VISIBLE, tabs.getItem(0).getView().findViewById(R.id.error_block).getVisibility());
    }

    @Test
    public void sportOptionHidesTheBlockAndTheSportTabGames() throws Exception {
        Activity dash = dashboard();
        matchesBlock(dash).findViewById(R.id.ic_more).performClick();
        AppRun.settle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup options = sheet.findViewById(R.id.optionsList);
        // Taps the first row of the block's option sheet, which must turn setting 88 off (read
        // here with a default of true).
        options.getChildAt(0).findViewById(R.id.bannsource).performClick();
        AppRun.settle(300);
        assertFalse(Setting.checkSetting(88, ctx, true));
        RecyclerView.Adapter<?> feed = ((RecyclerView) dash.findViewById(R.id.newsListRecyclerView)).getAdapter();
        // After the option is applied, no feed row may keep the matches block's view type 2025.
        for (int i = 0; i < feed.getItemCount(); i++) assertFalse(feed.getItemViewType(i) == 2025);
        // The Sport tab feed then starts with a type 2 row instead of the 2023 game rows it showed
        // before.
        assertEquals(2, sportTabTypes(dash)[0]);
    }
}
