// Stand-in for Google Mobile Ads: the status given when initialisation completes.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
