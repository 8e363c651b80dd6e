/*
 * Registers one listener for both gps and network updates and reports the first fix that either
 * provider delivers, then stops all updates.
 */
package com.mivirix.placesnearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Asks the gps and network providers for a fix and hands the first one to the callback. A
 * disabled provider is asked too: its fix comes once the user turns it on.
 */
public class LocationFinder {

    public interface LocationCallback {
        void onLocationFound(Location location);
    }

    /**
     * Callers must already hold a location permission because the lint check is suppressed here,
     * and updates arrive on the main looper.
     */
    @SuppressLint("MissingPermission")
    public void startLocating(Context context, final LocationCallback callback) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unregistering before the callback makes the listener fire once: removeUpdates
                // drops it for both providers, so whichever provider answers first wins.
                manager.removeUpdates(this);
                callback.onLocationFound(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(String provider) {}

            @Override
            public void onProviderDisabled(String provider) {}
        };
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider)) {
                // Zero time and zero distance ask for fixes as often as possible; providers absent
                // from the device are skipped, but disabled ones are still registered.
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        }
    }
}
