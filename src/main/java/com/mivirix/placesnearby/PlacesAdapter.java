/*
 * Adapts a list of Place to list rows, reusing recycled views and filling in the name and vicinity
 * text.
 */
package com.mivirix.placesnearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A row a place: its name and vicinity.
 */
public class PlacesAdapter extends ArrayAdapter<Place> {

    public PlacesAdapter(Context context, int resource, ArrayList<Place> places) {
        super(context, resource, places);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A new row is inflated from places_row without attaching it, leaving the ListView to
            // add it; recycled rows are simply rebound to the current item.
            view = LayoutInflater.from(getContext()).inflate(R.layout.places_row, parent, false);
        }
        Place place = getItem(position);
        ((android.widget.TextView) view.findViewById(R.id.name)).setText(place.getName());
        ((android.widget.TextView) view.findViewById(R.id.vicinity)).setText(place.getVicinity());
        return view;
    }
}
