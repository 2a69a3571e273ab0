// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient: hands out the fixes of
// the platform's LocationManager (Robolectric's ShadowLocationManager can feed them), or a mock location once mock mode is on.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> ACTIVE = new HashMap<>();
    private static boolean mockMode;
    private static Location mockLocation;

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known fix of the enabled providers (the mock location in mock mode); null when there is none. */
    public Task<Location> getLastLocation() {
        synchronized (ACTIVE) {
            if (mockMode) return Tasks.forResult(mockLocation);
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return Tasks.forResult(best);
    }

    /** Each fix of an enabled provider reaches the callback on the looper's thread. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        for (String provider : locationManager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), request.getMinUpdateDistanceMeters(), listener,
                    looper != null ? looper : Looper.getMainLooper());
        }
        synchronized (ACTIVE) {
            ACTIVE.put(callback, listener);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (ACTIVE) {
            listener = ACTIVE.remove(callback);
        }
        if (listener != null) locationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    public Task<Void> setMockMode(boolean isMockMode) {
        synchronized (ACTIVE) {
            mockMode = isMockMode;
            if (!isMockMode) mockLocation = null;
        }
        return Tasks.forResult(null);
    }

    /** In mock mode, the location becomes the last location and goes to every active callback. */
    public Task<Void> setMockLocation(Location location) {
        List<LocationCallback> callbacks;
        synchronized (ACTIVE) {
            if (!mockMode) return Tasks.forException(new SecurityException("Mock mode is not enabled"));
            mockLocation = location;
            callbacks = new ArrayList<>(ACTIVE.keySet());
        }
        for (LocationCallback callback : callbacks) callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        return Tasks.forResult(null);
    }
}
