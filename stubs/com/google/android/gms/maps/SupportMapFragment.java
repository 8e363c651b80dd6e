// Stand-in for Google Play services' Maps SupportMapFragment: no renderer, it shows the map's state as text.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private TextView text;

    public SupportMapFragment() {
        map.onChange = this::refresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        refresh();
        return text;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
    }

    /** Hands the map to the callback on the main thread once this fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() == null) {
            pending.add(callback);
        } else {
            deliver(callback);
        }
    }

    /**
     * Never null here, since the map is made with the fragment; the Maps SDK's getMap could return
     * null before the map was ready.
     */
    public GoogleMap getMap() {
        return map;
    }

    private void deliver(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }

    /** First line the camera, then one line per marker. */
    private void refresh() {
        if (text == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("Camera: " + map.getCameraTarget() + " zoom " + map.getZoom());
        for (Marker marker : map.getMarkers()) {
            sb.append('\n').append(marker.getTitle()).append(" at ").append(marker.getPosition());
        }
        text.setText(sb);
    }
}
