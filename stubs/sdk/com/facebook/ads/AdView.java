// Stand-in for Facebook Audience Network banners: never fills, so the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Never loads or reports here.
     */
    public void loadAd() {
    }
}
