// Stand-in for the fused location provider (a device): answers only the fix the run set through setLocation, none by default.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    private static Location fix;

    public static void setLocation(Location location) {
        fix = location;
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(fix);
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        final Location location = fix;
        if (location != null) {
            // One update is posted once; the real client keeps delivering updates at the request's
            // interval until removeLocationUpdates is called.
            new Handler(looper).post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
    }
}
