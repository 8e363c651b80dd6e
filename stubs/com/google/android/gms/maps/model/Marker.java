// Stand-in for Google Play services' Maps Marker: a titled position on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * Fixed here; the Maps Marker can be moved with setPosition.
     */
    private final LatLng position;
    private final Runnable onChange;
    private String title;

    /** Made by GoogleMap.addMarker; onChange runs when the title changes. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.position;
        this.title = options.title;
        this.onChange = onChange;
    }

    public void setTitle(String title) {
        this.title = title;
        onChange.run();
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
