/*
 * Immutable value for one place from a search result, built once by the parser and then only read
 * through its getters.
 */
package com.mivirix.placesnearby;

public class Place {

    private final String placeId;
    private final String name;
    private final String vicinity;
    /**
     * Coordinates stay the strings read from the JSON, e.g. "17.4399", and PlaceProvider copies
     * them unparsed into its cursor rows.
     */
    private final String latitude;
    private final String longitude;

    public Place(String placeId, String name, String vicinity, String latitude, String longitude) {
        this.placeId = placeId;
        this.name = name;
        this.vicinity = vicinity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
