// Stand-in for the fused location provider: a location request.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        // The priority is dropped, whereas the real request keeps it.
        return this;
    }
}
