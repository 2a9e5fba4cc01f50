/*
 * Turns the app's package name into an index from 1 to 18 with appVersion, and every per-app
 * lookup switches on that index: API roots, share links, ad placement names, country and language.
 * Unknown packages give 0, which pushes each lookup to its default or to an empty string. The rest
 * of the class reads and writes user state in the default SharedPreferences: review and UGC flags,
 * username, country, language, consent, first-install time, messaging token and coordinates. It
 * also has blocking HTTP GET and POST helpers, language setup, logout and link opening. Each key
 * is shared by exactly one setter and its getter.
 */
package com.LanroDor.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;

import com.LanroDor.MainActivity;
import com.LanroDor.ReadNewsActivity;
import com.LanroDor.VideoActivity;
import com.LanroDor.models.User;
import com.LanroDor.models.UserCountry;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Holds no fields; all state lives in the default SharedPreferences file. Methods that use the
 * same key, such as setucountry and getucountry, see each other's writes.
 */
public class Tools {

    /**
     * Maps the package name to an index from 1 to 18, and every per-app switch below uses that
     * index. An unlisted package gives 0, which leaves those switches on their defaults. Example:
     * "info.moujaz" gives 16, so hasmulticountries returns true and urlsharenews builds a link
     * that ends in the item id. A new package needs a case here and in each switch that should
     * treat it specially.
     */
    public static int appVersion(Context context) {

        int version=0;

        try {
            // A null context makes appPackage throw NullPointerException, and the catch below
            // turns that into 0 instead of passing it to every caller.
            switch (appPackage(context)) {
                case "com.marocnewstoday":
                    version=1;
                    break;
                case "com.lalafatimag":
                    version=2;
                    break;
                case "com.marocnewsnow":
                    version=3;
                    break;
                case "com.hyatokom":
                    version=4;
                    break;
                case "com.newstoday":
                    version=5;
                    break;
                case "com.uaenews.khalij":
                    version=6;
                    break;
                case "com.ksanews.akhbarsaudi":
                    version=7;
                    break;
                case "com.sanews.khalij":
                    version=8;
                    break;
                case "com.soudan.khalij":
                    version=9;
                    break;
                case "news.iraqnews":
                    version=10;
                    break;
                case "com.algerie.news":
                    version=11;
                    break;
                case "com.uaenewstoday":
                    version=12;
                    break;
                case "rim.info.app":
                    version=13;
                    break;
                case "info.missaha.news":
                    version=14;
                    break;
                case "com.infosfrance":
                    version=15;
                    break;
                case "info.moujaz":
                    version=16;
                    break;
                case "info.newmix":
                    version=17;
                    break;
                case "sa.ksa.news":
                    version=18;
                    break;
            }
        }
        catch (Exception e){
            version=0;
        }


        return version;
    }

    /**
     * Returns true only for indices 13 through 17. Every other index, including 0 for an unknown
     * package, counts as single-country. The result decides whether getucountry and getulangue
     * read the stored choices or use fixed values.
     */
    public static boolean hasmulticountries(Context context) {

        boolean hascountries=false;

        try{

            // Each check calls appVersion again, so the package name is read up to five times. The
            // checks are independent, so their order doesn't change the result.
            if(appVersion(context)==13)
                hascountries=true;

            if(appVersion(context)==14)
                hascountries=true;

            if(appVersion(context)==15)
                hascountries=true;

            if(appVersion(context)==16)
                hascountries=true;

            if(appVersion(context)==17)
                hascountries=true;

        }
        catch (Exception e)
        {
            hascountries=false;
        }

        return hascountries;
    }

    /**
     * Returns the API root for the current index. Several indices share the same root, and index 0
     * or any index outside 1 to 18 leaves the empty string.
     */
    public static String urlracine(Context context) {

        String url="";

        try{
            // appVersion already returns int, so the cast changes nothing.
            switch ((int) appVersion(context)) {
                case 1:
                    url="https://newshub.example/app/api/data/NV2/";
                    break;
                case 2:
                    url="https://newshub.example/app/api/data/NV2/";
                    break;
                case 3:
                    url="http://feedserver.example/api/marocnow/NV2/";
                    break;
                case 4:
                    url="http://feedserver.example/api/hyatkom/NV2/";
                    break;
                case 5:
                    url="https://newshub.example/app/api/data/NV2/";
                    break;
                case 6:
                    url="http://feedserver.example/api/AEnews/NV/";
                    break;
                case 7:
                    url="https://newshub.example/app/api/data/NV2/";
                    break;
                case 8:
                    url="http://feedserver.example/api/sanewskhalij/";
                    break;
                case 9:
                    url="http://feedserver.example/api/Soudannews/NV/";
                    break;
                case 10:
                    url="http://feedserver.example/api/IraqNews/";
                    break;
                case 11:
                    url="https://newshub.example/app/api/data/NV2/";
                    break;
                case 12:
                    url="https://newshub.example/app/api/data/NV2/";
                    break;
                case 13:
                    url="https://apigate.example/app/api/data/NV2/";
                    break;
                case 14:
                    url="http://mobile.sitefour.example/hm/api/data/NV2/";
                    break;
                case 15:
                    url="https://newshub.example/app/api/data/NV2/";
                    break;
                case 16:
                    url="https://apigate.example/app/api/data/NV2/";
                    break;
                case 17:
                    url="https://apigate.example/app/api/data/NV2/";
                    break;
                case 18:
                    url="https://newshub.example/app/api/data/NV2/";
                    break;
            }


        }
        catch (Exception e)
        {
            url="";
        }

        return url;
    }

    /**
     * Returns false whatever index appVersion yields.
     */
    public static Boolean haslivetv(Context context) {

        appVersion(context);

        return false;
    }

    /**
     * Builds the public link for news item id. Indices 1 to 5, 7, 11 to 13 and 15 to 18 embed the
     * id, so id 42 on index 16 ends in ?id=42. Indices 6, 8, 9, 10 and 14 return a fixed page or
     * store listing that ignores id, and index 0 gives an empty string.
     */
    public static String urlsharenews(Context context, int id) {
        String url="";

        try {

            switch ((int) appVersion(context)) {
                case 1:
                    url="https://newshub.example/news/"+id;
                    break;
                case 2:
                    url="https://newshub.example/news/"+id;
                    break;
                case 3:
                    url="https://first.apigate.example/details.php?id="+id;
                    break;
                case 4:
                    url="https://second.apigate.example/details.php?id="+id;
                    break;
                case 5:
                    url="https://newshub.example/news/"+id;
                    break;
                case 6:
                    url="https://www.readerhub.example/ae/article/";
                    break;
                case 7:
                    url="https://newshub.example/news/"+id;
                    break;
                case 8:
                    url="http://feedserver.example/news/sanewskhalij/index.php";
                    break;
                case 9:
                    url="http://magsite.example/share/soudan/index.php";
                    break;
                case 10:
                    url="https://play.google.com/store/apps/details?id=news.iraqnews";
                    break;
                case 11:
                    url="https://newshub.example/news/"+id;
                    break;
                case 12:
                    url="https://newshub.example/news/"+id;
                    break;
                case 13:
                    url="https://wirehub.example/news/"+id;
                    break;
                case 14:
                    url="https://play.google.com/store/apps/details?id=info.missaha.news";
                    break;
                case 15:
                    url="https://newshub.example/news/"+id;
                    break;
                case 16:
                    url="https://briefs.example/details.php?id="+id;
                    break;
                case 17:
                    url="https://sitefour.example/news/"+id;
                    break;
                case 18:
                    url="https://newshub.example/news/"+id;
                    break;
            }

        }
        catch (Exception e)
        {
            url="";
        }
        return url;
    }

    /**
     * Uses the same link shape for every app and never reads context: id 7 yields the fixed path
     * ending in /post/7.
     */
    public static String urlsharepost(Context context, int id) {

        String url="https://newshub.example/post/"+id;

        return url;
    }

    /**
     * Only indices 1 to 8 have a live TV page, and 7 and 8 share one. Every other index, including
     * the multi-country apps, returns an empty string.
     */
    public static String urlsharelivetv(Context context) {
        String url="";

        try {

            switch ((int) appVersion(context)) {
                case 1:
                    url="http://feedserver.example/tv/MarocNewsToday/index.php";
                    break;
                case 2:
                    url="http://feedserver.example/tv/lalafatimag/index.php";
                    break;
                case 3:
                    url="http://feedserver.example/tv/marocnow/index.php";
                    break;
                case 4:
                    url="http://feedserver.example/tv/hyatkom/index.php";
                    break;
                case 5:
                    url="http://feedserver.example/tv/egyptenews/index.php";
                    break;
                case 6:
                    url="http://feedserver.example/tv/aenews/index.php";
                    break;
                case 7:
                    url="http://feedserver.example/tv/sanews/index.php";
                    break;
                case 8:
                    url="http://feedserver.example/tv/sanews/index.php";
                    break;

            }


        }
        catch (Exception e)
        {
            url="";
        }
        return url;
    }

    /**
     * Returns the open-ad placement name for the current app. Indices with no case (0, 8, 9, 10,
     * 16, 17, 18) keep the initial default. Index 6 is set to an empty string on purpose, so an
     * empty result means index 6 and not an unmapped app.
     */
    public static String getOpenAds(Context context) {

        String ads="ae_open_ads";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    ads="maroctoday_open_ads";
                    break;
                case 2 :
                    ads="lalafati_open_ads";
                    break;
                case 3 :
                    ads="marocnow_open_ads";
                    break;
                case 4 :
                    ads="hyatkom_open_ads";
                    break;
                case 5 :
                    ads="eg_open_ads";
                    break;
                case 6 :
                    ads="";
                    break;
                case 7:
                    ads="sa_open_ads";
                    break;
                case 11:
                    ads="dz_open_ads";
                    break;
                case 12:
                    ads="ae_open_ads";
                    break;
                case 13 :
                    ads="rim_open_ads";
                    break;
                case 14 :
                    ads="missaha_open_ads";
                    break;
                case 15 :
                    ads="fr_open_ads";
                    break;
            }
        }
        catch (Exception e)
        {
            ads="ae_open_ads";
        }

        return ads;

    }

    /**
     * Follows the same pattern as getOpenAds: 0, 8, 9 and 10 get the default and 6 gets an empty
     * string. Unlike getOpenAds, indices 16 to 18 have their own names here, and 14 and 18 use
     * native_advanced names instead of the native_list_row scheme.
     */
    public static String getNativeListRow(Context context) {

        String id="ae_native_list_row";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_native_list_row";
                    break;
                case 2 :
                    id="lalafati_native_list_row";
                    break;
                case 3 :
                    id="marocnow_native_list_row";
                    break;
                case 4 :
                    id="hyatkom_native_list_row";
                    break;
                case 5 :
                    id="eg_native_list_row";
                    break;
                case 6 :
                    id="";
                    break;
                case 7:
                    id="sa_native_list_row";
                    break;
                case 11:
                    id="dz_native_list_row";
                    break;
                case 12:
                    id="ae_native_list_row";
                    break;
                case 13:
                    id="rim_native_list_row";
                    break;
                case 14:
                    id="missaha_native_advanced_list_row";
                    break;
                case 15:
                    id="fr_native_list_row";
                    break;
                case 16:
                    id="moujaz_native_list_row";
                    break;
                case 17:
                    id="newmix_native_list_row";
                    break;
                case 18:
                    id="sanews_native_advanced_list_row";
                    break;
            }
        }
        catch (Exception e)
        {
            id="ae_native_list_row";
        }

        return id;

    }

    /**
     * Index 6 has no case here, so it gets the default name, unlike getNativeListRow where it gets
     * an empty string. Indices 14 to 18 put the words in list_row_banner order instead of
     * banner_list_row.
     */
    public static String getbannerinlist(Context context) {

        String id="ae_banner_list_row";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_banner_list_row";
                    break;
                case 2 :
                    id="lalafati_banner_list_row";
                    break;
                case 3 :
                    id="marocnow_banner_list_row";
                    break;
                case 4 :
                    id="hyatkom_banner_list_row";
                    break;
                case 5 :
                    id="eg_banner_list_row";
                    break;
                case 7:
                    id="sa_banner_list_row";
                    break;
                case 11:
                    id="dz_banner_list_row";
                    break;
                case 12:
                    id="ae_banner_list_row";
                    break;
                case 13:
                    id="rim_banner_list_row";
                    break;
                case 14:
                    id="missaha_list_row_banner";
                    break;
                case 15:
                    id="fr_list_row_banner";
                    break;
                case 16:
                    id="moujaz_list_row_banner";
                    break;
                case 17:
                    id="newmix_list_row_banner";
                    break;
                case 18:
                    id="sanews_list_row_banner";
                    break;
            }
        }
        catch (Exception e)
        {
            id="ae_banner_list_row";
        }

        return id;

    }

    /**
     * Returns the banner name for the top of an article. Unmapped indices 0, 6, 8, 9 and 10 share
     * the default, and 14 and 18 map to banner_fixed_news names instead of top_article names.
     */
    public static String getbannertoparticle(Context context) {

        String id="ae_banner_top_article";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_banner_top_article";
                    break;
                case 2 :
                    id="lalafati_banner_top_article";
                    break;
                case 3 :
                    id="marocnow_banner_top_article";
                    break;
                case 4 :
                    id="hyatkom_banner_top_article";
                    break;
                case 5 :
                    id="eg_banner_top_article";
                    break;
                case 7:
                    id="sa_banner_top_article";
                    break;
                case 11:
                    id="dz_banner_top_article";
                    break;
                case 12:
                    id="ae_banner_top_article";
                    break;
                case 13:
                    id="rim_banner_top_article";
                    break;
                case 14:
                    id="missaha_banner_fixed_news";
                    break;
                case 15:
                    id="fr_banner_top_article";
                    break;
                case 16:
                    id="moujaz_banner_top_article";
                    break;
                case 17:
                    id="newmix_banner_top_article";
                    break;
                case 18:
                    id="sanews_banner_fixed_news";
                    break;
            }
        }
        catch (Exception e)
        {
            id="ae_banner_top_article";
        }

        return id;

    }

    /**
     * Has the same set of cases as getbannertoparticle with bottom names instead; 14 and 18 again
     * use the news variant of the name.
     */
    public static String getbannerbottomarticle(Context context) {

        String id="ae_banner_bottom_article";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_banner_bottom_article";
                    break;
                case 2 :
                    id="lalafati_banner_bottom_article";
                    break;
                case 3 :
                    id="marocnow_banner_bottom_article";
                    break;
                case 4 :
                    id="hyatkom_banner_bottom_article";
                    break;
                case 5 :
                    id="eg_banner_bottom_article";
                    break;
                case 7:
                    id="sa_banner_bottom_article";
                    break;
                case 11:
                    id="dz_banner_bottom_article";
                    break;
                case 12:
                    id="ae_banner_bottom_article";
                    break;
                case 13:
                    id="rim_banner_bottom_article";
                    break;
                case 14:
                    id="missaha_banner_bottom_news";
                    break;
                case 15:
                    id="fr_banner_bottom_article";
                    break;
                case 16:
                    id="moujaz_banner_bottom_article";
                    break;
                case 17:
                    id="newmix_banner_bottom_article";
                    break;
                case 18:
                    id="sanews_banner_bottom_news";
                    break;
            }
        }
        catch (Exception e)
        {
            id="ae_banner_bottom_article";
        }

        return id;

    }

    /**
     * Only indices 1 and 7 have their own first-interstitial name. Every other index, including
     * all the multi-country apps, returns the default.
     */
    public static String getinterstitial1(Context context) {

        String id="ae_interstitial_1";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_interstitial_1";
                    break;
                case 7:
                    id="sa_interstitial_1";
                    break;
            }
        }
        catch (Exception e)
        {
            id="ae_interstitial_1";
        }

        return id;

    }

    /**
     * Indices 14 and 18 map to prog_capping names. Indices 0, 6, 8, 9 and 10 have no case and get
     * the default.
     */
    public static String getinterstitial2(Context context) {

        String id="ae_interstitial_2";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_interstitial_2";
                    break;
                case 2 :
                    id="lalafati_interstitial_2";
                    break;
                case 3 :
                    id="marocnow_interstitial_2";
                    break;
                case 4 :
                    id="hyatkom_interstitial_2";
                    break;
                case 5 :
                    id="eg_interstitial_2";
                    break;
                case 7:
                    id="sa_interstitial_2";
                    break;
                case 11:
                    id="dz_interstitial_2";
                    break;
                case 12:
                    id="ae_interstitial_2";
                    break;
                case 13:
                    id="rim_interstitial_2";
                    break;
                case 14:
                    id="missaha_interstitial_prog_capping";
                    break;
                case 15:
                    id="fr_interstitial_2";
                    break;
                case 16:
                    id="moujaz_interstitial_2";
                    break;
                case 17:
                    id="newmix_interstitial_2";
                    break;
                case 18:
                    id="sanews_interstitial_prog_capping";
                    break;
            }
        }
        catch (Exception e)
        {
            id="ae_interstitial_2";
        }

        return id;

    }

    /**
     * The default is the second-interstitial name, not a video name. So indices 0, 6, 8, 9, 10, 17
     * and 18 return the same string that getinterstitial2 uses as its default, and index 14 maps
     * to a name ending in Backup.
     */
    public static String getinterstitialVideo(Context context) {

        String id="ae_interstitial_2";

        try {
            switch((int) appVersion(context)) {
                case 1:
                    id="maroctoday_interstitial_video";
                    break;
                case 2:
                    id="lalafati_interstitial_video";
                    break;
                case 3:
                    id="marocnow_interstitial_video";
                    break;
                case 4:
                    id="hyatkom_interstitial_video";
                    break;
                case 5:
                    id="eg_interstitial_video";
                    break;
                case 7:
                    id="sa_interstitial_video";
                    break;
                case 11:
                    id="dz_interstitial_video";
                    break;
                case 12:
                    id="ae_interstitial_video";
                    break;
                case 13:
                    id="rim_interstitial_video";
                    break;
                case 14:
                    id="missaha_interstitial_prog_capping_Backup";
                    break;
                case 15:
                    id="fr_interstitial_video";
                    break;
                case 16:
                    id="moujaz_interstitial_video";
                    break;
            }
        }
        catch (Exception e)
        {
            id="ae_interstitial_2";
        }

        return id;

    }

    /**
     * Returns the banner name for related articles. For 14 and 18 it returns the exact strings
     * getbannerinlist returns, so those apps use one placement name for both list rows and related
     * articles.
     */
    public static String getbannerinlistrelated(Context context) {

        String id="ae_banner_related_article";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_banner_related_article";
                    break;
                case 2 :
                    id="lalafati_banner_related_article";
                    break;
                case 3 :
                    id="marocnow_banner_related_article";
                    break;
                case 4 :
                    id="hyatkom_banner_related_article";
                    break;
                case 5 :
                    id="eg_banner_related_article";
                    break;
                case 7:
                    id="sa_banner_related_article";
                    break;
                case 11:
                    id="dz_banner_related_article";
                    break;
                case 12:
                    id="ae_banner_related_article";
                    break;
                case 13:
                    id="rim_banner_related_article";
                    break;
                case 14:
                    id="missaha_list_row_banner";
                    break;
                case 15:
                    id="fr_banner_related_article";
                    break;
                case 16:
                    id="moujaz_banner_related_article";
                    break;
                case 17:
                    id="newmix_banner_related_article";
                    break;
                case 18:
                    id="sanews_list_row_banner";
                    break;

            }
        }
        catch (Exception e)
        {
            id="ae_banner_related_article";
        }

        return id;

    }

    /**
     * The default equals index 7's name, so unmapped indices 0, 6, 8, 9 and 10 get the same name
     * as index 7.
     */
    public static String getNativeBottomArticle(Context context) {

        String id="sa_native_bottom_article";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_native_bottom_article";
                    break;
                case 2 :
                    id="lalafati_native_bottom_article";
                    break;
                case 3 :
                    id="marocnow_native_bottom_article";
                    break;
                case 4 :
                    id="hyatkom_native_bottom_article";
                    break;
                case 5 :
                    id="eg_native_bottom_article";
                    break;
                case 7:
                    id="sa_native_bottom_article";
                    break;
                case 11:
                    id="dz_native_bottom_article";
                    break;
                case 12:
                    id="ae_native_bottom_article";
                    break;
                case 13:
                    id="rim_native_bottom_article";
                    break;
                case 14:
                    id="missaha_readnews_v2_ad1";
                    break;
                case 15:
                    id="fr_native_bottom_article";
                    break;
                case 16:
                    id="moujaz_native_bottom_article";
                    break;
                case 17:
                    id="newmix_native_bottom_article";
                    break;
                case 18:
                    id="sanews_readnews_v2_ad1";
                    break;
            }
        }
        catch (Exception e)
        {
            id="sa_native_bottom_article";
        }

        return id;

    }

    /**
     * The default equals index 1's name. Index 18 has no case and falls back to it, as do 0, 6, 8,
     * 9 and 10.
     */
    public static String getFbbottomads(Context context) {

        String id="maroctoday_fb_bottom_loadpage";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_fb_bottom_loadpage";
                    break;
                case 2 :
                    id="lalafati_fb_bottom_loadpage";
                    break;
                case 3 :
                    id="marocnow_fb_bottom_loadpage";
                    break;
                case 4 :
                    id="hyatkom_fb_bottom_loadpage";
                    break;
                case 5 :
                    id="eg_fb_bottom_loadpage";
                    break;
                case 7:
                    id="sa_fb_bottom_loadpage";
                    break;
                case 11:
                    id="dz_fb_bottom_loadpage";
                    break;
                case 12:
                    id="ae_fb_bottom_loadpage";
                    break;
                case 13:
                    id="rim_fb_bottom_loadpage";
                    break;
                case 14:
                    id="missaha_WebPageLoader_banner";
                    break;
                case 15:
                    id="fr_fb_bottom_loadpage";
                    break;
                case 16:
                    id="moujaz_fb_bottom_loadpage";
                    break;
                case 17:
                    id="newmix_fb_bottom_loadpage";
                    break;
            }
        }
        catch (Exception e)
        {
            id="maroctoday_fb_bottom_loadpage";
        }

        return id;

    }

    /**
     * The default equals index 13's name. Index 6 gets an empty string, while 8, 9 and 10 get that
     * default.
     */
    public static String getNativeRelatedNews(Context context) {

        String id="rim_native_related_news";

        try {
            switch((int) appVersion(context)) {
                case 1 :
                    id="maroctoday_native_related_news";
                    break;
                case 2 :
                    id="lalafati_native_related_news";
                    break;
                case 3 :
                    id="marocnow_native_related_news";
                    break;
                case 4 :
                    id="hyatkom_native_related_news";
                    break;
                case 5 :
                    id="eg_native_related_news";
                    break;
                case 6 :
                    id="";
                    break;
                case 7:
                    id="sa_native_related_news";
                    break;
                case 11:
                    id="dz_native_related_news";
                    break;
                case 12:
                    id="ae_native_related_news";
                    break;
                case 13:
                    id="rim_native_related_news";
                    break;
                case 14:
                    id="missaha_native_related_news";
                    break;
                case 15:
                    id="fr_native_related_news";
                    break;
                case 16:
                    id="moujaz_native_related_news";
                    break;
                case 17:
                    id="newmix_native_related_news";
                    break;
                case 18:
                    id="sanews_readnews_v2_realted";
                    break;
            }
        }
        catch (Exception e)
        {
            id="rim_native_related_news";
        }

        return id;

    }

    /**
     * Every per-app lookup goes through here. A null context throws NullPointerException from this
     * line, and appVersion catches it.
     */
    public static String appPackage(Context context) {

        // This is the application id the app was installed under, so each build of the app lands
        // on a different case in appVersion.
        String appPackage=context.getPackageName();

        return appPackage;
    }

    /**
     * Runs a blocking GET and returns the whole body as one string, with line breaks removed by
     * Stream2String. Errors are not caught here: a malformed URL, a failed connection, or an error
     * status propagate to the caller, because getInputStream throws for 4xx and 5xx responses. No
     * connect or read timeout is set in this method.
     */
    public static String loadUrl(String url) throws Exception {

        String json = "";
        // Replaces the calling thread's StrictMode policy with one that permits everything, so a
        // network call on that thread doesn't raise a StrictMode violation. The new policy stays
        // on the thread after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Logs each requested URL, query string included, at debug level.
        Log.d("###", "loadUrl: "+url);

        URL obj = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

        InputStream in = new BufferedInputStream(conn.getInputStream());

        //read the result from the server
        json = Stream2String(in);

        // Stream2String has already closed the stream, so this second close has no further effect.
        in.close();

        return json;

    }

    /**
     * Decodes with the platform default charset and joins lines with no separators, so a body of
     * "a\nb" becomes "ab". A read error is swallowed and the text read so far is returned, so a
     * cut-off body looks the same as a complete one.
     */
    public static String Stream2String(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            //read from server, line by line
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // Closes the underlying stream, not the reader that wraps it.
            in.close();
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Sends params as a form-encoded POST body and returns only the first line of a 200 response.
     * It never throws. A status other than 200 returns "false : " plus the code, for example
     * "false : 500". Any exception returns "Exception: " plus its message, so the caller has to
     * inspect the text to tell success from failure.
     */
    public static String loadpostUrl(String url, JSONObject params) throws Exception {

        try {

            URL url2 = new URL(url);

            // If params is null, toString throws NullPointerException here, which ends in the
            // catch and returns an "Exception: " string. Otherwise the full body is logged at
            // error level.
            Log.e("params",params.toString());

            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
            // Both limits are 15000 ms: up to 15 s to connect and up to 15 s of silence while
            // reading.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            // Output must be enabled before getOutputStream is called, otherwise that call throws.
            conn.setDoOutput(true);


            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // Writes the body as UTF-8, which matches the UTF-8 percent-encoding that
            // getPostDataString applies.
            writer.write(getPostDataString(params));

            writer.flush();
            writer.close();
            os.close();
            // Reading the status comes after the writer and stream are closed, so the complete
            // body has been handed to the connection before the response is awaited.
            int responseCode=conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                // Decodes the response with the default charset, not the UTF-8 the request used.
                BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer response= new StringBuffer("");
                // only the first line of the response is kept
                if ((line=br.readLine()) != null) {

                    response.append(line);
                }
                br.close();
                return response.toString();


            }
            else {
                // Non-200 statuses come back as text rather than as an exception, and any response
                // body is not read.
                return new String("false : "+responseCode);
            }
        } catch(Exception e){
            return new String("Exception: " + e.getMessage());
        }

    }

    /**
     * Builds an application/x-www-form-urlencoded string: each key and value is URL-encoded in
     * UTF-8, and pairs are joined with &. Example: keys a -> "x y" and n -> 5 give "a=x+y&n=5",
     * because URLEncoder turns spaces into +. Pairs follow the order that params.keys() yields
     * them, and an empty object gives an empty string.
     */
    public static String getPostDataString(JSONObject params) throws Exception {

        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();

        while (itr.hasNext()){

            String key = itr.next();
            // The iterator only yields existing keys, so get finds a value. A JSON null is
            // JSONObject.NULL and is encoded as the text null.
            Object value = params.get(key);

            // The flag places & only between pairs, never before the first or after the last.
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));

        }
        return result.toString();
    }

    /**
     * Writes the review flag with commit, which is synchronous, so isReviewDone sees it as soon as
     * this returns. Unlike most setters here it has no try, and a null isdone throws when unboxed
     * for putBoolean.
     */
    public static void setreview(Context context, Boolean isdone) {

        //Load setting
        final SharedPreferences preferences_localfirst = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor2 = preferences_localfirst.edit();
        editor2.putBoolean("review", isdone);
        editor2.commit();
    }

    /**
     * isdone is only the fallback used when the review key has never been written. A null isdone
     * throws when unboxed for getBoolean.
     */
    public static boolean isReviewDone(Context context,Boolean isdone) {

        Boolean isrevdone=isdone;

        final SharedPreferences preferences_localfirst = PreferenceManager.getDefaultSharedPreferences(context);

        // Overwrites the initial value, so the earlier assignment never reaches the return.
        isrevdone=preferences_localfirst.getBoolean("review",isdone);

        return isrevdone;
    }

    /**
     * Stores value under username. Any failure, such as a null context, is ignored, so the caller
     * can't tell whether it was saved.
     */
    public static void setuser (String value, Context context) {

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor2= preferences_localfirst.edit();
            editor2.putString("username", value);
            editor2.commit();
        }
        catch (Exception e){}

    }

    /**
     * Returns an empty string when no username is stored, but null when reading the preferences
     * throws, so both cases reach callers.
     */
    public static String getuser(Context context) {

        String result="";

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            result=preferences_localfirst.getString("username", "");
        }
        catch (Exception e){
            // A failed read gives null, unlike the other string getters in this class, which fall
            // back to "".
            result=null;
        }

        return  result;

    }

    /**
     * Writes only the country id. namecountry and logocountry keep whatever the UserCountry
     * overload last stored.
     */
    public static void setucountry (int value, Context context) {

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor2= preferences_localfirst.edit();
            editor2.putInt("ucountry", value);
            editor2.commit();
        }
        catch (Exception e){}

    }

    /**
     * Single-country apps get a fixed id from their package name and never read the stored value,
     * so setucountry has no effect for them. Multi-country apps read ucountry, which stays 0 until
     * a country is stored. Example: com.marocnewsnow gives 8, the same id as the other three
     * packages in that group.
     */
    public static int getucountry(Context context) {

        // An unknown package has index 0, which isn't multi-country, so it takes this branch.
        if(hasmulticountries(context)==false) // monocountry
        {
            int result=0;

            // An unlisted package falls through with 0, the same value a multi-country app returns
            // before any country is stored.
            switch (Tools.appPackage(context)){
                case "com.ksanews.akhbarsaudi":
                    result=2;
                    break;
                case "sa.ksa.news":
                    result=2;
                    break;
                case "com.sanews.khalij":
                    result=2;
                    break;
                case "com.soudan.khalij":
                    result=2;
                    break;
                case "com.marocnewstoday":
                    result=8;
                    break;
                case "com.marocnewsnow":
                    result=8;
                    break;
                case "com.lalafatimag":
                    result=8;
                    break;
                case "com.hyatokom":
                    result=8;
                    break;
                case "com.uaenewstoday":
                    result=1;
                    break;
                case "com.uaenews.khalij":
                    result=1;
                    break;
                case "com.newstoday":
                    result=9;
                    break;
                case "news.iraqnews":
                    result=7;
                    break;
                case "com.algerie.news":
                    result=11;
                    break;
            }

            return  result;
        }
        else { // multicountries

            int result=0;

            try{
                //Load setting
                final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
                // The key is shared with both setucountry overloads, so either one changes this
                // result.
                result=preferences_localfirst.getInt("ucountry", 0);
            }
            catch (Exception e){
                result=0;
            }

            return  result;

        }

    }

    /**
     * Adds a banner 50 dp high for placement to the LinearLayout with id layout, then starts
     * loading it. context must be an AppCompatActivity whose current view contains that layout.
     * Otherwise the cast or the missing container throws, and the catch leaves the screen with no
     * banner and no error.
     */
    public static void fbbanner(Context context, String placement, String tag , int layout) {
        try {
            // findViewById returns null when the id isn't in the current view, which makes addView
            // below throw NullPointerException.
            LinearLayout adContainer = ((AppCompatActivity)context).findViewById(layout);
            AdView adView = new AdView(
                    context,
                    placement,
                    AdSize.BANNER_HEIGHT_50);
            // Add the ad view to your activity layout
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns 0 both when no time was stored and when the read fails, so 0 means unknown. The unit
     * is whatever setFirstInstall was given.
     */
    public static Long getFirstInstall(Context context) {

        Long firsttime=(long)0;

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            // The default 0 is also what a first launch sees, before setFirstInstall has run.
            firsttime=preferences_localfirst.getLong("firstinstall",0);
        }
        catch (Exception e){
            firsttime=(long)0;
        }

        return firsttime;

    }

    /**
     * value is unboxed for putLong, so null throws inside the try and nothing is written.
     */
    public static void setFirstInstall(Context context, Long value) {

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor2= preferences_localfirst.edit();
            editor2.putLong("firstinstall", value);
            editor2.commit();
        }
        catch (Exception e){}

    }

    /**
     * Sets the global Mobile Ads request configuration so that the two listed device ids receive
     * test ads. It replaces any request configuration set earlier, so it must run before
     * configuration is set elsewhere if that one is to take effect.
     */
    public static void testDevices() {

        List<String> testDeviceIds = Arrays.asList("2DCD50A499E225AF6E3D910FE776A1FE", "88979A45CBBC0ABABD07F169A0FA078A");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Checks whether the current local hour lies in the stored notification window [minTime,
     * maxTime), which defaults to 7 and 23. With 7 and 23, hours 7 through 22 pass and 23 does
     * not. When minTime is not below maxTime the window wraps past midnight: 22 and 6 allow 22, 23
     * and 0 through 5. Any failure allows sending.
     */
    public static boolean cansendNotif(Context context) {
        boolean cansend=false;
        try {
            //Load setting
            final SharedPreferences localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            int minTime=localfirst.getInt("minTime",7);
            int maxTime=localfirst.getInt("maxTime",23);

            // A no-argument Joda DateTime uses the default time zone, so the hour is the device's
            // local hour.
            DateTime datetime=new DateTime();

            // Equal bounds take the else branch. There "hour >= m or hour < m" holds for every
            // hour, so minTime equal to maxTime allows sending all day.
            if(minTime< maxTime){
                if(datetime.getHourOfDay()>=minTime &&datetime.getHourOfDay()<maxTime )
                {
                    cansend=true;
                }
            }else{
                // The or joins the late-evening part of the window with the early-morning part.
                if (datetime.getHourOfDay()>=minTime || datetime.getHourOfDay()<maxTime  )
                {
                    cansend=true;
                }
            }
        }
        catch (Exception e){
            // A failed read or time lookup leans toward sending rather than staying silent.
            cansend=true;
        }

        return cansend;

    }

    public static String getDomainName(String url) {
        try {
            URI uri = new URI(url);
            String domain = uri.getHost();
            // Subdomains other than www stay: news.site.example is returned unchanged.
            String fromdomain = domain.startsWith("www.") ? domain.substring(4) : domain;
            return fromdomain;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Chooses the screen class for an item of category catId. 1 opens VideoActivity, and every
     * other value, including 0 and negative numbers, opens ReadNewsActivity.
     */
    public static Class classTogo(int catId){

        Class<?> className = ReadNewsActivity.class;

        if(catId==1)
            className = VideoActivity.class;

        return className;

    }

    /**
     * Returns false once and true on every later call. The first call finds the flag unset, stores
     * true, and still reports false.
     */
    public static boolean getDeepLinkDeferred(Context context) {
        try {
            //Load setting
            final SharedPreferences localfirst = PreferenceManager.getDefaultSharedPreferences(context);
            boolean deferred=localfirst.getBoolean("DeepLinkDeferred", false);
            if (!deferred) {
                SharedPreferences.Editor editor = localfirst.edit();
                editor.putBoolean("DeepLinkDeferred", true);
                // apply writes to disk in the background, but the in-memory preferences update
                // immediately, so a second call in the same process already sees true.
                editor.apply();
            }

            return deferred;
        } catch (Exception e){
            // A failed read gives true, the same answer as any call after the first.
            return true;
        }
    }

    /**
     * Stores the id, name and logo in one commit, so the three keys change together. A null
     * countryuser throws before commit, and the catch leaves all three keys unchanged.
     */
    public static void setucountry (UserCountry countryuser, Context context) {

        try{

            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor2= preferences_localfirst.edit();
            // Uses the same key as the int overload, so getucountry reads this id for
            // multi-country apps.
            editor2.putInt("ucountry", countryuser.getIdcountry());
            editor2.putString("namecountry", countryuser.getCountryname());
            editor2.putString("logocountry", countryuser.getCountrylogo());
            editor2.commit();
        }
        catch (Exception e){}

    }

    /**
     * Only multi-country apps ever read this value, through getulangue.
     */
    public static void setulangue (int value, Context context) {

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor2= preferences_localfirst.edit();
            editor2.putInt("ulangue", value);
            editor2.commit();
        }
        catch (Exception e){}

    }

    /**
     * Single-country apps always get 1, which ulangueCode turns into ar. Multi-country apps read
     * ulangue with a default of 0, which setLangue treats as "use the device language". A failed
     * read leaves 1.
     */
    public static int getulangue(Context context) {

        int result=1;

        if(hasmulticountries(context)) // Langue by country
        {
            try {
                //Load setting
                final SharedPreferences preferences_localfirst = PreferenceManager.getDefaultSharedPreferences(context);
                result = preferences_localfirst.getInt("ulangue", 0);
            } catch (Exception e) {
            }
        }

        return  result;
    }

    /**
     * Chooses a language code and applies it through LangHelper. Multi-country apps start from
     * ulangueCode and the others from ar. A stored language of 0, which only multi-country apps
     * can have, then replaces the code with the language of the application context's locale taken
     * from FacebookSdk. Each step has its own catch, so a failure in one step doesn't stop the
     * next.
     */
    public static void setLangue(Context context) {

        String ccode="ar";

        // Both branches give ar for single-country apps, because getulangue returns 1 for them.
        if (Tools.hasmulticountries(context)) {
            ccode = Tools.ulangueCode(context);
        } else {
            ccode="ar";
        }

        // Only multi-country apps can reach 0 here, since single-country apps always get 1.
        if (Tools.getulangue(context) == 0) {
            try {
                // If this lookup throws, the catch keeps the code chosen above, which is ar when
                // the stored value is 0.
                ccode = FacebookSdk.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            } catch (Exception e) {
            }
        }

        try {
            // setLocale runs before onAttach, and both receive the same code.
            LangHelper.setLocale(context, ccode);
        }
        catch (Exception exception){

            exception.printStackTrace();
        }

        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        catch (Exception e){}

        try {
            LangHelper.onAttach(context,ccode);
        }
        catch (Exception e){}

    }

    /**
     * Turns the stored language index into a language code: 0 and 1 both give ar, 2 gives fr, and
     * 14 gives et. Any index outside 0 to 14 also gives ar.
     */
    public static String ulangueCode(Context context) {

        String ccode="ar";
        switch (Tools.getulangue(context)) {
            case 0:
                ccode="ar";
                break;
            case 1:
                ccode="ar";
                break;
            case 2:
                ccode="fr";
                break;
            case 3:
                ccode="en";
                break;
            case 4:
                ccode="de";
                break;
            case 5:
                ccode="es";
                break;
            case 6:
                ccode="it";
                break;
            case 7:
                ccode="pt";
                break;
            case 8:
                ccode="tr";
                break;
            case 9:
                ccode="ru";
                break;
            case 10:
                ccode="ne";
                break;
            case 11:
                ccode="ur";
                break;
            case 12:
                ccode="in";
                break;
            case 13:
                ccode="pl";
                break;
            case 14:
                ccode="et";
                break;
        }

        return ccode;
    }

    /**
     * Stays false until acceptConsent has run, and is also false when the read fails. No method
     * here sets the flag back to false.
     */
    public static boolean isAcceptConsent(Context context) {
        boolean result=false;

        try {
            //Load setting
            final SharedPreferences localfirst = PreferenceManager.getDefaultSharedPreferences(context);
            result = localfirst.getBoolean("Consent", false);
        } catch (Exception e){
        }

        return result;
    }

    /**
     * Writes Consent as true with commit. If the write fails it is ignored, and isAcceptConsent
     * keeps returning false.
     */
    public static void acceptConsent(Context context) {
        try{
            //Load setting
            final SharedPreferences localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor2= localfirst.edit();
            editor2.putBoolean("Consent", true);
            editor2.commit();
        }
        catch (Exception e){}
    }

    /**
     * Index 13 gets its own page. Every other index, including 0, gets the shared one.
     */
    public static String getAboutUsLink(Context context) {
        String link="http://magsite.example/aboutus.php";

        if(appVersion(context)==13)
            link="http://wirehub.example/aboutus.php";

        return link;
    }

    /**
     * Caches the messaging token under fcmtoken. refreshFCMToken's listener calls this with each
     * non-empty token.
     */
    public static void setFCMtoken(Context context, String token) {
        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor2= preferences_localfirst.edit();
            editor2.putString("fcmtoken", token);
            editor2.commit();
        }
        catch (Exception e){}
    }

    /**
     * Returns the cached token, or "" when none is stored. In that case it starts an asynchronous
     * refresh, so this call still returns empty and a later call picks up the saved token.
     */
    public static String getFCMtoken(Context context) {

        String result="";

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            result=preferences_localfirst.getString("fcmtoken", "");

            // A read failure throws before this check, so that path returns "" without starting a
            // refresh.
            if(result.isEmpty())
                refreshFCMToken(context);
        }
        catch (Exception e){
            result="";
        }

        return  result;
    }

    /**
     * Asks Firebase Cloud Messaging for the current token and caches it through setFCMtoken when
     * the task succeeds with a non-empty value. Failed tasks and exceptions are ignored. A null
     * result throws inside the listener and is swallowed. The listener holds context until the
     * task completes.
     */
    public static void refreshFCMToken(Context context){
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {

                            try {
                                if (task.isSuccessful()) {

                                    String result = task.getResult();

                                    // An empty token is never stored, so getFCMtoken will try
                                    // another refresh on its next call.
                                    if (!result.isEmpty()) {
                                        Tools.setFCMtoken(context, result);
                                    }
                                }
                            }
                            catch (Exception e){}
                        }
                    });

        }
        catch (Exception e){}
    }

    /**
     * Stores the coordinates as text from String.valueOf, so 33.5 and -7.6 become "33.5" and
     * "-7.6". getLatitude and getLongitude return them unparsed.
     */
    public static void setlatlong (Context context, double lat, double longi) {

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor2= preferences_localfirst.edit();
            editor2.putString("latitude", String.valueOf(lat));
            editor2.putString("longitude", String.valueOf(longi));
            editor2.commit();
        }
        catch (Exception e){}

    }

    /**
     * Returns the stored text unchanged. It is empty when nothing was stored or the read fails.
     */
    public static String getLatitude(Context context) {

        String result="";

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            result=preferences_localfirst.getString("latitude", "");
        }
        catch (Exception e){
            result="";
        }

        return  result;
    }

    /**
     * Behaves like getLatitude for the longitude key. Both are written together by setlatlong, so
     * they are either both set or both empty unless a write failed partway.
     */
    public static String getLongitude(Context context) {

        String result="";

        try{
            //Load setting
            final SharedPreferences preferences_localfirst= PreferenceManager.getDefaultSharedPreferences(context);
            result=preferences_localfirst.getString("longitude", "");
        }
        catch (Exception e){
            result="";
        }

        return  result;
    }

    /**
     * Works like setreview for the ugc key. It has no try, so errors, including a null isdone,
     * reach the caller.
     */
    public static void setUGC(Context context, Boolean isdone) {

        //Load setting
        final SharedPreferences preferences_localfirst = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor2 = preferences_localfirst.edit();
        editor2.putBoolean("ugc", isdone);
        editor2.commit();
    }

    /**
     * isdone is the fallback when ugc was never written, and a null value throws when unboxed.
     */
    public static boolean isUGCDone(Context context,Boolean isdone) {

        Boolean isrevdone=isdone;

        final SharedPreferences preferences_localfirst = PreferenceManager.getDefaultSharedPreferences(context);

        isrevdone=preferences_localfirst.getBoolean("ugc",isdone);

        return isrevdone;
    }

    /**
     * Clears the local user first, then signs out of Firebase Auth and the Facebook login, then
     * opens MainActivity. removeUser is outside any try, so if it throws, the sign-outs and the
     * navigation never run. Each later step has its own catch, so one failed sign-out doesn't
     * block the next.
     */
    public static void logout(Context context){

        User.removeUser(context);

        try {
            FirebaseAuth.getInstance().signOut();
        }
        catch (Exception e){}

        try {
            LoginManager.getInstance().logOut();
        }
        catch (Exception e){}

        try{
            // No flags are added to the intent. Starting it from a context that is not an Activity
            // may throw, and that failure is swallowed with no screen opened.
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }catch (Exception e){}

    }

    /**
     * Opens link in a Custom Tab. If that throws, for example when link is null or nothing can
     * handle it, it tries a plain ACTION_VIEW intent instead. If both fail, nothing happens and no
     * error is reported.
     */
    public static void openLink(Context context,String link) {

        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            customTabsIntent.launchUrl(context, Uri.parse(link));
        }
        catch (Exception e) {
            try {
                // The fallback hands the URI to whatever app handles VIEW for it, usually the
                // default browser.
                Intent intentbrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                context.startActivity(intentbrowser);
            } catch (Exception e2) {

            }
        }


    }

}
