package ru.fenrivex.physical.ui.utils;

import android.location.Location;
import android.location.LocationManager;

public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * The newest last known location among the enabled providers whose accuracy is known and
     * within maxAccuracy metres, or null when there is none. Needs a location permission.
     */
    @SuppressWarnings("MissingPermission")
    public static Location lastKnownLocation(LocationManager locationManager, float maxAccuracy) {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null || !location.hasAccuracy() || location.getAccuracy() > maxAccuracy) {
                continue;
            }
            if (best == null || location.getTime() > best.getTime()) {
                best = location;
            }
        }
        return best;
    }
}
