/*
 * Drives the first-run and sign-in screens under Robolectric against the backend returned by
 * AppRun.prepare, then checks what the app stored locally and the rows in backend.api.db. Each
 * test builds a screen with start, clicks views by id, lets queued work run with AppRun.settle,
 * and reads the next launched screen through next. Sign-in tests put account state in
 * GoogleSignIn, FirebaseAuth and LoginManager. Location tests set a fix in
 * FusedLocationProviderClient and an answer in the Place geocoder shadow. tearDown clears the four
 * static holders so no test inherits another test's account or fix.
 */
package com.example.hmo.bns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.server.Backend;
import com.example.hmo.bns.tools.Tools;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Languages, editions, consent, sign-in, local city, deep links. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    private Context ctx;
    /**
     * Gives access to the backend's tables: api.db maps names such as "countries", "users" and
     * "edges" to lists of JSON rows, which the assertions read directly.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test starts from the data AppRun.prepare sets up rather
        // than from rows an earlier test wrote.
        backend = AppRun.prepare(ctx);
    }

    @After
    public void tearDown() {
        // These setters are static, so a value left here would carry into the next test in the
        // same run.
        GoogleSignIn.setAccount(null);
        FirebaseAuth.setUser(null);
        LoginManager.setAccount(null);
        FusedLocationProviderClient.setLocation(null);
    }

    /**
     * Clicks the view with the given id inside the list row at adapter position pos. The row must
     * be bound on screen: findViewHolderForAdapterPosition returns null for an unbound row, and
     * the chained call would then throw NullPointerException.
     */
    private static void tap(RecyclerView list, int pos, int id) {
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
    }

    /**
     * Takes the next activity the given one started off Robolectric's queue and returns its class
     * name. A second call sees the following launch, and the call throws if nothing was started.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private Activity start(Class<? extends Activity> c, Intent i) throws Exception {
        // setup runs create, start and resume; the intent may be null, as the tests without extras
        // pass it.
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        // Lets loads begun on resume finish before the caller reads views; 1500 ms is the wait
        // this file uses for screen loads.
        AppRun.settle(1500);
        return a;
    }

    @Test
    public void languageThenCountryIsStoredAndRestartsTheApp() throws Exception {
        Activity langs = start(SelectLangue.class, null);
        RecyclerView list = langs.findViewById(R.id.countrylist);
        // The language screen must offer exactly one row, so position 0 is the only choice.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0, R.id.cview);
        // Moves on to the country screen opened by the language tap; it reuses the countrylist id.
        Activity countries = AppRun.follow(langs, 1);
        RecyclerView cl = countries.findViewById(R.id.countrylist);
        assertEquals(2, cl.getAdapter().getItemCount());
        tap(cl, 1, R.id.cview);
        // The stored user country must be the second row of the backend's countries table (index
        // 1, the row just tapped), matched by name.
        assertEquals(backend.api.db.get("countries").get(1).getString("name"), Tools.getUserCountry(ctx).getTitle());
        assertEquals(SplashActivity.class.getName(), next(countries));
    }

    @Test
    public void editionTapStoresTheEditionAndRestarts() throws Exception {
        Activity a = start(SelectEditionActivity.class, null);
        RecyclerView list = a.findViewById(R.id.countrylist);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping the only edition row must mark an edition as chosen and make defaultEdition
        // return 3.
        tap(list, 0, R.id.cview);
        assertTrue(Tools.isokedition(ctx));
        assertEquals(3, Tools.defaultEdition(ctx));
        assertEquals(SplashActivity.class.getName(), next(a));
    }

    @Test
    public void welcomeAndConsentAcceptAndGoOn() throws Exception {
        Activity w = start(WelcomePageActivity.class, null);
        assertTrue(w.findViewById(R.id.moreinfo).isShown());
        // The more-info link must open a dialog; 300 ms is enough for it to show.
        w.findViewById(R.id.moreinfo).performClick();
        AppRun.settle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A single tap on get started must both record consent and seed at least one followed
        // topic, then open login.
        w.findViewById(R.id.getstarted).performClick();
        assertTrue(Tools.isAcceptConsent(ctx));
        assertEquals(LoginActivity.class.getName(), next(w));
        assertTrue(DBS.getInstance(ctx).followedTopics().size() > 0);

        // The standalone consent screen is checked separately: accepting sends the user to the
        // splash screen and finishes the consent screen.
        Activity c = start(ConsentActivity.class, null);
        c.findViewById(R.id.acceptConsent).performClick();
        assertEquals(SplashActivity.class.getName(), next(c));
        assertTrue(c.isFinishing());
    }

    /**
     * Sets a Google account and a Firebase user with the given email, opens login and clicks the
     * Google button. It then answers the sign-in request with RESULT_OK, so LoginActivity carries
     * on as if an account had been picked. The email decides the branch: an address already in the
     * users table signs straight in, and an unknown one leads to the profile form.
     */
    private LoginActivity googleSignIn(String email) throws Exception {
        GoogleSignIn.setAccount(new GoogleSignInAccount("token"));
        FirebaseAuth.setUser(new FirebaseUser("New Reader", email, Uri.parse("http://127.0.0.1/p.png"), null));
        LoginActivity login = (LoginActivity) start(LoginActivity.class, null);
        login.findViewById(R.id.sign_in_google).performClick();
        // The pending request must be taken off the queue, because receiveResult needs its intent
        // to match the request the activity made.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        // 2000 ms covers the backend exchange that follows a sign-in.
        AppRun.settle(2000);
        return login;
    }

    @Test
    public void knownAccountSignsInAndGoesToTheLocalCity() throws Exception {
        LoginActivity login = googleSignIn("sara@example.com");
        // A known account must end with the private key of its existing users row stored locally.
        assertEquals("pk-sara-5f1c", User.getUser(ctx, false).getPrivatekey());
        assertEquals(LocationActivity.class.getName(), next(login));
    }

    @Test
    public void googleAccountWithoutAPhotoSignsIn() throws Exception {
        GoogleSignIn.setAccount(new GoogleSignInAccount("token"));
        // A user with a null photo URI must follow the same path as one with a photo.
        FirebaseAuth.setUser(new FirebaseUser("Sara", "sara@example.com", null, null));
        LoginActivity login = (LoginActivity) start(LoginActivity.class, null);
        login.findViewById(R.id.sign_in_google).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        AppRun.settle(2000);
        assertEquals("pk-sara-5f1c", User.getUser(ctx, false).getPrivatekey());
        assertEquals(LocationActivity.class.getName(), next(login));
    }

    @Test
    public void newAccountPicksAUsernameAndPhoto() throws Exception {
        // An unknown email leads to the profile form dialog instead of the location screen.
        LoginActivity login = googleSignIn("new@example.com");
        Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.username);
        // A two-letter name must be rejected with an error on the field.
        name.setText("ab");
        form.findViewById(R.id.btnfinish).performClick();
        AppRun.settle(1000);
        assertNotNull(name.getError());
        // A name that already exists on the backend must give the username_already_exists message.
        name.setText("Sara");
        form.findViewById(R.id.btnfinish).performClick();
        AppRun.settle(1000);
        assertEquals(ctx.getString(R.string.username_already_exists), name.getError().toString());

        // The camera button opens a second dialog with three avatars; tapping position 1 picks the
        // second, so the saved photo must end in avatar2.png.
        form.findViewById(R.id.camera).performClick();
        AppRun.settle(1500);
        RecyclerView photos = ShadowDialog.getLatestDialog().findViewById(R.id.topicsListRecyclerView);
        assertEquals(3, photos.getAdapter().getItemCount());
        tap(photos, 1, R.id.userphoto);
        name.setText("Reader1");
        form.findViewById(R.id.btnfinish).performClick();
        AppRun.settle(2000);
        // Finds the new users row by email; get() throws if the form did not create it.
        JSONObject u = backend.api.db.get("users").stream().filter(r -> r.optString("email").equals("new@example.com")).findFirst().get();
        assertEquals("Reader1", u.getString("name"));
        assertTrue(u.getString("photo").endsWith("avatar2.png"));
        // The private key stored locally must be the one the backend gave the new row.
        assertEquals(u.getString("pk"), User.getUser(ctx, false).getPrivatekey());
        assertEquals(LocationActivity.class.getName(), next(login));
    }

    @Test
    public void facebookSignsAKnownAccountStraightIn() throws Exception {
        // With a Facebook token present, the login screen must hide sign_in_fb, and login_button
        // signs in with no result round trip.
        LoginManager.setAccount(new AccessToken("77", "Sara", "Q", "sara@example.com"));
        LoginActivity login = (LoginActivity) start(LoginActivity.class, null);
        assertEquals(View.GONE, login.findViewById(R.id.sign_in_fb).getVisibility());
        login.findViewById(R.id.login_button).performClick();
        AppRun.settle(2000);
        assertEquals("pk-sara-5f1c", User.getUser(ctx, false).getPrivatekey());
        assertEquals(LocationActivity.class.getName(), next(login));
    }

    @Test
    public void articleSignInPopupOffersPhoneAndTakesGoogleToTheProfileStep() throws Exception {
        GoogleSignIn.setAccount(new GoogleSignInAccount("token"));
        FirebaseAuth.setUser(new FirebaseUser("New Reader", "new@example.com", Uri.parse("http://127.0.0.1/p.png"), null));
        News n = new News();
        n.setId(1);
        Activity a = start(ReadNewsActivity.class, new Intent(ctx, Tools.classTogo(n)).putExtra("news", n));
        CommentJobsTest.publish(a, "Hello");
        AppRun.settle(1000);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.sign_in_phone).performClick();
        AppRun.settle(300);
        // The phone option opens its own dialog holding the phone number field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.phoneNumber));
        // The popup reference taken before the phone dialog is still used, so its Google button
        // must still work.
        popup.findViewById(R.id.sign_in_google).performClick();
        // The result goes to the article screen because it started the Google request.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        AppRun.settle(2000);
        // An unknown email must reach the profile step, shown by a dialog with the username field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.username));
    }

    @Test
    public void skipGoesOnSignedOut() throws Exception {
        // Both skip buttons are checked, each on a fresh login screen, and each must go on to the
        // location screen with no user stored.
        for (int skip : new int[] {R.id.skip, R.id.skip_for_now}) {
            Activity login = start(LoginActivity.class, null);
            assertTrue(login.findViewById(skip).isShown());
            login.findViewById(skip).performClick();
            assertNull(User.getUser(ctx, false));
            assertEquals(LocationActivity.class.getName(), next(login));
        }
    }

    /** The device's geocoder: answers the place the run sets. */
    @Implements(Geocoder.class)
    public static class Place {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = Place.class)
    public void gpsFixSetsTheLocalCityUsedByTheDashboard() throws Exception {
        AppRun.signIn(ctx, "omar@example.com");
        Application app = RuntimeEnvironment.getApplication();
        // With the fine-location permission granted and GPS enabled, LocationActivity can take the
        // fix path rather than prompting.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location("gps");
        fix.setLatitude(24.7);
        fix.setLongitude(46.7);
        // The coordinates only need to exist: Place answers with the same address whatever they
        // are.
        FusedLocationProviderClient.setLocation(fix);
        Address addr = new Address(Locale.US);
        addr.setLocality("Riyadh");
        addr.setCountryCode("SA");
        addr.setCountryName("Saudi Arabia");
        Place.address = addr;

        Activity loc = start(LocationActivity.class, null);
        assertEquals("Riyadh", ((TextView) loc.findViewById(R.id.lblLocation)).getText().toString());
        ((LinearLayout) loc.findViewById(R.id.loactionfound)).getChildAt(2).performClick();
        Activity dash = AppRun.follow(loc, 1);
        assertEquals(DashboardActivity.class, dash.getClass());
        AppRun.settle(1500);
        // The first followed local city must have id 1, and the backend must hold a city edge
        // whose a column is "2".
        assertEquals(1, City.getfollowedLocalCities(ctx, 0).get(0).getId());
        assertTrue(backend.api.db.get("edges").stream().anyMatch(e -> e.optString("k").equals("city") && e.optString("a").equals("2")));
        ((View) dash.findViewById(R.id.breaking_text).getParent()).performClick();
        AppRun.settle(1500);
        assertEquals(3, ((DashboardActivity) dash).newsItems.stream().filter(News::isNews).count());
        // A second dashboard is built to check that the city survives into a new instance, where
        // row 0 shows it.
        DashboardActivity again = (DashboardActivity) start(DashboardActivity.class, null);
        RecyclerView feed = again.findViewById(R.id.newsListRecyclerView);
        assertEquals("Riyadh", ((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void cityChosenByNameIsFollowed() throws Exception {
        AppRun.signIn(ctx, "omar@example.com");
        ActivityController<LocationActivity> c = Robolectric.buildActivity(LocationActivity.class).setup();
        LocationActivity loc = c.get();
        AppRun.settle(1500);
        // The picker waits for the answer to the location prompt: declined, the screen resumes
        // and offers it.
        assertNull(ShadowDialog.getLatestDialog());
        // The request code is read from the last permission request so the activity accepts this
        // answer as its own.
        loc.onRequestPermissionsResult(shadowOf(loc).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        c.pause().resume();
        AppRun.settle(1500);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.searchCity)).setText("Jed");
        AppRun.settle(1500);
        LinearLayout rows = d.findViewById(R.id.cityList);
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("Jeddah"));
        rows.getChildAt(0).performClick();
        AppRun.settle(1500);
        assertEquals(2, City.getfollowedLocalCities(ctx, 0).get(0).getId());
        assertTrue(backend.api.db.get("edges").stream().anyMatch(e -> e.optString("k").equals("city") && e.optString("b").equals("2")));
        assertEquals(DashboardActivity.class.getName(), next(loc));
    }

    private Intent open(String link) throws Exception {
        // A null link gives an ACTION_VIEW intent with no data, which tests the fallback route.
        Intent i = link == null ? new Intent(Intent.ACTION_VIEW) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Returns the intent DeepActivity launched, not the DeepActivity itself.
        return shadowOf(start(DeepActivity.class, i)).getNextStartedActivity();
    }

    @Test
    public void sharedLinksOpenTheirScreens() throws Exception {
        // A news link must carry a News extra whose id is the number at the end of the path, here
        // 3.
        Intent news = open("https://sanews.newsportal.example/news/3");
        assertEquals(ReadNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(3, ((News) news.getSerializableExtra("news")).getId());
        assertEquals(ReadPostActivity.class.getName(), open("https://www.newsapp.example/post/1").getComponent().getClassName());
        Intent user = open("https://www.newsapp.example/user/pub-omar-8a2d");
        assertEquals(ProfileActivity.class.getName(), user.getComponent().getClassName());
        // A user link must resolve its path key to a full user, returned in the "user" extra.
        assertEquals("omar@example.com", ((User) user.getSerializableExtra("user")).getEmail());
        // A view intent with no data must fall back to the splash screen.
        assertEquals(SplashActivity.class.getName(), open(null).getComponent().getClassName());
    }
}
