// Stand-in for the fused location provider: its entry point.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static final Object API = new Object();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
