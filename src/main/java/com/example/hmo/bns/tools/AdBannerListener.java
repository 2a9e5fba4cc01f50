/*
 * Reacts to the result of a list-row banner request started by AdBannerRunnable. On success it
 * places the AdView into the runnable's layout through adsManager.putBanner. On failure it asks
 * adsManager.nativeAds for a native ad from the "backup" unit, inflated with the runnable's
 * layoutId into the same layout.
 */
package com.example.hmo.bns.tools;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

class AdBannerListener extends AdListener {
    final AdBannerRunnable runnable;
    final AdView adView;

    AdBannerListener(AdBannerRunnable runnable, AdView adVIew) {
        this.runnable = runnable;
        adView = adVIew;
    }

    @Override
    public void onAdLoaded() {
        adsManager.putBanner(adView,runnable.layout,runnable.index);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        adsManager.nativeAds(runnable.context,Tools.listRowAdvancedNative(runnable.context,"backup"),runnable.layout,runnable.layoutId);
    }

}
