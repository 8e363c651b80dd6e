/*
 * Answers each query with a new in-memory MatrixCursor: the first selection argument is
 * URL-encoded, sent to the Places service through downloadUrl, and the JSON answer is copied into
 * rows. Text search reuses NearbyPlacesParser, so its rows hold the same strings as Place. Nothing
 * is kept between queries and every write operation does nothing.
 */
package com.mivirix.placesnearby;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

/**
 * Answers MapActivity's searches from the Places service: searchUri (text search) and detailsUri
 * (details of a suggested place) give rows of title, latitude and longitude; the search
 * suggestion query gives autocomplete predictions carrying the place id.
 */
public class PlaceProvider extends ContentProvider {

    public static final String AUTHORITY = "com.mivirix.placesnearby.PlaceProvider";
    public static final Uri searchUri = Uri.parse("content://" + AUTHORITY + "/search");
    /**
     * Both URIs share AUTHORITY; query only compares against searchUri, so detailsUri reaches the
     * details branch by falling through.
     */
    public static final Uri detailsUri = Uri.parse("content://" + AUTHORITY + "/details");

    /**
     * GETs a Places service path such as "details/json?placeid=ID" with the API key and returns
     * the body.
     */
    static String downloadUrl(String path) throws Exception {
        // The key is joined with "&", so the path must already carry a query string, as every
        // caller's does.
        URL url = new URL("https://maps.googleapis.com/maps/api/place/" + path + "&key=" + "YOUR_API_KEY");
        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
        // Both timeouts are 120000 ms, two minutes each.
        con.setReadTimeout(120000);
        con.setConnectTimeout(120000);
        try (InputStream is = con.getInputStream()) {
            // The \A delimiter makes the whole body one token; an empty body makes next throw, and
            // query turns that into an empty cursor.
            return new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] placeColumns = {"description", "lat", "lng"};
        MatrixCursor cursor;
        try {
            // Only selectionArgs[0] is read; a null or empty array throws here and lands in the
            // catch.
            String query = URLEncoder.encode(selectionArgs[0], "UTF-8");
            // The search framework's suggestion URI ends in SUGGEST_URI_PATH_QUERY, which routes
            // the text to autocomplete.
            if (SearchManager.SUGGEST_URI_PATH_QUERY.equals(uri.getLastPathSegment())) {
                cursor = new MatrixCursor(new String[] {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA});
                JSONArray predictions = new JSONObject(downloadUrl("autocomplete/json?input=" + query)).optJSONArray("predictions");
                for (int i = 0; predictions != null && i < predictions.length(); i++) {
                    JSONObject prediction = predictions.getJSONObject(i);
                    // The row index doubles as _ID, and the place id goes into the intent extra
                    // data column so a picked suggestion carries it.
                    cursor.addRow(new Object[] {i, prediction.getString("description"), prediction.getString("place_id")});
                }
            } else if (searchUri.equals(uri)) {
                cursor = new MatrixCursor(placeColumns);
                for (Place place : new NearbyPlacesParser().parsePlaces(downloadUrl("textsearch/json?query=" + query))) {
                    cursor.addRow(new Object[] {place.getName(), place.getLatitude(), place.getLongitude()});
                }
            } else {
                cursor = new MatrixCursor(placeColumns);
                // An answer without a result object, such as for an unknown id, gives an empty
                // cursor rather than an error.
                JSONObject result = new JSONObject(downloadUrl("details/json?placeid=" + query)).optJSONObject("result");
                if (result != null) {
                    JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                    cursor.addRow(new Object[] {result.getString("name"), location.getString("lat"), location.getString("lng")});
                }
            }
        } catch (Exception e) {
            // A failed request plots nothing.
            e.printStackTrace();
            // Every failure, including bad JSON and network errors, yields an empty cursor with
            // the place columns, never null.
            cursor = new MatrixCursor(placeColumns);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
