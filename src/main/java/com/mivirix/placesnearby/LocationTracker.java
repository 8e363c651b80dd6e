/*
 * Declares only a callback type for receiving location updates.
 */
package com.mivirix.placesnearby;

import android.location.Location;

public class LocationTracker {

    public interface LocationCallback {
        void onLocationUpdate(Location location);
    }
}
