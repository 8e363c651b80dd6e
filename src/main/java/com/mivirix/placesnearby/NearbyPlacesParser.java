/*
 * Turns a Places search JSON body into Place objects, one for each entry of its results array.
 */
package com.mivirix.placesnearby;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "results" of a Places search answer; ZERO_RESULTS gives an empty list.
 */
public class NearbyPlacesParser {

    public ArrayList<Place> parsePlaces(String data) throws JSONException {
        ArrayList<Place> places = new ArrayList<>();
        JSONArray results = new JSONObject(data).optJSONArray("results");
        // A missing results array leaves results null and the list empty, missing ids, names or
        // coordinates throw JSONException, and a missing vicinity becomes an empty string.
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            places.add(new Place(result.getString("place_id"), result.getString("name"),
                    result.optString("vicinity"), location.getString("lat"), location.getString("lng")));
        }
        return places;
    }
}
