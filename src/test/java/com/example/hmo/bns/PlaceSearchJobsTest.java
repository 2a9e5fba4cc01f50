/*
 * Robolectric tests for the weather card, city pages, favourite cities and the two search screens.
 * Each test runs against the Backend returned by AppRun.prepare and checks two things: what the
 * screens show, and the rows the backend tables record. Helpers build City objects and reach the
 * dashboard through the splash screen. They also flatten a view tree into bracketed text so rows
 * can be found by label, submit SearchView queries, and scan the backend's "edges" and "searchlog"
 * tables. The tests rely on seeded backend data: city 1 with three news items, a search log
 * holding "weather" then "league", and matching sources, topics, users and news.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Weather, a city's news, favourite cities, search everywhere, search news. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchJobsTest {
    /**
     * Both fields are reassigned in setUp before every test, so each test reads the backend that
     * its own prepare call returned.
     */
    private Context ctx;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The returned Backend exposes api.db, whose named lists edge, log and addCityNews read
        // and change directly.
        backend = AppRun.prepare(ctx);
    }

    /**
     * Shortname is set to the same value as the name, so a screen that shows either field displays
     * the same label the tests search for.
     */
    private static City city(int id, String name) {
        City c = new City();
        c.setId(id);
        c.setName(name);
        c.setShortname(name);
        return c;
    }

    private Activity dashboard() throws Exception {
        // The splash screen is set up and passed to AppRun.follow with a count of 4; the activity
        // that comes back is what every test treats as the dashboard.
        return AppRun.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4);
    }

    private static Activity start(Class<? extends Activity> screen, Intent intent) throws Exception {
        // The intent is handed to the screen at creation, so extras such as "search" are present
        // during its first setup.
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        // The screen is returned only after a 1500 ms settle, so assertions read it after its
        // start-up requests rather than while they run.
        AppRun.settle(1500);
        return a;
    }

    /** All texts shown in a view and its children. */
    private static String texts(View v) {
        // A TextView ends the descent and gives its text in brackets. A ViewGroup concatenates its
        // children in order, so a history list of two rows reads "[weather][league]". Any other
        // view contributes an empty string.
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The shown row of a list that holds the text. */
    private static View row(RecyclerView list, String text) {
        // Only the laid-out children are scanned, so a row scrolled off screen is not found. The
        // match is a prefix match on "[" + text, which means "Riyadh" also matches "[Riyadh
        // Daily]", and the first child that matches wins. On failure the error lists every text in
        // the list.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("[" + text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + texts(list));
    }

    private static void submit(Activity a, String query) throws Exception {
        ((SearchView) a.findViewById(R.id.searchView)).setQuery(query, true);
        AppRun.settle(1500);
    }

    private static int count(Activity a, int listId) {
        // This counts adapter items, not laid-out children, so it includes rows that are off
        // screen.
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The picture that a row's follow button shows. */
    private static int followIcon(View row) {
        // The Robolectric shadow reports the resource id the drawable was created from, which
        // tests compare against R.drawable.ic_follow or ic_follow_red.
        return shadowOf(((ImageView) row.findViewById(R.id.ic_follow)).getDrawable()).getCreatedFromResId();
    }

    private JSONObject edge(String k, int a, int b) {
        // This is a linear scan that returns the first edge whose kind and both ids match, or
        // null. Tests use null to prove an edge was removed; optInt("v") on a found edge tells
        // which state it holds.
        for (JSONObject e : backend.api.db.get("edges")) if (e.optString("k").equals(k) && e.optInt("a") == a && e.optInt("b") == b) return e;
        return null;
    }

    private JSONObject log(String text) {
        // The match on "texte" is exact, and null means the query was never logged.
        for (JSONObject r : backend.api.db.get("searchlog")) if (r.optString("texte").equals(text)) return r;
        return null;
    }

    /**
     * New rows go straight into the backend's news table, all in city 1 with ids 100 and up. With
     * n = 12 the ids are 100 to 111, and their times fall two hours back, each one second older
     * than the last, so id 100 is the newest.
     */
    private void addCityNews(int n) {
        List<JSONObject> news = backend.api.db.get("news");
        for (int i = 0; i < n; i++)
            news.add(new JSONObject(Map.of("id", 100 + i, "title", "Riyadh note " + i, "text", "", "image", "news1.png",
                    "source", 1, "topic", 1, "city", 1, "time", System.currentTimeMillis() / 1000 - 7200 - i)));
    }

    @Test
    public void failedFollowedCitiesDownloadKeepsTheLocalCities() throws Exception {
        City.addlocalcity(ctx, city(1, "Riyadh"));
        City.addlocalcity(ctx, city(2, "Jeddah"));
        // The backend is stopped before the download, so the request fails and the test checks
        // that the local followed cities survive the failure.
        backend.stop();
        DAOG2.downloadFollowedCities("any", ctx);
        AppRun.settle(1500);
        assertTrue(DBS.isLocalCityFollowed(1));
        assertTrue(DBS.isLocalCityFollowed(2));
    }

    @Test
    public void weatherCardShowsThePrimaryCityItsSheetAndItsPage() throws Exception {
        City.addlocalcity(ctx, city(1, "Riyadh"));
        Activity dash = dashboard();
        RecyclerView feed = dash.findViewById(R.id.newsListRecyclerView);
        // View type 2022 at position 0 is the weather card; the hide test below checks that type 1
        // takes that place once the card is switched off.
        assertEquals(2022, feed.getAdapter().getItemViewType(0));
        View card = feed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("[Riyadh]", texts(card.findViewById(R.id.city)));
        assertEquals("[31°]", texts(card.findViewById(R.id.weather_degree)));

        card.findViewById(R.id.weather_degree).performClick();
        AppRun.settle(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("[Riyadh - Riyadh Province]", texts(sheet.findViewById(R.id.city)));
        // The sheet lists six rows, matching the six days the city page shows after its current
        // weather.
        assertEquals(6, ((RecyclerView) sheet.findViewById(R.id.newsListRecyclerView)).getAdapter().getItemCount());
        sheet.dismiss();

        card.findViewById(R.id.city).performClick();
        // A tap on the card's city name starts CityActivity with the tapped City as a serializable
        // "city" extra.
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((City) next.getSerializableExtra("city")).getId());
    }

    @Test
    public void weatherCardWithoutACityAsksForOneAndCanBeHidden() throws Exception {
        Activity dash = dashboard();
        RecyclerView feed = dash.findViewById(R.id.newsListRecyclerView);
        View card = feed.findViewHolderForAdapterPosition(0).itemView;
        // With no local city added, the card's city label shows the choose-your-city string, and
        // tapping it starts LocationActivity.
        assertEquals("[" + ctx.getString(R.string.choose_your_city) + "]", texts(card.findViewById(R.id.city)));
        card.findViewById(R.id.city).performClick();
        assertEquals(LocationActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        card.findViewById(R.id.ic_more).performClick();
        AppRun.settle(300);
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.optionsList);
        // The second option of the card's sheet switches the weather off, which is stored as
        // setting 888; checkSetting is read with a default of true, so false proves it was
        // written.
        options.getChildAt(1).findViewById(R.id.bannsource).performClick(); // hide the weather
        AppRun.settle(300);
        assertFalse(Setting.checkSetting(888, ctx, true));
        assertEquals(1, feed.getAdapter().getItemViewType(0));
    }

    @Test
    public void cityPageListsSearchesRefreshesPagesAndFollows() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        City.addlocalcity(ctx, city(1, "Riyadh"));
        Activity fav = start(Favorite_locale.class, new Intent(ctx, Favorite_locale.class));
        row(fav.findViewById(R.id.localcitylist), "Riyadh").performClick();
        Activity c = AppRun.follow(fav, 1);
        assertEquals(CityActivity.class, c.getClass());
        // City 1 starts with 3 news items, shown after 7 weather rows.
        assertEquals(7 + 3, count(c, R.id.newsListRecyclerView)); // weather now and 6 days, then its 3 news

        // 12 more news items give city 1 fifteen in all; the refresh shows the first page of 10 (7
        // + 10).
        addCityNews(12);
        refreshListener(c).onRefresh(); // the pull-down
        AppRun.settle(1500);
        assertEquals(7 + 10, count(c, R.id.newsListRecyclerView));
        ((RecyclerView) c.findViewById(R.id.newsListRecyclerView)).scrollToPosition(16);
        AppRun.settle(1500);
        assertEquals(7 + 15, count(c, R.id.newsListRecyclerView));
        submit(c, "park");
        // The "park" search keeps the 7 weather rows and leaves one matching news item.
        assertEquals(7 + 1, count(c, R.id.newsListRecyclerView));

        c.findViewById(R.id.icunfollow).performClick();
        AppRun.settle(500);
        assertFalse(DBS.isLocalCityFollowed(1));
        // Unfollowing here keeps the server edge with v set to 0. In the favourites test,
        // unfollowing a city that is no longer primary removes the edge entirely. Following again
        // sets v back to 1.
        assertEquals(0, edge("city", 1, 1).optInt("v")); // the primary city let go on the server
        c.findViewById(R.id.icfollow).performClick();
        AppRun.settle(500);
        assertTrue(DBS.isLocalCityFollowed(1));
        assertEquals(1, edge("city", 1, 1).optInt("v"));
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(Activity a) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it lets
        // the test call onRefresh without a swipe gesture. If the library renames that field,
        // getDeclaredField throws NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipeRefreshLayout));
    }

    @Test
    public void favouriteCitiesFromMoreStarUnfollowAndFollow() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        City.addlocalcity(ctx, city(1, "Riyadh"));
        City.addlocalcity(ctx, city(2, "Jeddah"));
        Activity dash = dashboard();
        // The parent of numberOfmsg is the tappable entry that opens the more screen.
        assertTrue(((View) dash.findViewById(R.id.numberOfmsg).getParent()).isShown());
        ((View) dash.findViewById(R.id.numberOfmsg).getParent()).performClick();
        Activity more = AppRun.follow(dash, 1);
        assertTrue(row(more.findViewById(R.id.settingsListRecyclerView), ctx.getString(R.string.local)).isShown());
        row(more.findViewById(R.id.settingsListRecyclerView), ctx.getString(R.string.local)).performClick();
        Activity fav = AppRun.follow(more, 1);
        assertEquals(Favorite_locale.class, fav.getClass());
        RecyclerView list = fav.findViewById(R.id.localcitylist);
        assertEquals(2, list.getAdapter().getItemCount());
        // With both cities added, city 1 starts as the primary city.
        assertEquals(1, Tools.getPrimaryCity(ctx));

        // Tapping Jeddah's primary icon makes city 2 primary on the device and sets the server
        // edges to v 1 for city 2 and v 0 for city 1.
        row(list, "Jeddah").findViewById(R.id.ic_primary).performClick();
        AppRun.settle(500);
        assertEquals(2, Tools.getPrimaryCity(ctx));
        assertEquals(1, edge("city", 1, 2).optInt("v"));
        assertEquals(0, edge("city", 1, 1).optInt("v"));

        assertTrue(row(list, "Riyadh").findViewById(R.id.ic_follow).isShown());
        // The red icon marks a followed city, the plain icon an unfollowed one.
        assertEquals(R.drawable.ic_follow_red, followIcon(row(list, "Riyadh")));
        row(list, "Riyadh").findViewById(R.id.ic_follow).performClick();
        AppRun.settle(500);
        assertFalse(DBS.isLocalCityFollowed(1));
        // Riyadh is no longer primary, so its unfollow removes the edge altogether instead of
        // zeroing it, while Jeddah stays red.
        assertNull(edge("city", 1, 1));
        assertEquals(R.drawable.ic_follow, followIcon(row(list, "Riyadh")));
        assertEquals(R.drawable.ic_follow_red, followIcon(row(list, "Jeddah")));
        assertTrue(row(list, "Riyadh").findViewById(R.id.ic_follow).isShown());
        row(list, "Riyadh").findViewById(R.id.ic_follow).performClick();
        AppRun.settle(500);
        // Following again creates a fresh edge for city 1.
        assertNotNull(edge("city", 1, 1));
        assertEquals(R.drawable.ic_follow_red, followIcon(row(list, "Riyadh")));
    }

    @Test
    public void searchEverywhereShowsHistoryFollowsLikesAndOpens() throws Exception {
        AppRun.signIn(ctx, "sara@example.com");
        Activity dash = dashboard();
        dash.findViewById(R.id.menusearch).performClick();
        Activity s = AppRun.follow(dash, 1);
        assertEquals(MultiSearchACtivity.class, s.getClass());
        RecyclerView history = s.findViewById(R.id.listsearchlog);
        // The search history starts with the two seeded entries in this order.
        assertEquals("[weather][league]", texts(history));

        submit(s, "Riyadh");
        RecyclerView results = s.findViewById(R.id.listmultisearch);
        // "Riyadh" matches two results: the source "Riyadh Daily" and the city itself. The first
        // successful search is logged with count 1.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals(1, log("Riyadh").optInt("count"));
        assertTrue(row(results, "Riyadh Daily").findViewById(R.id.ic_follow).isShown());
        row(results, "Riyadh Daily").findViewById(R.id.ic_follow).performClick();
        View city = row(results, "Riyadh");
        assertTrue(city.findViewById(R.id.ic_follow).isShown());
        city.findViewById(R.id.ic_follow).performClick();
        AppRun.settle(500);
        // Following from the results writes a source edge with v 1 and a city edge, and it also
        // marks the city as followed locally.
        assertEquals(1, edge("source", 1, 1).optInt("v"));
        assertNotNull(edge("city", 1, 1));
        assertTrue(DBS.isLocalCityFollowed(1));
        city.findViewById(R.id.cview).performClick();
        assertEquals(CityActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        submit(s, "park");
        // The "park" search returns the news item with id 1; its like button writes an nlike edge,
        // and tapping the row opens that News as the "news" extra.
        row(results, "City council").findViewById(R.id.btn_like).performClick();
        AppRun.settle(500);
        assertNotNull(edge("nlike", 1, 1));
        row(results, "City council").findViewById(R.id.cview).performClick();
        assertEquals(1, ((News) shadowOf(s).getNextStartedActivity().getSerializableExtra("news")).getId());
        submit(s, "Sport");
        row(results, "Sport").findViewById(R.id.ic_follow).performClick();
        AppRun.settle(500);
        // Following the "Sport" topic result writes a topic edge for topic 6 with v 1.
        assertEquals(1, edge("topic", 1, 6).optInt("v"));

        row(history, "league").performClick();
        AppRun.settle(1500);
        // Tapping a history entry runs its search again and raises that entry's logged count,
        // which reaches 3 for "league".
        assertEquals(3, log("league").optInt("count"));
        submit(s, "Omar");
        row(results, "Omar").findViewById(R.id.cview).performClick();
        // A user result opens ProfileActivity when tapped.
        assertEquals(ProfileActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchNewsShowsHistoryAndOpensAnEntrysResults() throws Exception {
        Activity s = start(SearchActivity.class, new Intent(ctx, SearchActivity.class));
        RecyclerView history = s.findViewById(R.id.listsearchlog);
        assertEquals("[weather][league]", texts(history));
        row(history, "weather").performClick();
        // A history entry on the news search screen starts another SearchActivity that shows that
        // entry's results.
        Activity r = AppRun.follow(s, 1);
        assertEquals(SearchActivity.class, r.getClass());
        RecyclerView news = r.findViewById(R.id.newsListRecyclerView);
        assertEquals(1, news.getAdapter().getItemCount());
        assertTrue(texts(news).contains("New app helps farmers plan irrigation"));
        submit(r, "Heat");
        assertTrue(texts(news).contains("Heat wave expected this weekend"));
        // A new query with results is added to the log with count 1.
        assertEquals(1, log("Heat").optInt("count"));
    }

    @Test
    public void emptyQueryIsNotSentAndNoMatchSaysSo() throws Exception {
        // With an empty "search" extra, no results are loaded and the history stays visible. The
        // news search screen shows an empty list and hides its error block.
        Activity m = start(MultiSearchACtivity.class, new Intent(ctx, MultiSearchACtivity.class).putExtra("search", ""));
        assertEquals(0, count(m, R.id.listmultisearch));
        assertEquals(View.VISIBLE, m.findViewById(R.id.listsearchlog).getVisibility());
        Activity s = start(SearchActivity.class, new Intent(ctx, SearchActivity.class).putExtra("search", ""));
        assertEquals(0, count(s, R.id.newsListRecyclerView));
        assertEquals(View.GONE, s.findViewById(R.id.error_block).getVisibility());

        submit(m, "zzz");
        assertEquals(View.VISIBLE, m.findViewById(R.id.error_block).getVisibility());
        assertEquals("[" + ctx.getString(R.string.no_result) + "]", texts(m.findViewById(R.id.error_first_text)));
        // After a query with no results the log still holds just the two seeded entries.
        assertNull(log("zzz")); // only searches with results are logged
        assertEquals(2, backend.api.db.get("searchlog").size());
    }
}
