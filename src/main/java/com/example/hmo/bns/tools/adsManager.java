/*
 * Loads Google and Facebook ads into single layouts and into RecyclerView feed rows. The static
 * helpers (banner, nativeAds, putBanner, putUnifiedNativeAd) fill a LinearLayout directly. The
 * instance methods serve a feed: getNextAds hands out a preloaded ad from the adsList queue, or
 * starts a load for the given News. A failed load falls from the given native unit to the "backup"
 * native unit and then to a medium-rectangle banner. Every loaded ad is either attached to its
 * News, followed by an adapter refresh, or queued in adsList when no News was given.
 */
package com.example.hmo.bns.tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class adsManager {

    /**
     * Holds preloaded NativeAd or AdView objects, which is why the element type is Object;
     * getNextAds takes them from the front.
     */
    private ArrayList<Object> adsList = new ArrayList<>();

    /**
     * Binds headline, body, call-to-action and icon views by id, so the inflated layout must
     * contain each id with a matching view type. A missing or mismatched view throws, and
     * putUnifiedNativeAd's catch then leaves the container unchanged. The advertiser label also
     * shows the headline.
     */
    private static void populateUnifiedNativeAdView(final Context context, NativeAd nativeAd, NativeAdView adView) {
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView)adView.findViewById(R.id.contentad_advertiser)).setText(nativeAd.getHeadline());

        final MediaView mediaView = adView.findViewById(R.id.contentad_image);
        // The media view is registered only when setting 3 is on (it defaults to true) and low-use
        // mode is off; otherwise it is hidden and never given to the ad view.
        if(Setting.checkSetting(3,context,true) && !Tools.isModeLowUseActive(context)) {
            adView.setMediaView(mediaView);
        }else{
            mediaView.setVisibility(View.GONE);
        }

        NativeAd.Image icon = nativeAd.getIcon();
        // Low-use mode hides the icon. Otherwise a missing icon makes the view INVISIBLE, which
        // keeps its space in the layout.
        if(Tools.isModeLowUseActive(context)){
            ((ImageView)adView.getIconView()).setVisibility(View.GONE);

        }else {
            if (icon != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            }
            adView.getIconView().setVisibility(icon == null ? View.INVISIBLE : View.VISIBLE);
        }

        // Images the MediaView adds are centre-cropped, with bounds adjusted so they fill the
        // slot.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // This method tells the Google Mobile Ads SDK that you have finish populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Facebook unit ids, as detected by Tools.isFbAds, are converted and shown as a 50dp banner
     * added without clearing the layout. For Google, "MEDIUM_RECTANGLE" gives 300x250, "ADAPT"
     * gives getAdSize, and any other string, including "", gives SMART_BANNER. A null size, or a
     * context that is not an AppCompatActivity, throws into the catch, and no ad is shown.
     */
    public static void banner(final Context context,String adUnitId, final String size, int layoutid) {

        try {
            final LinearLayout linearLayout = ((AppCompatActivity) context).findViewById(layoutid);

            if (Tools.isFbAds(adUnitId)) {
                adUnitId = Tools.reelFacebookAdUnit(adUnitId);
                AdView adView2 = new AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50);
                linearLayout.addView(adView2);
                adView2.loadAd();
                return;
            }



            // Keeps the slot hidden until onAdLoaded, so an empty frame never takes up space on
            // screen.
            linearLayout.setVisibility(View.GONE);
            com.google.android.gms.ads.AdView googleAdView = new com.google.android.gms.ads.AdView(context);
            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.SMART_BANNER;
            if (size.equals("MEDIUM_RECTANGLE")) {
                adSize = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
            }
            if(size.equals("ADAPT")) {
                adSize = getAdSize(context);
            }
            googleAdView.setAdSize(adSize);
            googleAdView.setAdUnitId(adUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Sets the global MobileAds test-device configuration before each request.
            testDevices();
            if (googleAdView.getAdSize() != null || googleAdView.getAdUnitId() != null)
            {
                googleAdView.loadAd(adRequest);
            }
            linearLayout.removeAllViews();
            linearLayout.addView(googleAdView);
            googleAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The advanced argument is a FirebaseValues key, not a unit id. A loaded ad replaces the
     * layout's contents through putUnifiedNativeAd. An ad flagged by Tools.hasBannedads is
     * dropped, and a failed load leaves the layout as it was.
     */
    public static void nativeAds(final Context context, String advanced, final LinearLayout layout, final int layoutid){

        if(Tools.showAds(context)) {
            String unitId = FirebaseValues.getValue(advanced, context);
            AdLoader.Builder  builder2 = new AdLoader.Builder(context, unitId);
            AdLoader adLoader = builder2.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    if(Tools.hasBannedads(context,nativeAd)){
                        return;
                    }
                    putUnifiedNativeAd(context, nativeAd, layout, layoutid);
                }
            }).withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .build()).build();
            testDevices();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Last step of the feed fallback chain: a medium-rectangle banner from the list-row unit. When
     * loaded, it is attached to the News or queued in adsList, and there is no handler for a
     * failed load.
     */
    private void loadBannerInList(final News news, final Context context, final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter){

        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(FirebaseValues.getValue(Tools.banner_news_list_row(context), context));
        AdRequest adRequest = new AdRequest.Builder().build();

        if (adView.getAdSize() != null || adView.getAdUnitId() != null)
        {
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
                if (news != null) {
                    news.setAdvert(adView);
                    notifyAdsDone(news,adapter);
                } else {
                    adsList.add(adView);
                }
            }
        });
    }

    /**
     * Posts an AdBannerRunnable to the UI thread. The context must be an Activity; otherwise the
     * cast fails and is silently ignored. The argument pos becomes the runnable's index.
     */
    private static void loadBannerInList(LinearLayout layout, int pos, Context context, int resId) {
        try{
            Runnable myRunnable = new AdBannerRunnable(layout,context,pos, resId);// Create a new Runnable object
            Activity actuvity = (Activity) context;
            actuvity.runOnUiThread(myRunnable);
        }catch (Exception e){}
    }

    /**
     * Clearing and adding are caught separately, so a failure to clear the layout still lets the
     * ad be added.
     */
    static void putBanner(com.google.android.gms.ads.AdView adView, LinearLayout layout, int index) {
        try {
            layout.removeAllViews();
        } catch (Exception e) {
        }
        try {
            layout.addView(adView);
        } catch (Exception e) {
        }
    }


    /**
     * Inflates the layout with no parent, so its root must be a NativeAdView. The container is
     * cleared only after population succeeds, so a failure leaves its old contents in place.
     */
    private static void putUnifiedNativeAd(Context context, NativeAd nativeAd, LinearLayout adContainer, int layoutid){
        LayoutInflater mInflater2 = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAdView adView = (NativeAdView) mInflater2.inflate(layoutid, null);
        try {
            populateUnifiedNativeAdView(context, nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the global MobileAds request configuration on each call, so calling it repeatedly
     * has the same effect as calling it once.
     */
    public static void testDevices(){
        List<String> testDeviceIds = Arrays.asList("88979A45CBBC0ABABD07F169A0FA078A");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public ArrayList<Object> getAdsList() {
        return adsList;
    }

    /**
     * Width in dp is capped at 400, reduced by 40, and the height is scaled by 250/300. For
     * example, 1080px at density 2.75 gives 392dp, then 352, then a height of 293. A wide screen
     * capped at 400 gives 360x300. Any exception, such as a context that is not an Activity, gives
     * 300x250.
     */
    private static com.google.android.gms.ads.AdSize getAdSize(Context context){
        try {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);

            adWidth = adWidth > 400 ? 400 : adWidth;
            adWidth = adWidth - 40;

            // Keep a 300x250 aspect ratio for the ad height.
            int heightToWidth = adWidth * 250 / 300;
            return new com.google.android.gms.ads.AdSize(adWidth, heightToWidth);
        }catch (Exception e){
            return new com.google.android.gms.ads.AdSize(300, 250);

        }
    }



    private void notifyAdsDone(News news,RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

        try {
            // Refreshes the whole list, because the News that received the ad has no known
            // position here.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * The advertLoading flag makes this one-shot per News, so later calls for the same item return
     * null. With a non-empty queue, the head is removed and returned, and a replacement is
     * preloaded into the queue (news is null). For example, with the queue [A], the call returns A
     * and starts a new load into the queue. With an empty queue, the thrown exception routes to a
     * direct load for this News, whose ad arrives later through setAdvert, and the call returns
     * null.
     */
    public  Object getNextAds(final String string,News news, final Context context, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter){
        if (!news.isAdvertLoading()) {
            news.setAdvertLoading(true);
            try {
                if (adsList.size() > 0) {
                    Object adsTemp = adsList.get(0);
                    adsList.remove(0);
                    loadTheNextAds(string,null,context,adapter);
                    return adsTemp;
                }else {
                    throw new Exception();
                }
            } catch (Exception e) {
                loadTheNextAds(string,news,context,adapter);
            }
        }
        return null;
    }
    /**
     * Unlike nativeAds, the string argument here is used directly as the ad unit id. Nothing loads
     * when Tools.showAds is false, and a failed load moves on to loadNextAdsBackup with the same
     * News.
     */
    public void loadTheNextAds(String string,final News news, final Context context, final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter){
        if(Tools.showAds(context)){
            AdLoader.Builder builder2 = new AdLoader.Builder(context, string);
            AdLoader adLoader2 = builder2.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    if(Tools.hasBannedads(context,nativeAd)){
                        return;
                    }
                    if (news != null) {
                        news.setAdvert(nativeAd);
                        notifyAdsDone(news,adapter);
                    } else {
                        adsList.add(nativeAd);
                    }
                }
            }).withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadNextAdsBackup(news,context,adapter);
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .build()).build();
            testDevices();
            adLoader2.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Called only from loadTheNextAds, which has already checked Tools.showAds. It uses the unit
     * id stored under the "backup" key and falls through to the banner fallback on failure.
     */
    private void loadNextAdsBackup(News news, Context context, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        String adUnitIdBackup;
        adUnitIdBackup = FirebaseValues.getValue(Tools.listRowAdvancedNative(context,"backup"), context);
        AdLoader.Builder builder2 = new AdLoader.Builder(context, adUnitIdBackup);
        AdLoader adLoader2 = builder2.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if(Tools.hasBannedads(context,nativeAd)){
                    return;
                }
                if (news != null) {
                    news.setAdvert(nativeAd);
                    notifyAdsDone(news,adapter);
                } else {
                    adsList.add(nativeAd);
                }
            }
        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadBannerInList(news,context,adapter);
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .build()).build();
        testDevices();
        adLoader2.loadAd(new AdRequest.Builder().build());
    }
}
