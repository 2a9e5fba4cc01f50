/*
 * Builds a medium-rectangle Google banner for one list row and starts loading it; adsManager posts
 * it with runOnUiThread, so the view work runs on the UI thread. The unit id comes from
 * FirebaseValues under the key from Tools.banner_news_list_row. The AdBannerListener receives this
 * runnable so it can reach the layout, context, index and layoutId when the load ends.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

final class AdBannerRunnable implements Runnable {

    final LinearLayout layout;
    final Context context;
    final int index;
    final int layoutId;

    AdBannerRunnable(LinearLayout layout, Context context, int index, int layoutId) {
        this.layout = layout;
        this.context = context;
        this.index = index;
        this.layoutId = layoutId;
    }

    @Override
    public void run() { // Define the code block to be executed

        // A failure to clear the layout is ignored, so the banner is still built and requested.
        try {
            layout.removeAllViews();
        } catch (Exception e) {}
        AdView adView2 = new AdView(context);
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        adView2.setAdSize(adSize);
        String unitId = FirebaseValues.getValue(Tools.banner_news_list_row(context), context);
        adView2.setAdUnitId(unitId);
        AdRequest adRequest = new AdRequest.Builder().build();

        if (adView2.getAdSize() != null || adView2.getAdUnitId() != null)
        {
            adView2.loadAd(adRequest);
        }
        adView2.setAdListener(new AdBannerListener(this, adView2));
    }
}
