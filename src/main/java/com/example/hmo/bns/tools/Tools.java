/*
 * Gathers static helpers shared across the app. Most methods read or write a single flag, counter,
 * id or epoch-second timestamp in the default SharedPreferences, so callers coordinate only
 * through those preference keys. appVersion turns the running package name into an integer code,
 * and many methods switch on that code to pick ad unit names, endpoints, share links, banner XML
 * and a default edition. defaultEdition in turn drives language, font, text direction and emoji
 * margins. Network helpers build per-call OkHttp clients from one shared client and can decrypt
 * responses, while openLink chains custom tabs, an in-app page screen and the external browser as
 * fallbacks. Most methods swallow exceptions and return a default.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.DashboardActivity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadNewsActivity;
import com.example.hmo.bns.VideoActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Country;
import com.example.hmo.bns.models.CountryModel;
import com.example.hmo.bns.models.EventGame;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.NewsFeed;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.StatsGame;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.models.countReactions;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;

public class Tools {
    /**
     * Battery percentage below which the low-use mode may switch on; isModeLowUseActive compares
     * against the same value, 16, written there as a literal.
     */
    public static final int batteryMin = 16;
    /**
     * Base client for the request helpers: loadUrl and loadUrlWithPost derive a client with
     * per-call timeouts through newBuilder, which in OkHttp shares this client's connection pool
     * and dispatcher, while sendDataToUrl uses it directly with its default timeouts.
     */
    public static final OkHttpClient okClient = new OkHttpClient();
    /**
     * Mutable upload base; getEndPoint overwrites it with any endpoint saved in preferences, so
     * its value depends on whether getEndPoint has already run.
     */
    public static String uploadHost = "https://uploads.example/bng3g/uploads/";

    /**
     * Returns the same fixed address for every context; nothing is read from the device or from
     * preferences.
     */
    public static String getUserEmail(Context context) {
        return "user@user.com";
    }

    /**
     * Empty input is rejected before matching; a null url throws here because isEmpty is called on
     * it.
     */
    public static boolean isDailyUrl(String url) {
        if (url.isEmpty()) {
            return false;
        }
        // String.matches must cover the whole string: at least one character, then the domain with
        // its dots unescaped (so any character fits there), a /video/ or /hub/ segment, an id
        // running up to the first underscore, the rest up to any #, and an optional #video=
        // fragment. A link on that domain without video or hub in its path does not match.
        String pattern = "^.+dailymotion.com\\/(video|hub)\\/([^_]+)[^#]*(#video=([^_&]+))?";
        if (url.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the start-up steps in order: night mode, then language, then, only on the very first
     * launch, an install-referrer lookup. Each step sits in its own try block, so a failure in one
     * still lets the next run.
     */
    public static void initApp(Context context) {
        try {
            Setting.nightModeManager(context);
        } catch (Exception e) {

        }
        try {
            Tools.setLangue(context);
        } catch (Exception e) {

        }
        try {
            // isFirstInstall clears its flag while reading it, so this branch runs once per
            // install; if the referrer service then fails or is unsupported, no later launch
            // retries the lookup.
            if (Tools.isFirstInstall(context, true)) {
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                // The connection is asynchronous: the listener runs later, after initApp has
                // already returned.
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established
                                try {
                                    // Reached only on an OK response; the referrer string and the
                                    // install-begin time in seconds go to DAOG2.newAppInstall, and
                                    // any failure while reading them is dropped.
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    String installReferrer = response.getInstallReferrer();
                                    long clickTime = response.getInstallBeginTimestampSeconds();
                                    DAOG2.newAppInstall(context, installReferrer, clickTime);
                                } catch (Exception e) {

                                }
                                break;
                            // Unsupported and unavailable responses are ignored, and any other
                            // response code also passes through the switch with no action.
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // API not available on the current Play Store app
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                // Connection couldn't be established
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }
                });

            }

        } catch (Exception e) {


        }

    }

    /**
     * Stores the current time as whole epoch seconds, cast to int, under the key istalldate that
     * getinstalldate and the isafter install checks read; commit writes synchronously, unlike
     * apply.
     */
    public static void putinstalldate(Context context) {
        try {
            Date now = Calendar.getInstance().getTime();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            // Milliseconds become whole seconds, cast to int because the value is stored with
            // putInt.
            editor.putInt("istalldate", (int) (now.getTime() / 1000));
            editor.commit();
        } catch (Exception e) {

        }

    }

    /**
     * Picks a per-app name from appVersion; version 1995, code 0 and any other unmatched code all
     * share the default name.
     */
    public static String ads_newsfeed_native_advanced(Context context) {
        switch (appVersion(context)) {
            case 9:
                return "missaha_newsfeed_native_advanced";
            case 1991:
                return "hmonews_newsfeed_native_advanced";
            case 1992:
                return "dznews_newsfeed_native_advanced";
            case 1993:
                return "iqnews_newsfeed_native_advanced";
            case 1994:
                return "morocconews_newsfeed_native_advanced";
            default:
                return "sanews_newsfeed_native_advanced";

        }
    }

    /**
     * The first check runs on a copy with every "m." removed, so a mobile host prefixed with m.
     * loses that prefix and can match the YouTube pattern; the second check gets the unmodified
     * string. Empty input returns false.
     */
    public static boolean isVideo(String youtubeUrl) {
        if (youtubeUrl.isEmpty()) {
            return false;
        }
        if (Tools.isYoutubeUrl(youtubeUrl.replace("m.", ""))) {
            return true;
        } else if (Tools.isDailyUrl(youtubeUrl)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isYoutubeUrl(String youtubeUrl) {
        // Matches an optional http or https scheme, an optional www followed by any one character,
        // then youtu with an optional be or any-character-plus-be, an optional .com, a slash and
        // at least one more character. So both the short .be host and the www .com host match when
        // followed by /abc, while either host with nothing after the slash fails.
        String pattern = "^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+";
        if (youtubeUrl.isEmpty()) {
            return false;
        }

        if (youtubeUrl.matches(pattern)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Test-and-set on app_first_install: true on the first call after install, false afterwards,
     * because the flag is cleared in the same step. The first argument is returned unchanged only
     * when reading preferences throws.
     */
    private static boolean isFirstInstall(Context context, boolean first) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            first = preferences.getBoolean("app_first_install", true);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("app_first_install", false);
            editor.apply();
        } catch (Exception e) {

        }
        return first;
    }


    /**
     * Same one-shot pattern as isFirstInstall on its own key: true on the first call, false on
     * every later call, and true when preferences fail.
     */
    public static Boolean firstInstallDeppLinkTracking(Context context) {
        Boolean result = true;
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            result = preferences.getBoolean("firstDeppLinkInstall", true);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstDeppLinkInstall", false);
            editor.apply();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Inverse one-shot: the first call returns false and marks the key, later calls return true.
     * Any exception also returns true, which callers see the same as already handled.
     */
    public static boolean getDeepLinkDeferred(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean deferred = preferences.getBoolean("DeepLinkDeferred", false);
            if (!deferred) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("DeepLinkDeferred", true);
                editor.apply();
            }
            return deferred;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * True once at least 86400 seconds (24 hours) have passed since putclickupdate stored a time.
     * With nothing stored, clickupdate returns 0 and the check is true at once. Example: stored
     * 1000000, now 1086400 gives true; now 1086399 gives false.
     */
    public static boolean isafter24hclickupdate(Context context) {
        boolean isafter = false;

        Date now = Calendar.getInstance().getTime();
        int nowlong = (int) (now.getTime() / 1000);
        if ((Tools.clickupdate(context) + 86400) <= nowlong) {
            isafter = true;
        }
        return isafter;
    }

    /**
     * The window here is 43200 seconds, 12 hours, after the stored install time; an unset install
     * date (0) makes it true immediately.
     */
    public static boolean isafter24hours(Context context) {
        boolean isafter = false;

        Date now = Calendar.getInstance().getTime();
        int nowlong = (int) (now.getTime() / 1000);
        if ((Tools.getinstalldate(context) + 43200) <= nowlong) {
            isafter = true;
        }
        return isafter;
    }

    /**
     * True from 259200 seconds (three days) after the install time saved by putinstalldate; an
     * unset date (0) counts as long past.
     */
    public static boolean isafter3days(Context context) {
        boolean isafter = false;

        Date now = Calendar.getInstance().getTime();
        int nowlong = (int) (now.getTime() / 1000);
        if ((Tools.getinstalldate(context) + 259200) <= nowlong) {
            isafter = true;
        }
        return isafter;
    }

    /**
     * Returns 0 when putinstalldate never ran or preferences fail, which makes every isafter
     * install check true.
     */
    public static int getinstalldate(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int timelocalnotif = preferences.getInt("istalldate", 0);
            return timelocalnotif;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Hides three bottom bar views only for the version where canreact is false (code 121). The
     * context must be an Activity holding those views; otherwise the cast or a null lookup throws
     * and the catch ignores it.
     */
    public static void hidebottombar(Context context) {
        try {
            if (!Tools.canreact(context)) {
                ((Activity) context).findViewById(R.id.newpost).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.thewall).setVisibility(View.GONE);
                ((Activity) context).findViewById(R.id.notifs).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Records the current epoch seconds under clickupdate for isafter24hclickupdate.
     */
    public static void putclickupdate(Context context) {
        try {
            Date now = Calendar.getInstance().getTime();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("clickupdate", (int) (now.getTime() / 1000));
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static int clickupdate(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int timelocalnotif = preferences.getInt("clickupdate", 0);
            return timelocalnotif;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * For versions 9 and 1992 to 1995, a type of exactly "backup" selects the backup unit name;
     * version 1991 and the default branch ignore type. type must not be null for those five
     * versions, since equals is called on it outside any try.
     */
    public static String listRowAdvancedNative(Context context, String type) {
        switch (appVersion(context)) {
            case 9:
                if (type.equals("backup")) {
                    return "missaha_native_advanced_list_row_Backup";
                } else {
                    return "missaha_native_advanced_list_row";
                }
            case 1991:
                return "hmonews_native_advanced_list_row";
            case 1992:
                if (type.equals("backup")) {
                    return "dznews_native_advanced_list_row_Backup";
                } else {
                    return "dznews_native_advanced_list_row";
                }
            case 1993:
                if (type.equals("backup")) {
                    return "iqnews_native_advanced_list_row_Backup";
                } else {
                    return "iqnews_native_advanced_list_row";
                }
            case 1994:
                if (type.equals("backup")) {
                    return "morocconews_native_advanced_list_row_Backup";
                } else {
                    return "morocconews_native_advanced_list_row";
                }
            case 1995:
                if (type.equals("backup")) {
                    return "sanews_native_advanced_list_row_Backup";
                } else {
                    return "sanews_native_advanced_list_row";
                }
            default:
                return "sanews_native_advanced_list_row";

        }
    }

    /**
     * Reads the epoch second written by setNewsNotif, or 0 when none exists.
     */
    public static int gettimelocalnotif(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int timelocalnotif = preferences.getInt("timelocalnotif", 0);
            return timelocalnotif;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the loggedin flag set by loggedin and loggedout; it is a separate key from the ulogin
     * flag that setLogin writes and isUserLogged reads.
     */
    public static boolean isLoggedin(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("loggedin", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the fcmworker key written by setdeletefcm; false by default and on error.
     */
    public static boolean isfcmdeleted(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("fcmworker", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Paired with startfollowtopicgofirebase; false until that method stores true.
     */
    public static boolean isTopicGoFirebaseFollowed(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("topicgofirebase", false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void startfollowtopicgofirebase(Context context, Boolean yes) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("topicgofirebase", yes);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * The write happens on a new thread, so the method returns before the value is stored and a
     * getTextsSize call made right away may still see the old size.
     */
    public static void updateTextsSize(final int size, final Context context) {
        new Thread() {
            public void run() {
                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("fontSize", size);
                    editor.commit();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Stored asynchronously like updateTextsSize; getdefautBrowser and openLink read the saved
     * code, where 0 means no saved choice.
     */
    public static void updateDefaultBrowser(final int browser, final Context context) {
        new Thread() {
            public void run() {
                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("defaultbrowser", browser);
                    editor.commit();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * Stores the flag that isfcmdeleted reads.
     */
    public static void setdeletefcm(Context context, Boolean yes) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("fcmworker", yes);

            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Saves the hour read back by getendTime, which defaults to 23.
     */
    public static void setendTime(Context context, int endtime) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("maxSleepingTime", endtime);

            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Default 23 when nothing is saved or preferences fail; pairs with getStartTime, whose default
     * is 7.
     */
    public static int getendTime(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int result = preferences.getInt("maxSleepingTime", 23);
            return result;
        } catch (Exception e) {
            return 23;
        }
    }

    /**
     * Unlike most writers here there is no try block, so a preferences failure reaches the caller.
     */
    public static void setLogin(Context context, Boolean yes) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ulogin", yes);
        editor.commit();
    }

    /**
     * True only when more than 3600 seconds have passed since askDisplayed stored a time. With no
     * stored time the default is the current time, the difference is 0 and the result is false.
     * Example: stored 5000, now 8601 gives true; now 8600 gives false.
     */
    public static boolean isOkForLastAskDisplay(Context context) {
        try {
            Long now = System.currentTimeMillis() / 1000;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Long lastAskDisplay = preferences.getLong("lastAskDisplay", now);
            if (now - lastAskDisplay > (60 * 60)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores the current epoch seconds that isOkForLastAskDisplay measures from.
     */
    public static void askDisplayed(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("lastAskDisplay", System.currentTimeMillis() / 1000);
        editor.commit();
    }

    /**
     * A signed-in Firebase user wins; otherwise the stored ulogin flag is returned, with the
     * caller's value used when the key is absent.
     */
    public static boolean isUserLogged(Context context, Boolean value) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            return true;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("ulogin", value);
    }

    /**
     * Sets the loggedin flag read by isLoggedin.
     */
    public static void loggedin(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("loggedin", true);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Clears the loggedin flag; a preferences failure is printed rather than rethrown.
     */
    public static void loggedout(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("loggedin", false);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears local login state first, then signs out of Firebase and the Facebook login, each in
     * its own try so one failing still lets the other run, and finally opens DashboardActivity,
     * adding the isSpammer extra set to yes when asked.
     */
    public static void logoutUser(Context context, boolean isSpammer) {
        loggedout(context);
        User.removeUser(context);
        try {
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {

        }
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {

        }
        Intent intent = new Intent(context, DashboardActivity.class);
        if (isSpammer) {
            intent.putExtra("isSpammer", "yes");
        }
        context.startActivity(intent);
    }

    /**
     * Stores the given value under timejoinedtheapp; the caller decides its unit.
     */
    public static void joinedapp(Context context, Long date) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("timejoinedtheapp", date);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the value saved by joinedapp, or 0 when none was saved or reading fails.
     */
    public static Long getjoinedtime(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Long timeinmillis = preferences.getLong("timejoinedtheapp", 0);
            return timeinmillis;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Once stored, canAskBatteryUse returns false from then on; no method in this class sets the
     * key back to true.
     */
    public static void neverAskBatteryUse(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("canAskBatteryUse", false);
        editor.commit();
    }


    /**
     * A saved edition above 0 takes priority in defaultEdition over any value derived from the
     * package or country.
     */
    public static void setEdition(Context context, int edition) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("edition", edition);
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static int getEdition(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int result = preferences.getInt("edition", 0);
            return result;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Resolution order: a saved edition above 0; for appVersion below 10 (unknown packages give 0,
     * one known package gives 9) the edition of the saved user country; otherwise a fixed edition
     * per version code. Example: a package mapped to 1992 with no saved edition returns 3, which
     * getLangue turns into ar.
     */
    public static int defaultEdition(Context context) {
        if (getEdition(context) > 0) {
            return getEdition(context);
        }
        if (appVersion(context) < 10) {
            try {
                // getUserCountry returns null without a saved country, so getEdition throws and
                // the catch yields 0, which setLangue treats as no edition.
                return Tools.getUserCountry(context).getEdition();
            } catch (Exception e) {
                return 0;
            }
        } else {
            // Codes matched by none of the branches below get edition 1, which getLangue maps to
            // en.
            if (appVersion(context) == 51
                    || appVersion(context) == 91
                    || appVersion(context) == 111) {
                return 2;
            } else if (appVersion(context) == 1991
                    || appVersion(context) == 1992
                    || appVersion(context) == 1993
                    || appVersion(context) == 1994
                    || appVersion(context) == 1995) {
                return 3;
            } else if (appVersion(context) == 151) {
                return 4;
            } else if (appVersion(context) == 161) {
                return 5;
            } else if (appVersion(context) == 171) {
                return 6;
            } else if (appVersion(context) == 181) {
                return 7;
            } else {
                return 1;
            }
        }
    }

    /**
     * A one-way switch like neverAskBatteryUse, read by canAskDisallowSavingMode.
     */
    public static void neverAskDisallowSavingMode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("canAskDisallowSavingMode", false);
        editor.commit();
    }

    /**
     * True until neverAskBatteryUse stores false.
     */
    public static boolean canAskBatteryUse(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("canAskBatteryUse", true);
    }

    /**
     * True until neverAskDisallowSavingMode runs.
     */
    public static boolean canAskDisallowSavingMode(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("canAskDisallowSavingMode", true);
    }

    /**
     * One-way switch read by canAskMobileDataUse.
     */
    public static void neverAskMobileDataUse(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("canAskMobileDataUse", false);
        editor.commit();
    }

    /**
     * True until neverAskMobileDataUse stores false.
     */
    public static boolean canAskMobileDataUse(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("canAskMobileDataUse", true);
    }

    /**
     * Only version code 7 disables ads; every other code, including 0 for an unknown package,
     * shows them.
     */
    public static boolean showAds(Context context) {
        if (appVersion(context) == 7) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Allows GPS location only when countryid is in the list for the given app version; version 9
     * and any unlisted version get an empty list, so the result is false. Matching is exact and
     * case-sensitive, so "ma" does not match "MA".
     */
    public static boolean isGpsLocationAllowed(String countryid, int appversion) {
        String[] codes = {};
        switch (appversion) {
            case 9:
                codes = new String[]{};
                break;
            case 1991:
                codes = new String[]{"MA"};
                break;
            case 1992:
                codes = new String[]{"DZ"};
                break;
            case 1993:
                codes = new String[]{"IQ"};
                break;
            case 1994:
                codes = new String[]{"MA"};
                break;
            case 1995:
                codes = new String[]{"SA"};
                break;
        }

        // A null countryid is simply not found, giving false.
        if (Arrays.asList(codes).contains(countryid)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true for every context.
     */
    public static boolean supportLocalNews(Context context) {
        return true;
    }

    /**
     * Reads a comma-separated word list from FirebaseValues and returns true as soon as any word
     * appears, ignoring case, in the ad's headline, body or advertiser. A null field makes that
     * word's check throw, and the inner catch moves on to the next word. If the list cannot be
     * read, the result is false.
     */
    public static boolean hasBannedads(Context context, NativeAd ad) {

        try {
            String bannedwords = FirebaseValues.getValue("banned_ads", context);
            String[] listWords = bannedwords.split(",");
            for (int i = 0; i < listWords.length; i++) {
                try {
                    if (ad.getHeadline().toLowerCase().contains(listWords[i].toLowerCase())
                            || ad.getBody().toLowerCase().contains(listWords[i].toLowerCase())
                            || ad.getAdvertiser().toLowerCase().contains(listWords[i].toLowerCase())
                    ) {
                        return true;
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns a value from 0 to maxi inclusive, drawn from a new Random on each call. When maxi +
     * 1 is not positive, nextInt throws and the fallback value is returned. Example: maxi 4 gives
     * 0 to 4; maxi -1 gives value.
     */
    public static int randomNumber(int mini, int maxi, int value) {
        try {
            return new Random().nextInt((maxi) + 1);

        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Lowercases the code and places it in a fixed PNG path; a null code throws.
     */
    public static String countryFlagLink(String countryCode) {
        return "http://bng.newscdn.example/falgs/" + countryCode.toLowerCase() + ".png";
    }

    /**
     * Uses the default IV and key from RSA_Encryption; the decrypted bytes become a String in the
     * platform default charset.
     */
    public static String decrypt(String encrypted) throws Exception {
        MCrypt mcrypt = new MCrypt(RSA_Encryption.defaultIV, RSA_Encryption.defaultKey);
        return new String(mcrypt.decrypt(encrypted));
    }

    /**
     * Same default IV and key as decrypt; the argument holds the plain text to encrypt, and the
     * resulting bytes become a String with the default charset.
     */
    public static String encrypt(String encrypted) throws Exception {
        MCrypt mcrypt = new MCrypt(RSA_Encryption.defaultIV, RSA_Encryption.defaultKey);
        return new String(mcrypt.encrypt(encrypted));
    }

    /**
     * Overload taking an explicit IV and key instead of the RSA_Encryption defaults.
     */
    public static String decrypt(String encrypted, String iv, String key) throws Exception {
        MCrypt mcrypt = new MCrypt(iv, key);
        return new String(mcrypt.decrypt(encrypted));
    }

    public static String encrypt(String encrypted, String iv, String key) throws Exception {
        MCrypt mcrypt = new MCrypt(iv, key);
        return new String(mcrypt.encrypt(encrypted));
    }

    /**
     * Fetches the body with loadUrl, then decrypts it with the default IV and key; network and
     * decryption errors both propagate.
     */
    public static String loadDecryptedUrl(String url, int timeout) throws Exception {
        return decrypt(loadUrl(url, timeout), RSA_Encryption.defaultIV, RSA_Encryption.defaultKey);
    }

    public static String loadDecryptedUrl(String url, int timeout, String iv, String key) throws Exception {
        return decrypt(loadUrl(url, timeout), iv, key);
    }

    /**
     * POST variant; a null body makes loadUrlWithPost fall back to a plain GET before decrypting.
     */
    public static String loadDecryptedUrlWithPost(String url, RequestBody body, int timeout) throws Exception {
        return decrypt(loadUrlWithPost(url, body, timeout), RSA_Encryption.defaultIV, RSA_Encryption.defaultKey);
    }

    public static String loadDecryptedUrlWithPost(String url, RequestBody body, int timeout, String iv, String key)
            throws Exception {
        return decrypt(loadUrlWithPost(url, body, timeout), iv, key);
    }

    /**
     * Blocking GET that returns the whole body as a string. The StrictMode change permits every
     * operation on the calling thread from then on, so the call does not throw when made on the
     * main thread. The timeout, in seconds, applies separately to connect, write and read.
     */
    public static String loadUrl(String url, int timeout) throws IOException {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        OkHttpClient client = okClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).build();
        // The call is wrapped by Firebase Performance for monitoring; a non-2xx response still
        // returns its body text instead of throwing.
        return FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
    }

    /**
     * A null body delegates to loadUrl, so one method serves both GET and POST callers.
     */
    public static String loadUrlWithPost(String url, RequestBody body, int timeout) throws IOException {
        if (body == null) {
            return loadUrl(url, timeout);
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        OkHttpClient client = okClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        return FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
    }

    /**
     * Posts data as the single multipart form field "data" with the shared client's default
     * timeouts. The raw Response goes back to the caller, who must close it to release the
     * connection.
     */
    public static Response sendDataToUrl(String url, String data) throws IOException {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", data)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        return FirebasePerfOkHttpClient.execute(okClient.newCall(request));
    }

    /**
     * Joins every line with no separator, so line breaks are lost: a stream holding "a", a newline
     * and "b" yields "ab". A read error returns the text gathered so far, and the stream is closed
     * only when reading finishes normally.
     */
    public static String Stream2String(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String result = "";
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                result = result + line;
            }
            stream.close();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * True for zone ids carrying the mopub_ prefix, which reelMopubAdUnit strips; a null id
     * throws.
     */
    public static boolean isMopub(String zoneid) {
        if (zoneid.startsWith("mopub_")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for ids starting with fbads_, the prefix reelFacebookAdUnit removes.
     */
    public static boolean isFbAds(String zoneid) {
        if (zoneid.startsWith("fbads_")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * replace removes every fbads_ occurrence, not only the leading one; an id without it comes
     * back unchanged.
     */
    public static String reelFacebookAdUnit(String zoneid) {
        zoneid = zoneid.replace("fbads_", "");
        return zoneid;
    }

    /**
     * Removes every mopub_ occurrence from the id.
     */
    public static String reelMopubAdUnit(String zoneid) {
        zoneid = zoneid.replace("mopub_", "");
        return zoneid;
    }

    /**
     * Per-version name for the topics list native ad; unlisted codes share the default.
     */
    public static String ads_topics_list_native_advanced(Context context) {
        switch (appVersion(context)) {
            case 9:
                return "missaha_topics_list_native_advanced";
            case 1991:
                return "hmonews_topics_list_native_advanced";
            case 1992:
                return "dznews_topics_list_native_advanced";
            case 1993:
                return "iqnews_topics_list_native_advanced";
            case 1994:
                return "morocconews_topics_list_native_advanced";
            default:
                return "sanews_topics_list_native_advanced";

        }
    }

    /**
     * One-shot test-and-set on AppUpdatedToCustom: false on the first call, which also stores
     * true, then true on every later call.
     */
    public static boolean isAppUpdatedToCustom(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean res = preferences.getBoolean("AppUpdatedToCustom", false);
        if (!res) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("AppUpdatedToCustom", true);
            editor.commit();
        }
        return res;
    }

    /**
     * Each message name gets its own key, "bubble" plus the name; the first call for a name
     * returns false and marks it shown, later calls return true.
     */
    public static boolean bubbleMessageDisplayed(Context context, String messageName) {
        String key = "bubble" + messageName;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean res = preferences.getBoolean(key, false);
        if (!res) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, true);
            editor.commit();
        }
        return res;
    }

    /**
     * Same test-and-set as bubbleMessageDisplayed, but the tooltip string itself is the key, so it
     * shares the key space with every other preference in the file.
     */
    public static boolean toolpitdisplayed(Context context, String tooltip) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean res = preferences.getBoolean(tooltip, false);
        if (!res) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(tooltip, true);
            editor.commit();
        }
        return res;
    }

    /**
     * The package name is the only input that appVersion, appBannedStringName, packagecode and
     * appUrl rely on.
     */
    public static String appPackage(Context context) {
        return context.getPackageName();
    }

    /**
     * Central switch: maps the six known package names to codes 9 and 1991 to 1995, and every
     * other package to 0. Most name lookups below key on this code, and tests such as appVersion <
     * 10 treat 0 and 9 alike.
     */
    public static int appVersion(Context context) {
        try {
            switch (Tools.appPackage(context)) {
                case "info.missaha.news":
                    return 9;
                case "ma.hmo.news":
                    return 1991;
                case "dz.hmo.news":
                    return 1992;
                case "com.iraq.news":
                    return 1993;
                case "com.morocco.news":
                    return 1994;
                case "sa.ksa.news":
                    return 1995;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Returns null for any package outside the six listed, so callers must handle a missing name.
     */
    public static String appBannedStringName(Context context) {
        try {
            switch (Tools.appPackage(context)) {
                case "ma.hmo.news":
                    return "hmonews_app_package";
                case "dz.hmo.news":
                    return "dz_app_package";
                case "com.iraq.news":
                    return "iq_app_package";
                case "com.morocco.news":
                    return "morocconews_app_package";
                case "sa.ksa.news":
                    return "sa_app_package";
                case "info.missaha.news":
                    return "missaha_app_package";
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Three package names get their own short code; every other package returns bn.
     */
    public static String packagecode(Context context) {
        try {
            switch (Tools.appPackage(context)) {
                case "ma.hmo.news":
                    return "hm";
                case "dz.hmo.news":
                    return "dz";
                case "iraq.hmo.news":
                    return "iq";
            }
        } catch (Exception e) {

        }
        return "bn";
    }

    /**
     * Builds the store page from the package name; the fixed default link is returned only if
     * reading the package throws.
     */
    public static String appUrl(Context context) {
        String appUrl = "https://play.google.com/store/apps/details?id=ma.safe.bn";
        try {
            appUrl = "https://play.google.com/store/apps/details?id=" + appPackage(context);
        } catch (Exception e) {

        }
        return appUrl;
    }

    public static int dbVersion() {
        return 5;
    }

    /**
     * Saves id, title, url and comment count of the news opened in the web page view, commits
     * them, then asks DAOG2 to send the user's preferences to the server. A null news throws,
     * skipping both the save and that sync.
     */
    public static void setNewswebpage(Context context, News news) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("webnewsid", news.getId());
            editor.putString("webnewstitle", news.getTitle());
            editor.putString("urlwebpage", news.getUrl());
            editor.putInt("ttnewscomment", news.getTtcomments());

            editor.commit();
            DAOG2.updateUserServerPreferences(context);
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds a News from the keys setNewswebpage wrote; with nothing saved it returns a News
     * with id 0, 0 comments and null url and title, not null.
     */
    public static News getNewswebpage(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int ttnewscomment = preferences.getInt("ttnewscomment", 0);
            String urlpage = preferences.getString("urlwebpage", null);
            int webnewsid = preferences.getInt("webnewsid", 0);
            String webnewstitle = preferences.getString("webnewstitle", null);
            News news = new News();
            news.setId(webnewsid);
            news.setTtcomments(ttnewscomment);
            news.setUrl(urlpage);
            news.setTitle(webnewstitle);
            return news;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores dial code, name, short name and flag URL under short generic keys, read back by
     * getCountryCode.
     */
    public static void setCountry(Context context, Country country) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("indicatif", country.getDialCode());
            editor.putString("name", country.getName());
            editor.putString("shortname", country.getShortName());
            editor.putString("flag", country.getFlagUrl());

            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Always returns a Country when preferences work; unsaved fields come back as 0 and empty
     * strings, so a null check cannot tell saved from unsaved.
     */
    public static Country getCountryCode(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int indicatif = preferences.getInt("indicatif", 0);
            String name = preferences.getString("name", "");
            String shortname = preferences.getString("shortname", "");
            String flag = preferences.getString("flag", "");
            Country country = new Country();
            country.setDialCode(indicatif);
            country.setName(name);
            country.setShortName(shortname);
            country.setFlagUrl(flag);

            return country;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Saves the link that getpageLink returns, which is empty by default.
     */
    public static void setPagelink(Context context, String pagelink) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pagelink", pagelink);

            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getpageLink(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String pagelink = preferences.getString("pagelink", "");
            return pagelink;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Version codes 7, 9, 11, 51, 91 and 111 require a consent step; all others, including 0, do
     * not.
     */
    public static boolean requireGDPR(Context context) {
        switch (appVersion(context)) {
            case 11:
                return true;
            case 9:
                return true;
            case 7:
                return true;
            case 51:
                return true;
            case 91:
                return true;
            case 111:
                return true;
            default:
                return false;
        }
    }

    /**
     * One-way flag: sets Consent to true for isAcceptConsent; no method here clears it.
     */
    public static void acceptConsent(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("Consent", true);
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static boolean isAcceptConsent(Context context) {

        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            return preferences.getBoolean("Consent", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The id is saved first; the server update through DAOG2.updateFollowedCity runs in a separate
     * try, so it is attempted even when saving fails.
     */
    public static void setPrimaryCity(Context context, City city) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("primaryCity", city.getId());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DAOG2.updateFollowedCity(city, 1, context);
        } catch (Exception e) {

        }
    }

    /**
     * Stores the current epoch second and the news id in one commit, so timelocalnotif and
     * idnewsnotif change together.
     */
    public static void setNewsNotif(Context context, int newsid) {
        try {
            Date now = Calendar.getInstance().getTime();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("timelocalnotif", (int) (now.getTime() / 1000));
            editor.putInt("idnewsnotif", newsid);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the id saved by setNewsNotif, 0 when none.
     */
    public static int getNewsNotif(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int idnewsnotif = preferences.getInt("idnewsnotif", 0);
            return idnewsnotif;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 0 after removePrimaryCity or when no primary city was set.
     */
    public static int getPrimaryCity(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int primaryCity = preferences.getInt("primaryCity", 0);
            return primaryCity;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Removes the key rather than writing 0, so getPrimaryCity falls back to its default of 0.
     */
    public static void removePrimaryCity(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("primaryCity");
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Stores the flag isokcountry returns; unset, it reads as true.
     */
    public static void setOKCountry(Context context, Boolean result) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("okcountry", result);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Defaults to true when unset but to false when preferences fail.
     */
    public static boolean isokcountry(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean result = preferences.getBoolean("okcountry", true);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flag toggled by hidecomment and displayComment; false when unset.
     */
    public static boolean isHideComment(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean result = preferences.getBoolean("hidecomment", false);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    public static void hidecomment(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("hidecomment", true);
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static void displayComment(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("hidecomment", false);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Stores the flag isokedition returns; unset, it reads as false.
     */
    public static void setOKedition(Context context, Boolean result) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("okedition", result);
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static boolean isokedition(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean result = preferences.getBoolean("okedition", false);
            return result;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Starts the Google Mobile Ads SDK with an empty completion listener; initialization continues
     * after this method returns.
     */
    public static void initMopub(Context context) {
        try {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Picks the default local id: for appVersion below 10 the id of the saved user country, or 5
     * when none is saved; otherwise a fixed id per version, with 5 for unlisted codes. Example:
     * version 1993 gives 28, and 1994 gives 1 like 1991.
     */
    public static int defaultLocal(Context context) {

        if (Tools.appVersion(context) < 10) {
            try {
                return Tools.getUserCountry(context).getId();
            } catch (Exception e) {
                return 5;
            }
        } else {
            switch (Tools.appVersion(context)) {
                case 1991:
                    return 1;
                case 1992:
                    return 15;
                case 1993:
                    return 28;
                case 1994:
                    return 1;
                case 1995:
                    return 3;
                default:
                    return 5;
            }
        }
    }

    public static String getcheckupdatevalue() {
        return "checkforupdate";
    }

    /**
     * Version 1991 gets an empty name; other unlisted codes share the default banner name.
     */
    public static String bannerTopNews(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_banner_fixed_news";
            case 1991:
                return "";
            case 1992:
                return "dznews_banner_fixed_news";
            case 1993:
                return "iqnews_banner_fixed_news";
            case 1994:
                return "morocconews_banner_fixed_news";
            default:
                return "sanews_banner_fixed_news";

        }
    }

    /**
     * Here 1995 has its own case, and the default name belongs to none of the six known versions.
     */
    public static String WebPageLoader_banner(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_WebPageLoader_banner";
            case 1991:
                return "hmonews_WebPageLoader_banner";
            case 1992:
                return "dznews_WebPageLoader_banner";
            case 1993:
                return "iqnews_WebPageLoader_banner";
            case 1994:
                return "morocconews_WebPageLoader_banner";
            case 1995:
                return "sanews_WebPageLoader_banner";
            default:
                return "bnfr_WebPageLoader_banner";
        }
    }

    /**
     * True when setting 19 is on; or on mobile data with setting 17 on; or with the battery below
     * 16 percent and setting 18 on. Each setting is read with default false. getBatteryPercentage
     * returns 100 when it cannot read the level, so a failed read never triggers the battery rule.
     */
    public static boolean isModeLowUseActive(Context context) {
        if (Setting.checkSetting(19, context, false) == true) {
            return true;
        }
        if (Connectivity.isConnectedMobile(context) && Setting.checkSetting(17, context, false) == true) {
            return true;
        }
        if (getBatteryPercentage(context) < 16 && Setting.checkSetting(18, context, false) == true) {
            return true;
        }
        return false;

    }

    /**
     * Per-version name for the read-post bottom text ad; unlisted codes share the default.
     */
    public static String ads_readpost_bottomtext(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_readpost_bottomtext";
            case 1991:
                return "hmonews_readpost_bottomtext";
            case 1992:
                return "dznews_readpost_bottomtext";
            case 1993:
                return "iqnews_readpost_bottomtext";
            case 1994:
                return "morocconews_readpost_bottomtext";
            default:
                return "sanews_readpost_bottomtext";

        }
    }

    /**
     * Per-version name for the first read-news ad slot.
     */
    public static String ads_readnews_v2_ad1(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_readnews_v2_ad1";
            case 1991:
                return "hmonews_readnews_v2_ad1";
            case 1992:
                return "dznews_readnews_v2_ad1";
            case 1993:
                return "iqnews_readnews_v2_ad1";
            case 1994:
                return "morocconews_readnews_v2_ad1";
            default:
                return "sanews_readnews_v2_ad1";
        }
    }

    /**
     * Per-version name for the second read-news ad slot.
     */
    public static String ads_readnews_v2_ad2(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_readnews_v2_ad2";
            case 1991:
                return "hmonews_readnews_v2_ad2";
            case 1992:
                return "dznews_readnews_v2_ad2";
            case 1993:
                return "iqnews_readnews_v2_ad2";
            case 1994:
                return "morocconews_readnews_v2_ad2";
            default:
                return "sanews_readnews_v2_ad2";
        }
    }

    /**
     * Per-version name for the related-news ad slot; unlisted codes share the default.
     */
    public static String ads_readnews_v2_related(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_readnews_v2_realted";
            case 1991:
                return "hmonews_readnews_v2_realted";
            case 1992:
                return "dznews_readnews_v2_realted";
            case 1993:
                return "iqnews_readnews_v2_realted";
            case 1994:
                return "morocconews_readnews_v2_realted";
            default:
                return "sanews_readnews_v2_realted";
        }
    }

    /**
     * Sets a Firebase Analytics user property; errors are dropped.
     */
    public static void firebaseUserProperty(Context context, String key, String value) {
        try {
            FirebaseAnalytics.getInstance(context).setUserProperty(key, value);
        } catch (Exception e) {

        }
    }

    /**
     * Defaults to false when unset but true when preferences fail, so a failure suppresses the
     * message.
     */
    public static boolean isDoneDataCollectionEngagementMsgDisplayed(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            Boolean res = preferences.getBoolean("dataEngagementMsg", false);
            return res;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Stores whether the data-collection message was shown; no try, so failures propagate.
     */
    public static void dataCollectionEngagementMsgDisplayed(Context context, Boolean result) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("dataEngagementMsg", result);
        editor.commit();
    }

    /**
     * Returns true for every context.
     */
    public static boolean activateTracking(Context context) {
        return true;
    }

    /**
     * True until needEngagement stores false.
     */
    public static boolean doesNeedEngagement(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean res = preferences.getBoolean("needEngagementMsg", true);
        return res;
    }

    public static void needEngagement(Context context, Boolean result) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("needEngagementMsg", result);
        editor.commit();
    }

    /**
     * Returns false for every context.
     */
    public static Boolean isCountryhasmanyEditions(Context context) {
        Tools.defaultLocal(context);
        return false;
    }

    /**
     * Default start hour 7; pairs with setStartTime and getendTime.
     */
    public static int getStartTime(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int result = preferences.getInt("minSleepingTime", 7);
            return result;
        } catch (Exception e) {
            return 7;
        }
    }

    public static void setStartTime(Context context, int time) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("minSleepingTime", time);

            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Status 1 shows whole minutes since the half started; status 3 adds 45 for the second half;
     * any other status shows the game's status text. Example: a half that began 1230 seconds ago
     * gives 20' under status 1 and 65' under status 3. news.getGame() must not be null.
     */
    public static String getGameStatus(News news, Context context) {
        Long timeinseconds = System.currentTimeMillis() / 1000;
        if (news.getGame().getStatus() == 1) {
            return Math.round(((int) ((timeinseconds - news.getGame().getHalfStartTime()) / 60))) + "'";
        } else if (news.getGame().getStatus() == 3) {
            return Math.round(((int) ((timeinseconds - news.getGame().getHalfStartTime()) / 60))) + 45 + "'";
        } else {
            return news.getGame().getStatusText();
        }
    }

    /**
     * Uses a 24-hour clock, except codes 21 and 31, which use 12 hours with an am/pm marker; names
     * are formatted in the default locale.
     */
    public static String getCurrentTimeDate(Context context) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
        if (Tools.appVersion(context) == 21 || Tools.appVersion(context) == 31) {
            dateFormat = new SimpleDateFormat("EEE, d MMM yyyy, hh:mm a");
        }
        String date = dateFormat.format(Calendar.getInstance().getTime());
        return date;
    }

    /**
     * Match time is held in seconds, so it is scaled to milliseconds; hour and minute come out in
     * the device's default time zone.
     */
    public static String getTimingMatch(News news) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(news.getGame().getMatchTime() * 1000L);
        String date = DateFormat.format("HH:mm", cal).toString();
        return date;
    }

    /**
     * Returns the localized today string for matches on the current day; otherwise a short
     * weekday, day and month formatted from an English calendar.
     */
    public static String getDateMatch(Context context, News news) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(news.getGame().getMatchTime() * 1000L);
        String date = DateFormat.format("EEE, d MMM", cal).toString();
        if (DateUtils.isToday(news.getGame().getMatchTime() * 1000L)) {
            return context.getResources().getString(R.string.today);
        }

        return date;

    }

    /**
     * A home value containing a percent sign is used as is; otherwise both raw counts become a
     * share. Example: 6 and 4 give 600 / 10 = 60. Integer division truncates, so 1 and 2 give 33
     * here and 66 in getAwayTeamStats. Counts summing to 0 throw ArithmeticException and
     * non-numeric text throws NumberFormatException; neither is caught.
     */
    public static int getHomeTeamStats(StatsGame st) {
        int hometeam = 50;
        if (st.getHometeam().contains("%")) {
            hometeam = Integer.parseInt(st.getHometeam().replace("%", ""));
        } else {
            int home = Integer.parseInt(st.getHometeam().replace("%", ""));
            int away = Integer.parseInt(st.getAwyteam().replace("%", ""));
            hometeam = (home * 100) / (home + away);
        }
        return hometeam;
    }

    /**
     * Mirror of getHomeTeamStats for the away side; the percent check looks only at the away
     * value.
     */
    public static int getAwayTeamStats(StatsGame st) {
        int awayteam = 50;
        if (st.getAwyteam().contains("%")) {
            awayteam = Integer.parseInt(st.getAwyteam().replace("%", ""));
        } else {
            int home = Integer.parseInt(st.getHometeam().replace("%", ""));
            int away = Integer.parseInt(st.getAwyteam().replace("%", ""));
            awayteam = (away * 100) / (home + away);
        }
        return awayteam;
    }

    public static String getTitlestats(StatsGame st, Context context) {
        return st.getTextStats();
    }

    public static String getDomainName(String url) {
        try {

            url = url.trim();
            if (url.contains("newscdn")) {
                return "Newsportal.example";
            }
            URI uri = new URI(url);
            String domain = uri.getHost();
            return domain.startsWith("www.") ? domain.substring(4) : domain;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A saved endpoint string wins; otherwise the endpoint is chosen by version code, with an
     * empty string for 1991, 0 and any unlisted code.
     */
    public static String getEndPoint(Context context) {
        String endPoint = PreferenceManager.getDefaultSharedPreferences(context).getString("endpoint", null);
        // Assignment and return in one step: the saved endpoint also becomes uploadHost, and the
        // version switch is skipped.
        if (endPoint != null) return uploadHost = endPoint;
        switch (Tools.appVersion(context)) {
            case 9:
                return "https://app.newssite.example/bng3g/data/gen03/";
            case 1992:
                return "https://dznews.newsportal.example/bng3g/data/gen03/";
            case 1993:
                return "https://iraq.newsportal.example/bng3g/data/gen03/";
            case 1994:
                return "https://ma.newsportal.example/bng3g/data/gen03/";
            case 1995:
                return "https://sanews.newsportal.example/bng3g/data/gen03/";
            default:
                return "";
        }
    }

    /**
     * Share base link per version; 1991 and unlisted codes get an empty string, so a caller
     * appending an id gets just the id.
     */
    public static String getshareUrl(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "https://app.newssite.example/news/";
            case 1992:
                return "https://dznews.newsportal.example/news/";
            case 1993:
                return "https://iraq.newsportal.example/news/";
            case 1994:
                return "http://ma.newsportal.example/news/";
            case 1995:
                return "https://sanews.newsportal.example/news/";
            default:
                return "";
        }
    }

    /**
     * Per-version weather page; 9, 1991, 1994 and unknown codes all use the default page.
     */
    public static String getlinkweather(Context context) {
        switch (Tools.appVersion(context)) {
            case 1992:
                return "https://www.accuweather.com/ar/dz/algeria-weather";
            case 1993:
                return "https://www.accuweather.com/ar/iq/iraq-weather";
            case 1995:
                return "https://www.accuweather.com/ar/sa/saudi-arabia-weather";
            default:
                return "https://m.accuweather.com/ar/ma/morocco-weather";
        }
    }

    /**
     * Referer value used both by getExtraHeaders and as the custom tab referrer in
     * openLinkChromeTabs.
     */
    private static String getReferer() {
        return "https://m.newsportal.example";
    }

    /**
     * Builds a new map on each call, holding only the Referer header.
     */
    public static Map<String, String> getExtraHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", getReferer());
        return headers;
    }

    /**
     * Ignores ids of 0 or less. For a positive id, a background thread checks whether the city is
     * already followed, fetches it from DAOG2 tagged deepLink, and adds it when found; the method
     * returns before any of that finishes.
     */
    public static void setLocalCityFromDeep(final int cityid, final Context context) {
        if (cityid > 0) {
            try {
                new Thread() {
                    public void run() {
                        try {
                            if (City.isLocalCityFollowed(context, cityid) == false) {
                                City city = DAOG2.getCity(cityid, context, "deepLink");
                                if (city != null) {
                                    City.addlocalcity(context, city);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }.start();

            } catch (Exception e) {

            }
        }
    }

    /**
     * Unsubscribes from and then resubscribes to the topic c_ plus id for every followed local
     * city, then reports the follow through DAOG2.newCityFollow in its own try. If reading the
     * list fails, both loops run over an empty list.
     */
    public static void putLocalCityWithTopicManagement(Activity activity, City city) {
        try {

            List<City> checkedlocalcities = new ArrayList<>();
            try {
                checkedlocalcities = City.getfollowedLocalCities(activity, 0);
            } catch (Exception e) {

            }

            try {
                for (int i = 0; i < checkedlocalcities.size(); i++) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" + checkedlocalcities.get(i).getId());

                }
            } catch (Exception e) {

            }

            for (int i = 0; i < checkedlocalcities.size(); i++) {
                FirebaseMessaging.getInstance().subscribeToTopic("c_" + checkedlocalcities.get(i).getId());

            }
        } catch (Exception e) {

        }

        try {
            DAOG2.newCityFollow(activity);
        } catch (Exception e) {

        }
    }

    /**
     * Topic names are t_ followed by the id; 42 gives t_42.
     */
    public static String topicName(int id) {
        return "t_" + id;
    }

    /**
     * Saves the confirmed topic id read by topicNotifsConfirmed.
     */
    public static void updateNotifConfirm(Context context, int id) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("confirmedTopic", id);
            editor.commit();
        } catch (Exception e) {

        }
    }

    public static int topicNotifsConfirmed(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("confirmedTopic", 0);
    }

    /**
     * Counter that allows three calls: the first three return true and raise the stored count to
     * 1, 2 and 3; the fourth and later return false without writing.
     */
    public static boolean fcmSubscribeTopics(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int fcmSubscribeTopics = preferences.getInt("fcmSubscribeTopics", 0);
        // Fewer than three earlier calls: count this one and allow it.
        if (fcmSubscribeTopics < 3) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("fcmSubscribeTopics", fcmSubscribeTopics + 1);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flag set once by displaywarningblock; false until then.
     */
    public static boolean isWarningBlockDisplayed(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean result = preferences.getBoolean("warningblock", false);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    public static void displaywarningblock(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("warningblock", true);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Flag set once by displayrateblock; false until then.
     */
    public static boolean isRateBlockdiplayed(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean result = preferences.getBoolean("ratedisplayed", false);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    public static void displayrateblock(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("ratedisplayed", true);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Defaults to true when unset but false when preferences fail; displayshowcase stores either
     * value.
     */
    public static boolean isSHowcasedisplayed(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean result = preferences.getBoolean("showcase", true);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    public static void displayshowcase(Context context, boolean display) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("showcase", display);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Saves id, name and country of the local city, then asks DAOG2 to sync the user's preferences
     * with the server; a null city skips both.
     */
    public static void setUserLocalCity(Context context, City city) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("cityId", city.getId());
            editor.putString("cityName", city.getName());
            editor.putInt("cityCountry", city.getCountry());
            editor.commit();

            DAOG2.updateUserServerPreferences(context);
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when the saved id is 0 or less, which clearLocalCity forces; the stored name
     * fills both name and short name.
     */
    public static City getUserLocalCity(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int cityId = preferences.getInt("cityId", 0);
            City city = null;
            if (cityId > 0) {
                city = new City();
                city.setId(cityId);
                city.setName(preferences.getString("cityName", null));
                city.setShortname(preferences.getString("cityName", null));
                city.setCountry(preferences.getInt("cityCountry", 0));
            }
            return city;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes 0 rather than removing the key; name and country stay stored, but getUserLocalCity
     * ignores them while the id is 0.
     */
    public static void clearLocalCity(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("cityId", 0);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * color is a color resource id, resolved here; on API levels below 21 the call does nothing.
     */
    public static void setSystemBarColor(final Activity act, final int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = act.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(act.getResources().getColor(color));
        }
    }

    /**
     * Counts how many 320 dp columns fit across the screen, with at least 1. Example: 1080 px at
     * density 3 is 360 dp, 1.125 columns, so 1; 2560 px at density 2 is 1280 dp, so 4. A context
     * that is not an Activity fails the cast and yields 1.
     */
    public static int getRowsCount(Context context) {
        int nbrItem = 1;
        try {
            Display display = ((Activity) (context)).getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            float dpWidth = displayMetrics.widthPixels;
            final float scale = context.getResources().getDisplayMetrics().density;
            // Pixels divided by density give dp; dividing by 320 gives columns, truncated by the
            // int cast below.
            dpWidth = (dpWidth / scale) / 320;

            nbrItem = (int) dpWidth;
            if (nbrItem < 1) {
                nbrItem = 1;
            }
        } catch (Exception e) {

        }
        return nbrItem;
    }

    /**
     * Returns the saved font size, or newvalue when none was saved or reading fails.
     */
    public static int getTextsSize(int newvalue, Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int result = preferences.getInt("fontSize", newvalue);
            return result;
        } catch (Exception e) {
            return newvalue;
        }
    }

    /**
     * Saves id, title and edition that getUserCountry rebuilds; defaultEdition and defaultLocal
     * read them for versions below 10.
     */
    public static void setUserCountry(Context context, CountryModel country) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("countryid", country.getId());
            editor.putString("countryname", country.getTitle());
            editor.putInt("countryedition", country.getEdition());
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when the saved id is 0 or less; defaultEdition and defaultLocal handle that by
     * catching the exception their calls on it raise.
     */
    public static CountryModel getUserCountry(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int countryid = preferences.getInt("countryid", 0);
            if (countryid > 0) {
                CountryModel cn = new CountryModel();
                cn.setId(countryid);
                cn.setTitle(preferences.getString("countryname", null));
                cn.setEdition(preferences.getInt("countryedition", 0));
                return cn;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the count on the launcher icon when positive and clears it otherwise, negative counts
     * included.
     */
    public static void setAppBadge(int notifCount, Context context) {

        try {
            if (notifCount > 0) {
                ShortcutBadger.applyCount(context, notifCount);
            } else {
                ShortcutBadger.removeCount(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Blocking download decoded straight into a Bitmap; returns null on any network error and when
     * the data does not decode as an image.
     */
    public static Bitmap GetImageBitmapFromUrl(String url) {

        Bitmap bmImg = null;

        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url1.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bmImg = BitmapFactory.decodeStream(input);
        } catch (Exception e) {

        }
        return bmImg;
    }

    /**
     * Loosens StrictMode on the calling thread so the blocking fetch may run on the main thread.
     * When width and height are both positive, ThumbnailUtils scales and center-crops the image to
     * exactly that size; otherwise it is returned at full size. Failures return null or the last
     * bitmap produced.
     */
    public static Bitmap downloadBitmapFromUrl(String url, int width, int height) {
        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        } catch (Exception e) {

        }
        InputStream input = null;
        Bitmap bitmap = null;
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url1.openConnection());
            connection.connect();
            input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            if (width > 0 && height > 0) {
                getSquareCropDimensionForBitmap(bitmap);
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            }
        } catch (Exception e) {

        } finally {
            // input is still null when connecting failed; the exception that close then raises is
            // caught here.
            try {
                input.close();
            } catch (Exception e) {

            }
        }
        return bitmap;
    }

    /**
     * Scales to the given height and keeps the aspect ratio. Example: 400 x 200 with height 100
     * gives 200 x 100.
     */
    public static Bitmap getResizedBitmapForNotification(Bitmap bitmap, int height) {
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, Math.round(height * ratio), height, false);
    }

    /**
     * Returns null for a null array; otherwise each entry is copied as text through optString, so
     * non-string entries such as numbers become their text form.
     */
    public static String[] getStringArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    /**
     * Reads the first width and height attributes, scales the height to the new width, and
     * rewrites both attributes plus any &width= query value. Integer math truncates: 560 x 315
     * resized to 280 gives 280 * 315 / 560 = 157. A missing or non-numeric attribute, or a width
     * of 0, leaves the iframe unchanged.
     */
    public static String resizeIframeText(String iframe, int width) {
        try {
            int oldWidth = Integer.parseInt(iframe.split("width=\"")[1].split("\"")[0]);
            int oldHeight = Integer.parseInt(iframe.split("height=\"")[1].split("\"")[0]);
            int newHeight = Math.round(width * oldHeight / oldWidth);
            iframe = iframe.replace("height=\"" + oldHeight, "height=\"" + newHeight)
                    .replace("width=\"" + oldWidth, "width=\"" + width)
                    .replace("&width=" + oldWidth, "&width=" + width);
        } catch (Exception e) {

        }
        return iframe;
    }

    /**
     * Returns 1 only for version code 111, else 0.
     */
    public static int flash(Context context) {
        if (appVersion(context) == 111) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Side length of the largest square that fits; 300 x 200 gives 200.
     */
    public static int getSquareCropDimensionForBitmap(Bitmap bitmap) {
        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Version 1991 gets an empty banner name; unlisted codes share the default.
     */
    public static String bannerBottomNews(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_banner_bottom_news";
            case 1991:
                return "";
            case 1992:
                return "dznews_banner_bottom_news";
            case 1993:
                return "iqnews_banner_bottom_news";
            case 1994:
                return "morocconews_banner_bottom_news";
            default:
                return "sanews_banner_bottom_news";

        }
    }

    /**
     * Per-version name for the banner shown in list rows.
     */
    public static String banner_news_list_row(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_list_row_banner";
            case 1991:
                return "hmonews_list_row_banner";
            case 1992:
                return "dznews_list_row_banner";
            case 1993:
                return "iqnews_list_row_banner";
            case 1994:
                return "morocconews_list_row_banner";
            default:
                return "sanews_list_row_banner";

        }
    }

    /**
     * Per-version name for the native ad in post list rows.
     */
    public static String ads_native_list_row_post(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_native_list_row_post";
            case 1991:
                return "hmonews_native_list_row_post";
            case 1992:
                return "dznews_native_list_row_post";
            case 1993:
                return "iqnews_native_list_row_post";
            case 1994:
                return "morocconews_native_list_row_post";
            default:
                return "sanews_native_list_row_post";

        }
    }

    /**
     * Returns the same name for every activity.
     */
    public static String ads_banner_bottom_news(Activity activity) {
        String result = "bngfr_banner_bottom_news";
        return result;
    }

    /**
     * Maps the version code to a named app id string; codes with no case, including 0 and 1991 to
     * 1995, get the default.
     */
    public static String startapp_appid(Context context) {
        switch (Tools.appVersion(context)) {
            case 8:
                return "STARTAPP_APP_ID_8";
            case 9:
                return "STARTAPP_APP_ID_9";
            case 11:
                return "STARTAPP_APP_ID_11";
            case 21:
                return "STARTAPP_APP_ID_21";
            case 31:
                return "STARTAPP_APP_ID_31";
            case 41:
                return "STARTAPP_APP_ID_41";
            case 61:
                return "STARTAPP_APP_ID_61";
            case 71:
                return "STARTAPP_APP_ID_71";
            case 81:
                return "STARTAPP_APP_ID_81";
            case 91:
                return "STARTAPP_APP_ID_91";
            case 101:
                return "STARTAPP_APP_ID_101";
            case 111:
                return "STARTAPP_APP_ID_111";
            case 121:
                return "STARTAPP_APP_ID_121";
            default:
                return "STARTAPP_APP_ID_DEFAULT";
        }
    }

    /**
     * The first call stores the current epoch second under join. It returns true exactly once, on
     * the first call made more than 10 days after that, and marks joinDone so later calls return
     * false. Example: join 1000, now 865001 gives true; a second call gives false.
     */
    public static Boolean joinApp(Context context) {
        try {
            Long now = System.currentTimeMillis() / 1000;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = preferences.edit();

            Long join = preferences.getLong("join", now);
            // Equality with now means the default was used because no join time was stored yet, so
            // the current second is saved as the start.
            if (join.equals(now)) {

                editor.putLong("join", now);
                editor.commit();
            }
            // Ten days is 60*60*24*10 = 864000 seconds; joinDone keeps the result from being true
            // twice.
            if (now - join > (60 * 60 * 24 * 10) && preferences.getBoolean("joinDone", false) == false) {
                editor.putBoolean("joinDone", true);
                editor.commit();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Reactions are disabled only for version code 121.
     */
    public static boolean canreact(Context context) {
        if (Tools.appVersion(context) == 121) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Video items open VideoActivity, all others ReadNewsActivity.
     */
    public static Class classTogo(News news) {
        if (news.isVideo()) {
            return VideoActivity.class;
        } else {
            return ReadNewsActivity.class;
        }
    }

    /**
     * Codes below 10, including 0, use the first name.
     */
    public static String read_news_show_only_bottom_name(Context context) {
        if (Tools.appVersion(context) < 10) {
            return "bnglobal_read_news_show_only_bottom";
        } else {
            return "uni_read_news_show_only_bottom";
        }
    }

    /**
     * Per-version name for the interstitial capping value; unlisted codes share the default.
     */
    public static String interstitialProgCapping(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_interstitial_prog_capping";
            case 1991:
                return "hmonews_interstitial_prog_capping";
            case 1992:
                return "dznews_interstitial_prog_capping";
            case 1993:
                return "iqnews_interstitial_prog_capping";
            case 1994:
                return "morocconews_interstitial_prog_capping";
            default:
                return "sanews_interstitial_prog_capping";


        }
    }

    /**
     * Backup counterpart of interstitialProgCapping with the same version mapping.
     */
    public static String interstitialProgCappingBackup(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return "missaha_interstitial_prog_capping_Backup";
            case 1991:
                return "hmonews_interstitial_prog_capping_Backup";
            case 1992:
                return "dznews_interstitial_prog_capping_Backup";
            case 1993:
                return "iqnews_interstitial_prog_capping_Backup";
            case 1994:
                return "morocconews_interstitial_prog_capping_Backup";
            default:
                return "sanews_interstitial_prog_capping_Backup";


        }
    }

    /**
     * 0 means no saved choice, so openLink keeps the requested browser code.
     */
    public static int getdefautBrowser(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int result = preferences.getInt("defaultbrowser", 0);
            return result;
        } catch (Exception e) {
            return 0;
        }
    }

    // Opens the link with the stronger of the requested and the saved browser choice (1: custom tabs, 2 and up: external),
    // falling back to the other browsers when one fails
    public static void openLink(Context context, String url, int browser) {
        // A failure reading preferences yields 0, which never overrides the requested code.
        int defaultBrowser = getdefautBrowser(context);
        // The higher code wins. Example: a saved 2 overrides a requested 1.
        if (defaultBrowser > browser) {
            browser = defaultBrowser;
        }
        // Custom tab first, then the in-app WebPageLoader; if both throw, control drops to the
        // external browser attempt at the end.
        if (browser == 1) {
            try {
                openLinkChromeTabs(context, url);
                return;
            } catch (Exception e) {
                try {
                    openLinkInAppBrowser(context, url);
                    return;
                } catch (Exception e1) {

                }
            }
        } else {
            // Codes 2 and up return after their chain whether it succeeded or not, so they never
            // reach the final external attempt.
            if (browser >= 2) {
                try {
                    openLinkExternalBrowser(context, url);
                } catch (Exception e) {
                    try {
                        openLinkChromeTabs(context, url);
                    } catch (Exception e1) {
                        try {
                            openLinkInAppBrowser(context, url);
                        } catch (Exception e2) {

                        }
                    }
                }
                return;
            }
            // Codes 0 and below: the in-app WebPageLoader first, then a custom tab; if both throw,
            // the external browser at the end.
            try {
                openLinkInAppBrowser(context, url);
                return;
            } catch (Exception e) {
                try {
                    openLinkChromeTabs(context, url);
                    return;
                } catch (Exception e1) {

                }
            }
        }
        // Last resort for codes 1 and below; its own failure is ignored.
        try {
            openLinkExternalBrowser(context, url);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the page title in the toolbar and passes the same referer as getExtraHeaders through
     * Intent.EXTRA_REFERRER.
     */
    public static void openLinkChromeTabs(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(getReferer()));
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Throws ActivityNotFoundException when no app handles the URL, which openLink catches to try
     * the next option.
     */
    public static void openLinkExternalBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens WebPageLoader with the URL in the url extra.
     */
    public static void openLinkInAppBrowser(Context context, String url) {
        Intent intent = new Intent(context, WebPageLoader.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Loads the fadein animation resource and starts it on the view.
     */
    public static void animation_fadein(Context context, View view) {
        Animation fadein = AnimationUtils.loadAnimation(context, R.anim.fadein);
        view.startAnimation(fadein);
    }

    /**
     * Same as animation_fadein, using the fadeout resource.
     */
    public static void animation_fadout(Context context, View view) {
        Animation fadein = AnimationUtils.loadAnimation(context, R.anim.fadeout);
        view.startAnimation(fadein);
    }

    /**
     * Does nothing when liked is true; otherwise plays the bounce with the custom interpolator.
     */
    public static void animationlike(Context context, View view, boolean liked) {
        if (!liked) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bouncelike);
            animation.setInterpolator(new MyBounceInterpolator(0.2, 20.0));
            view.startAnimation(animation);
        }
    }

    /**
     * Waits 500 ms on a background thread, then on the UI thread fades the view in from
     * transparent over 500 ms after a 20 ms offset, playing once. activity is needed only for
     * runOnUiThread.
     */
    public static void blinkView(final View view, final Activity activity) {
        try {
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {

                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                animation.setDuration(500);
                                animation.setStartOffset(20);
                                animation.setRepeatMode(Animation.REVERSE);
                                animation.setRepeatCount(0);
                                view.startAnimation(animation);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }.start();
        } catch (Exception e) {

        }
    }

    /**
     * Deletes the app cache directory and everything in it on a background thread; deleteQuietly
     * reports no errors, so the caller cannot learn whether it worked.
     */
    public static void clearCache(final Context context) {
        try {
            new Thread() {
                public void run() {
                    try {
                        FileUtils.deleteQuietly(context.getCacheDir());
                    } catch (Exception e) {

                    }
                }
            }.start();
        } catch (Exception e) {

        }
    }

    /**
     * Each call starts its own thread, and the recursive calls for children start more, so files
     * are deleted concurrently with no fixed order relative to their parent directory.
     */
    public static void deleteDirectoryTreeOld(final File file) {
        try {
            new Thread() {
                public void run() {
                    try {
                        if (file.isDirectory()) {
                            for (File child : file.listFiles()) {
                                Tools.deleteDirectoryTreeOld(child);
                            }
                        }
                        file.delete();
                    } catch (Exception e) {

                    }
                }
            }.start();
        } catch (Exception e) {

        }
    }

    /**
     * Applies a locale only when defaultEdition is above 0: editions 2 to 7 map to fr, ar, de, es,
     * kr and jp, any other positive edition to en. Vector support from resources is enabled
     * whether or not a locale was set. defaultEdition is recomputed for each comparison.
     */
    public static void setLangue(Context context) {
        try {
            if (defaultEdition(context) > 0) {
                String langue = "en";
                try {
                    if (defaultEdition(context) == 2) {
                        langue = "fr";
                    }
                    if (defaultEdition(context) == 3) {
                        langue = "ar";
                    }
                    if (defaultEdition(context) == 4) {
                        langue = "de";
                    }
                    if (defaultEdition(context) == 5) {
                        langue = "es";
                    }
                    if (defaultEdition(context) == 6) {
                        langue = "kr";
                    }
                    if (defaultEdition(context) == 7) {
                        langue = "jp";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    LangHelper.setLocale(context, langue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        } catch (Exception e) {

        }
    }

    /**
     * Same mapping as setLangue, but an edition of 0 also yields en.
     */
    public static String getLangue(Context context) {
        String langue = "en";
        try {
            if (defaultEdition(context) == 2) {
                langue = "fr";
            }
            if (defaultEdition(context) == 3) {
                langue = "ar";
            }
            if (defaultEdition(context) == 4) {
                langue = "de";
            }
            if (defaultEdition(context) == 5) {
                langue = "es";
            }
            if (defaultEdition(context) == 6) {
                langue = "kr";
            }
            if (defaultEdition(context) == 7) {
                langue = "jp";
            }
        } catch (Exception e) {

        }
        return langue;
    }

    /**
     * Only edition 2 gets French; every other edition, including 3, uses English.
     */
    public static Locale getLocalangue(Context context) {
        if (defaultEdition(context) == 2) {
            return Locale.FRENCH;
        } else {
            return Locale.ENGLISH;
        }
    }

    /**
     * Edition 3, the ar edition in getLangue, returns right; all others return left.
     */
    public static String leftOrRight(Context context) {
        try {
            if (defaultEdition(context) == 3) {
                return "right";
            }
        } catch (Exception e) {

        }
        return "left";
    }

    /**
     * Opposite of leftOrRight: left for edition 3, right otherwise.
     */
    public static String leftOrRightInverse(Context context) {
        try {
            if (defaultEdition(context) == 3) {
                return "left";
            }
        } catch (Exception e) {

        }
        return "right";
    }

    /**
     * Edition 3 gets the sky.ttf asset font and others the SemiBold font; a missing asset returns
     * the system default.
     */
    public static Typeface getFont(Context context) {
        try {
            if (defaultEdition(context) == 3) {
                return Typeface.createFromAsset(context.getAssets(), "fonts/sky.ttf");
            }
            return Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-SemiBold.ttf");
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity handles it. With bn true, the fixed package in the code is opened instead of this
     * app's.
     */
    public static void OpenAppInStore(Context context, Boolean bn) {
        String appname = Tools.appPackage(context);
        if (bn) {
            appname = "ma.safe.bnpremium";
        }

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appname)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appname)));
        }

    }

    /**
     * Same two-step store opening for an arbitrary package name.
     */
    public static void OpenRedAppInStore(Context context, String appName) {

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        }

    }

    /**
     * 1 when setting 20 is on, else 0.
     */
    public static int HDimageValue(Context context) {
        if (Setting.checkSetting(20, context, false)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Shows nothing unless context is an Activity that is not finishing; any other context fails
     * the cast, which the catch swallows.
     */
    public static void showLongToast(String message, Context context) {
        try {
            if (((Activity) context).isFinishing() == false) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Short-duration version of showLongToast with the same Activity check.
     */
    public static void showToast(String message, Context context) {
        try {
            if (((Activity) context).isFinishing() == false) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same Activity check, with the caller choosing the toast duration.
     */
    public static void toast(Context context, String message, int duration) {
        try {
            if (((Activity) context).isFinishing() == false) {
                Toast.makeText(context, message, duration).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The category is both the event name and the key of its single parameter, whose value is id.
     */
    public static void trackFirebase(Context context, String categ, String id) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(categ, id);
            // Logs an app event.
            FirebaseAnalytics.getInstance(context).logEvent(categ, bundle);
        } catch (Exception e) {

        }
    }

    /**
     * Keeps only reactions with a positive count, sorts them by count descending, keeps the top
     * three and reverses them so the largest is added last. Example: likes 10, hahas 3, wows 7,
     * sads 1 yields icons haha, wow, like.
     */
    public static void setNewsEmojies(Context context, LinearLayout ln, News mItem) {
        try {
            HashMap<String, Drawable> defaultEmojis = new HashMap<>();
            defaultEmojis.put("1", context.getResources().getDrawable(R.drawable.small_emoji_white_like));
            defaultEmojis.put("2", context.getResources().getDrawable(R.drawable.small_emoji_haha));
            defaultEmojis.put("3", context.getResources().getDrawable(R.drawable.small_emoji_waw));
            defaultEmojis.put("4", context.getResources().getDrawable(R.drawable.small_emoji_crying));
            defaultEmojis.put("5", context.getResources().getDrawable(R.drawable.small_emoji_angry));

            List<countReactions> countreactions = new ArrayList<>();
            if (mItem.getLikes() > 0) {
                countreactions.add(new countReactions(1, mItem.getLikes()));
            }
            if (mItem.getHahas() > 0) {
                countreactions.add(new countReactions(2, mItem.getHahas()));
            }
            if (mItem.getWows() > 0) {
                countreactions.add(new countReactions(3, mItem.getWows()));
            }
            if (mItem.getSads() > 0) {
                countreactions.add(new countReactions(4, mItem.getSads()));
            }
            if (mItem.getAngries() > 0) {
                countreactions.add(new countReactions(5, mItem.getAngries()));
            }
            // Subtracting counts puts larger counts first; Collections.sort is stable, so ties
            // keep the order like, haha, wow, sad, angry.
            Collections.sort(countreactions, new Comparator<countReactions>() {
                @Override
                public int compare(countReactions u1, countReactions u2) {
                    return u2.count - u1.count;
                }
            });
            // Three or fewer items pass unchanged; clearing the subList from index 3 drops the
            // rest.
            if (countreactions.size() > 2) {
                countreactions.subList(3, countreactions.size()).clear();
            }
            Collections.reverse(countreactions);
            ln.removeAllViews();
            Boolean isfirsttime = true;
            for (countReactions item : countreactions) {
                try {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(defaultEmojis.get(String.valueOf(item.id)));
                    // Only the like icon gets a circle background and 4 px padding.
                    if (item.id == 1) {
                        imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_like));
                        imageView.setPadding(4, 4, 4, 4);
                    }
                    // Every icon after the first gets a -4 px margin so the icons overlap.
                    int margin = 0;
                    if (isfirsttime == true) {
                        isfirsttime = false;
                        margin = 0;
                    } else {

                        margin = -4;
                    }
                    LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // Edition 3 lays out right to left, so the overlap goes on the right margin.
                    if (defaultEdition(context) == 3) {
                        imageViewLayoutParams.setMargins(0, 0, margin, 0);
                    } else {
                        imageViewLayoutParams.setMargins(margin, 0, 0, 0);
                    }
                    imageView.setLayoutParams(imageViewLayoutParams);
                    ln.addView(imageView);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the same overlapping icon row as setNewsEmojies, from the NewsFeed reaction counters.
     */
    public static void setNewsFeedEmojies(Context context, LinearLayout ln, NewsFeed mItem) {
        try {
            HashMap<String, Drawable> defaultEmojis = new HashMap<>();
            defaultEmojis.put("1", context.getResources().getDrawable(R.drawable.small_emoji_white_like));
            defaultEmojis.put("2", context.getResources().getDrawable(R.drawable.small_emoji_haha));
            defaultEmojis.put("3", context.getResources().getDrawable(R.drawable.small_emoji_waw));
            defaultEmojis.put("4", context.getResources().getDrawable(R.drawable.small_emoji_crying));
            defaultEmojis.put("5", context.getResources().getDrawable(R.drawable.small_emoji_angry));

            List<countReactions> countreactions = new ArrayList<>();
            if (mItem.getClikes() > 0) {
                countreactions.add(new countReactions(1, mItem.getClikes()));
            }
            if (mItem.getChaha() > 0) {
                countreactions.add(new countReactions(2, mItem.getChaha()));
            }
            if (mItem.getCwow() > 0) {
                countreactions.add(new countReactions(3, mItem.getCwow()));
            }
            if (mItem.getCsad() > 0) {
                countreactions.add(new countReactions(4, mItem.getCsad()));
            }
            if (mItem.getCangry() > 0) {
                countreactions.add(new countReactions(5, mItem.getCangry()));
            }
            // Largest counts first; the stable sort keeps input order for ties.
            Collections.sort(countreactions, new Comparator<countReactions>() {
                @Override
                public int compare(countReactions u1, countReactions u2) {
                    return u2.count - u1.count;
                }
            });
            // Caps the row at three icons.
            if (countreactions.size() > 2) {
                countreactions.subList(3, countreactions.size()).clear();
            }
            // Reversed so the most used reaction is added last.
            Collections.reverse(countreactions);
            ln.removeAllViews();
            Boolean isfirsttime = true;
            for (countReactions item : countreactions) {
                try {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageDrawable(defaultEmojis.get(String.valueOf(item.id)));
                    if (item.id == 1) {
                        imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_like));
                        imageView.setPadding(4, 4, 4, 4);
                    }
                    int margin = 0;
                    if (isfirsttime == true) {
                        isfirsttime = false;
                        margin = 0;
                    } else {

                        margin = -4;
                    }
                    LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    if (defaultEdition(context) == 3) {
                        imageViewLayoutParams.setMargins(0, 0, margin, 0);
                    } else {
                        imageViewLayoutParams.setMargins(margin, 0, 0, 0);
                    }
                    imageView.setLayoutParams(imageViewLayoutParams);
                    ln.addView(imageView);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Marks when an interstitial was shown, in epoch seconds, for canDisplayInterstitial.
     */
    public static void updateInterstitialTimeStamp(Context context) {
        Long now = System.currentTimeMillis() / 1000;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("interstitial", now);
        editor.commit();
    }

    /**
     * Versions below 10 read one remote key, all others another.
     */
    private static String interstitial_capping_name(Context context) {
        if (Tools.appVersion(context) < 10) {
            return "interstitial_capping";
        } else {
            return "uni_interstitial_capping";
        }
    }

    /**
     * The remote value, in hours, replaces defaultCapping when it parses as an integer. True once
     * that many hours have passed since updateInterstitialTimeStamp; with no stored time (0) it is
     * true at once. Example: capping 2, last shown at 10000, allows again from 17200.
     */
    public static boolean canDisplayInterstitial(Context context, int defaultCapping) {
        try {
            defaultCapping = Integer.parseInt(FirebaseValues.getValue(interstitial_capping_name(context), context));
        } catch (Exception e) {

        }
        Long now = System.currentTimeMillis() / 1000;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Hours become seconds here: a capping of 2 adds 7200.
        if (preferences.getLong("interstitial", 0) + (60 * 60 * defaultCapping) <= now) {
            return true;
        }
        return false;
    }

    /**
     * Reads the state written by putBreakingState, 0 by default.
     */
    public static int getBreakingState(Context context) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getInt("breakingState", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Outside notifications the news flag is returned as is; from a notification it counts only
     * when the afraid-even-notif flag is set, otherwise false.
     */
    public static boolean autoOpenBrowser(News news, boolean afraidevennotif) {
        try {
            if (afraidevennotif == false) {
                return news.getAutoOpenBrowser();
            } else {
                if (news.getAfraid_even_notif()) {
                    return news.getAutoOpenBrowser();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Same gate as autoOpenBrowser, applied to the hide-ads flag.
     */
    public static boolean getBrowserHideAds(News news, Boolean fromnotif) {
        try {
            if (!fromnotif) {
                return news.getHideAds();
            } else {
                if (news.getAfraid_even_notif()) {
                    return news.getHideAds();
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Reads the sticky battery intent without registering a receiver and returns level over scale
     * as a percent. Example: 45 of 100 gives 45. With no intent both values are -1, which divide
     * to 1 and give 100; a thrown exception also gives 100.
     */
    public static int getBatteryPercentage(Context context) {
        int level;
        int scale;
        try {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, iFilter);
            level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        } catch (Exception e) {
            return 100;
        }

        // Float division keeps the fraction: 45 / 100f is 0.45, which becomes 45 after scaling.
        float batteryPct = level / (float) scale;

        return (int) (batteryPct * 100);
    }

    /**
     * Saves the state, then turns the first notification setting off when the state is above 0 and
     * back on when it is 0 or below.
     */
    public static void putBreakingState(Context context, int state) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("breakingState", state);
            editor.commit();
            if (state > 0) {
                ((Setting) Setting.getNotificationsSettings(context).get(0)).updateActive(false, context);
            } else {
                ((Setting) Setting.getNotificationsSettings(context).get(0)).updateActive(true, context);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Plays a raw sound resource once; create returns null for an unusable resource, and the
     * exception from start is caught.
     */
    public static void playSound(Context context, int sound) {
        try {
            MediaPlayer mp = MediaPlayer.create(context, sound);
            mp.start();

        } catch (Exception e) {

        }
    }

    /**
     * Returns the event's icon value unchanged.
     */
    public static String geticonEvent(EventGame event) {
        return event.getIconEvent();
    }

    /**
     * Maps the version code to a banner XML resource; codes with no case, including 0 and 1992 to
     * 1995, get the default file.
     */
    public static int getAdmobFirebase(Context context) {
        switch (Tools.appVersion(context)) {
            case 9:
                return R.xml.bng_banners;
            case 11:
                return R.xml.uk_banners;
            case 21:
                return R.xml.us_banners;
            case 31:
                return R.xml.ca_banners;
            case 41:
                return R.xml.au_banners;
            case 61:
                return R.xml.eg_banners;
            case 71:
                return R.xml.sa_banners;
            case 81:
                return R.xml.ma_banners;
            case 91:
                return R.xml.befr_banners;
            case 101:
                return R.xml.ae_banners;
            case 111:
                return R.xml.flash_banners;
            case 121:
                return R.xml.ng_banners;
            case 131:
                return R.xml.za_banners;
            case 141:
                return R.xml.ke_banners;

            case 1991:
                return R.xml.hmonews_banners;
            case 8:
                return R.xml.noox_banners;
            default:
                return R.xml.fr_banners;

        }
    }

    /**
     * Hides the soft keyboard for the window holding view; errors are ignored.
     */
    public static void closeKeyboard(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Loads the image through Glide with its corners rounded by the given radius in pixels; errors
     * are ignored.
     */
    public static void raduisImage(Context context, String imageurl, ImageView view, int radiusofcorners) {
        try {

            Glide.with(context).load(imageurl).apply(RequestOptions.bitmapTransform(new RoundedCorners(radiusofcorners))).into(view);
        } catch (Exception e) {

        }
    }

    /**
     * Opens a stream to the URL and closes it without reading, so the request is sent but its body
     * is discarded; the call blocks until the connection opens, and errors are ignored.
     */
    public static void softLoadUrl(String url) {
        try {
            URL url1 = new URL(url);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(FirebasePerfUrlConnection.openStream(url1)));
            in.close();
        } catch (Exception e) {

        }
    }
}
