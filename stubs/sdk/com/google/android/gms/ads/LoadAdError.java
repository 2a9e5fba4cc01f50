// Stand-in for Google Mobile Ads: the error every load reports (no fill).
package com.google.android.gms.ads;

public class LoadAdError {
}
