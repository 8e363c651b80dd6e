/*
 * Shows nearby places of one type as a list and opens a detail screen for the tapped place.
 * onCreate reads the type from the intent and starts PlacesTask. PlacesTask builds a search
 * request from the latitude and longitude stored as strings in the profile_pref preferences, then
 * reads and parses the JSON reply off the main thread. A loading dialog stays up meanwhile. Once
 * the list is filled, a ready interstitial is shown; otherwise the dialog is closed directly or
 * after a short polling wait. The paused and adFailed flags are shared by the lifecycle callbacks,
 * the ad listener and that polling.
 */
package com.mivirix.placesnearby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class PlacesDisplay extends AppCompatActivity implements
        InterstitialAdListener{

    private ActionBar actionBar;
    /**
     * Filled on the background thread by PlacesTask and read by the click listener; it stays null
     * if the request or parsing failed.
     */
    ArrayList<Place> places;
    private ListView listView;
    PlacesAdapter adapter;
    public NearbyPlacesParser parser;
    SharedPreferences preferences;
    Typeface typeface;
    private InterstitialAd interstitialAd;
    PlacesTask placesTask;
    /**
     * Place type sent as the types parameter; it stays empty when the intent has no extras.
     */
    private String placeType = "";
    private LoadingDialog pd;
    /**
     * Count of detail screens opened from this list, passed to each one as the incre extra.
     */
    int incre=0;
    /**
     * True between onPause and onResume; checked before showing the ad so it is not shown while
     * the activity is in the background.
     */
    boolean paused =false;
    String pref = "";
    /**
     * Stores each location update under the lat and lng keys as decimal strings, the same keys
     * PlacesTask parses with Double.parseDouble.
     */
    LocationTracker.LocationCallback locationCallback = new LocationTracker.LocationCallback() {
        @Override
        public void onLocationUpdate(Location location) {
            preferences.edit().putString("lat", Double.toString(location.getLatitude())).commit();
            preferences.edit().putString("lng", Double.toString(location.getLongitude())).commit();
        }
    };

    /**
     * Creates the interstitial and starts loading it with this activity as listener, so onError
     * and onInterstitialDismissed below receive its events.
     */
    private void loadInterstitial(){
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {
        // Once set, the next dismiss check closes the loading dialog instead of waiting for the
        // ad.
        adFailed =true;
    }

    boolean adFailed =false;

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The loading dialog stays open behind the ad and is closed here when the user dismisses
        // the ad.
        try {
            if (pd != null) pd.dismiss();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused =true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused =false;
    }

    @Override
    protected void onDestroy() {
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayplaces);
        if (getIntent().hasExtra("index")) {
            if (getIntent().getExtras().getInt("index") % 2 == 0) {
            }
        }
        typeface =Typeface.createFromAsset(getAssets(),"Sansation_Regular.ttf");
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#359c5e")));
        SpannableString titleString=new SpannableString("Details");
        titleString.setSpan(new ActionbarCus("",typeface),0,titleString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loadInterstitial();
        actionBar.setTitle(titleString);
        actionBar.setDisplayHomeAsUpEnabled(true);
        listView = (ListView)findViewById(R.id.listview);
        // When offline only a toast appears; no click listener, preferences or request are set up,
        // so the list stays empty.
        if (!NetworkUtil.isOnline(PlacesDisplay.this)) {
            Toast.makeText(PlacesDisplay.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                       @Override
                       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                           String placeId = places.get(position).getPlaceId();
                           String latitude = places.get(position).getLatitude();
                           String longitude = places.get(position).getLongitude();
                           Intent i = new Intent(PlacesDisplay.this, PlacesDetail.class);
                           i.putExtra("cname", placeId);
                           i.putExtra("latsmm", latitude);
                           i.putExtra("lngsmm", longitude);
                           // The count sent is the value before this click: 0 for the first tap, 1
                           // for the second.
                           i.putExtra("incre",incre);
                           startActivity(i);
                           overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                           incre++;
                       }
                   });
            // This is the same "profile_pref" file that PlacesTask reads.
            preferences = PlacesDisplay.this.getSharedPreferences("profile_pref", MODE_PRIVATE);
            Bundle extra = getIntent().getExtras();
            // Without extras placeType keeps its empty default.
            if (extra != null) {
                try {
                    placeType = extra.getString("cname");
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            // A new task object is needed each time, because an AsyncTask instance can be executed
            // only once.
            placesTask = new PlacesTask();
            placesTask.execute();
        }
    }

    /**
     * Runs the search in doInBackground, then fills the list and handles the ad and the loading
     * dialog in onPostExecute on the main thread; poll counts the delayed dismiss checks.
     */
    public class PlacesTask extends AsyncTask<Void, Void, Void> {

        HttpsURLConnection con = null;
        InputStream is = null;
        int poll =0;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                    preferences = PlacesDisplay.this.getSharedPreferences("profile_pref", MODE_PRIVATE);
                    // Defaults to -1 for each coordinate when none has been saved; a stored value
                    // that is not a number throws and ends the request in the catch below.
                    double lt = Double.parseDouble(preferences.getString("lat","-1"));
                    double lg = Double.parseDouble(preferences.getString("lng","-1"));
                    // For lat 12.5 and lng 77.25 the query begins location=12.5,77.25&radius=1500,
                    // a radius in metres around that point.
                    String placeSearchURL = "https://maps.googleapis.com/maps/api/place/search/json?" +
                            "location=" + Double.toString(lt) + "," + Double.toString(lg) +
                            "&radius=1500&types=" + placeType +
                            "&key=" + "YOUR_API_KEY";
                    URL url = new URL(placeSearchURL);
                    con = (HttpsURLConnection) url.openConnection();
                    // Both timeouts are 120000 ms, two minutes each.
                    con.setReadTimeout(120000);
                    con.setConnectTimeout(120000);
                if (con != null) {
                    is = con.getInputStream();
                    String data = readStream(is);
                    parser = new NearbyPlacesParser();
                    places = parser.parsePlaces(data);
                }
            }catch (Exception e){
                // Any failure leaves places unchanged, so showPlaces shows the no-details toast
                // when it was still null.
                e.printStackTrace();
            }
            return null;
        }

        protected void showPlaces(Void result){
            if (places != null && places.size() > 0) {
                adapter = new PlacesAdapter(PlacesDisplay.this, 0, places);
                listView.setAdapter(adapter);
            } else {
                Toast.makeText(PlacesDisplay.this, "Sorry no details found", Toast.LENGTH_SHORT).show();
            }
            // A ready ad is shown at once unless the activity is paused, in which case the dialog
            // is closed now; otherwise the wait moves to scheduleDismissCheck.
            if(interstitialAd!=null && interstitialAd.isAdLoaded() && !adFailed) {
                if (!paused) interstitialAd.show();
                else {
                    try {
                        if (pd != null) pd.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            else{
                scheduleDismissCheck();
            }
        }

        /**
         * Joins the lines with no separator, so line breaks are dropped. Closing the reader in
         * finally also closes the connection's stream. On a read error it returns what was read so
         * far.
         */
        private String readStream(InputStream is) {
            StringBuilder sb = new StringBuilder();
            String line = null;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so showPlaces may change the list view and the Handler
            // created there uses the main looper.
            showPlaces(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Shown before the request starts; it is closed later by onInterstitialDismissed,
                // by showPlaces or by the polling in scheduleDismissCheck.
                pd = LoadingDialog.showLoading(PlacesDisplay.this, "Loading...", true, false, null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Polls every 2 seconds for the ad; gives up and dismisses the dialog after 3 tries
        void scheduleDismissCheck(){
            // Runs fall at about 2, 4 and 6 seconds. An ad error or a loaded ad is checked before
            // the count, so on the third run (poll 3) the dialog closes only if neither has
            // happened.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    poll++;
                    if (adFailed){
                        try {
                            if (pd != null)
                                pd.dismiss();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    else if(interstitialAd!=null && interstitialAd.isAdLoaded() && !adFailed) {
                        if(!paused) interstitialAd.show();
                        else {
                            try {
                                if (pd != null) pd.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    else if (poll==3){
                        try {
                            if (pd != null) pd.dismiss();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    else{
                        scheduleDismissCheck();
                    }
                }
            },2000);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up finishes this screen with the slide from the left, the reverse of the
                // animation used when a detail screen opens.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition takes effect only when called right after the finish that
        // super performs.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
