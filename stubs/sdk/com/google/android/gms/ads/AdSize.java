// Stand-in for Google Mobile Ads: a banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Width and height are not kept.
     */
    public AdSize(int width, int height) {
    }
}
