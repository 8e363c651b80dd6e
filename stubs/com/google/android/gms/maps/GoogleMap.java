// Stand-in for Google Play services' Maps GoogleMap: it only keeps the markers, camera and settings calls give it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private float zoom;
    private boolean myLocationEnabled;
    /** Run after every change; set by SupportMapFragment to refresh its text. */
    Runnable onChange;

    public Marker addMarker(MarkerOptions options) {
        // Options with no position are accepted here; the Maps SDK rejects them.
        Marker marker = new Marker(options, this::changed);
        markers.add(marker);
        changed();
        return marker;
    }

    public void clear() {
        markers.clear();
        changed();
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** Here the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        apply(update);
        if (callback != null) {
            // onFinish runs at once and onCancel never does; the Maps SDK calls back only when the
            // animation ends or is cut short.
            callback.onFinish();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getZoom() {
        return zoom;
    }

    private void apply(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        changed();
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
