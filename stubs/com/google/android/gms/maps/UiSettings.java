// Stand-in for Google Play services' Maps UiSettings: it only keeps the zoom controls flag.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControlsEnabled;

    /** Sets the zoom controls flag. */
    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
