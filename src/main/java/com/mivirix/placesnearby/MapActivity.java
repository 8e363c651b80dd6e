/*
 * Drives the map screen. It finds the user, marks and zooms to that spot, and saves the
 * coordinates as strings under "lat" and "lng" in the "profile_pref" preferences; plotted search
 * results later overwrite them. onCreate builds the toolbar, drawer titles and interstitial, then
 * requests the map only if Play services check out. onMapReady stores the map, wires the continue
 * button, starts locating, and processes the launching intent, so every map use depends on it
 * having run first. Search and suggestion intents restart loader 0 or 1 on PlaceProvider, and each
 * loaded cursor becomes a set of markers. The continue button shows a loaded interstitial until
 * one is dismissed; otherwise it opens the category list directly.
 */
package com.mivirix.placesnearby;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity
  extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener, LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, InterstitialAdListener, OnMapReadyCallback
{
  Button continueButton;
  int coarsePermission;
  double latitude;
  /**
   * Cleared when an interstitial is dismissed, so later continue taps skip the ad and go straight
   * to the category list.
   */
  boolean canShowAd = true;
  LocationFinder.LocationCallback locationCallback = new LocationFinder.LocationCallback()
  {
    // Holds the latest fix so the posted runnable can read it after onLocationFound returns.
    Location location;
    
    @Override
    public void onLocationFound(Location foundLocation)
    {
      this.location = foundLocation;
      // Map and preference work is posted through runOnUiThread. If the callback already runs on
      // the UI thread, the work runs at once.
      MapActivity.this.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          if (location != null)
          {
            MapActivity.this.prefs.edit().putString("lat", Double.toString(location.getLatitude())).commit();
            MapActivity.this.prefs.edit().putString("lng", Double.toString(location.getLongitude())).commit();
            if (MapActivity.this.checkPlayServices())
            {
              // Reads back the values committed just above, so the "-1" defaults are not reached
              // here.
              MapActivity.this.latitude = Double.parseDouble(MapActivity.this.prefs.getString("lat", "-1"));
              MapActivity.this.longitude = Double.parseDouble(MapActivity.this.prefs.getString("lng", "-1"));
              LatLng latLng = new LatLng(MapActivity.this.latitude, MapActivity.this.longitude);
              // googleMap is set by then, because locating only starts from onMapReady.
              MapActivity.this.googleMap.addMarker(new MarkerOptions().position(latLng)).setTitle("Your Location");
              MapActivity.this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0F));
              // Jumps in to zoom 17, then animates back out to zoom 13 over 2500 ms.
              MapActivity.this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(13.0F), 2500, null);
            }
          }
        }
      });
    }
  };
  double longitude;
  Toolbar toolbar;
  AppBarLayout appBar;
  SharedPreferences prefs;
  int finePermission;
  GoogleMap googleMap;

  private ActionBar actionBar;

  TelephonyManager telephonyManager;
  Typeface typeface;

  String queryText = "";

  private SearchView searchView;

  private InterstitialAd interstitialAd;

  private void setupInterstitialAd()
  {
    // Loading starts at once, and this activity is the listener, so a dismissal drives the
    // navigation in onInterstitialDismissed.
    this.interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
    this.interstitialAd.setAdListener(this);
    this.interstitialAd.loadAd();
  }

  @Override
  public void onInterstitialDisplayed(Ad ad) {}

  @Override
  public void onError(Ad ad, AdError adError) {}

  @Override
  public void onInterstitialDismissed(Ad ad)
  {
    // After the ad closes, the category list opens with "show" set to true, and no further ad is
    // offered from this screen.
    Intent intent = new Intent(this, MainActivity.class);
    this.canShowAd = false;
    intent.putExtra("show", true);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  @Override
  public void onAdClicked(Ad ad) {}

  @Override
  public void onAdLoaded(Ad ad) {}

  @Override
  public void onLoadFinished(Loader loader, Object data)
  {
    // The raw loader callback casts the data to Cursor; both loaders built in onCreateLoader
    // produce cursors.
    onCursorLoaded(loader, (Cursor) data);
  }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // shut.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

  
  public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor)
  {
    // Markers are drawn only while Play services are usable. Otherwise checkPlayServices has
    // already shown its dialog or finished the activity.
    if (checkPlayServices()) {
      plotPlaces(cursor);
    }
  }



@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
  // Returning from the location settings screen restarts this activity.
  if (requestCode == 1234)
  {
    // Reusing the current intent gives the restarted activity the same action and extras.
    Intent intent = getIntent();

    overridePendingTransition(0, 0);
    // With the zero transitions around finish and start, the restart shows no animation.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // The first zero transition suppresses the exit animation; the second suppresses the entry of
    // the new instance.
    finish();

    overridePendingTransition(0, 0);
    startActivity(intent);
  }
}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The search box is the action view of the action_search menu item.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        // search_src_text is the editable field inside SearchView, recolored so it shows on the
        // toolbar.
        android.widget.TextView searchText = (android.widget.TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.WHITE);
        searchText.setHintTextColor(Color.WHITE);
        searchText.setTextSize(16);

        searchView.setQueryHint("Type your Custom Location");
        // Uses the searchable configuration registered for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

@Override
protected void onCreate(Bundle bundle)
{
  super.onCreate(bundle);
  setContentView(R.layout.activity_home);
  this.appBar = ((AppBarLayout)findViewById(R.id.appBar));
  this.toolbar = ((Toolbar)findViewById(R.id.toolbar));
  setSupportActionBar(this.toolbar);
  this.coarsePermission = checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
  this.finePermission = checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
  this.telephonyManager = ((TelephonyManager)getSystemService("phone"));
  this.typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
  this.actionBar = getSupportActionBar();
  SpannableString title = new SpannableString("Your Location");
  title.setSpan(new ActionbarCus("", this.typeface), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  this.actionBar.setTitle(title);
  setupInterstitialAd();
  // Must be set before any location callback or plotPlaces writes to prefs. Both paths only start
  // after the map is ready.
  this.prefs = getSharedPreferences("profile_pref", MODE_PRIVATE);
  DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
  ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
  drawer.addDrawerListener(drawerToggle);
  // Syncs the hamburger icon with the drawer's current open or closed state.
  drawerToggle.syncState();
  NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
  navigationView.setNavigationItemSelectedListener(this);
  Menu menu = navigationView.getMenu();
  // Every navigation drawer title is rewrapped with the same font span used for the action bar.
  for (int i = 0; i < menu.size(); i++)
  {
    MenuItem item = menu.getItem(i);
    SpannableString spannableString = new SpannableString(item.getTitle());
    spannableString.setSpan(new ActionbarCus("", this.typeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    item.setTitle(spannableString);
  }
  try
  {
    // Without Play services the map is never requested, so onMapReady never runs and googleMap
    // stays null. If the check itself throws, the trace is printed and the map is still requested.
    if (!checkPlayServices()) {
      return;
    }
  }
  catch (Exception e)
  {
    e.printStackTrace();
  }
  ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);



}

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this newer intent, and the intent is then
    // handled immediately.
    setIntent(intent);
    handleIntent(intent);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onDestroy()
  {
    // The interstitial is released before the superclass tears the activity down.
    this.interstitialAd.destroy();
    super.onDestroy();
  }

  /**
   * Returns true only for status 0. Otherwise, depending on isUserResolvableError(resultCode), it either shows the
   * dialog built with request code 123, whose cancel shows a toast, or finishes the activity. Each
   * caller can trigger this again.
   */
  private boolean checkPlayServices()
  {
    int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
    if (resultCode != 0)
    {
      if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
        GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, 123, new DialogInterface.OnCancelListener()
        {
          @Override
          public void onCancel(DialogInterface dialog)
          {
            Toast.makeText(MapActivity.this, "Missing Google Play services", Toast.LENGTH_SHORT).show();
          }
        }).show();
      } else {
        finish();
      }
      return false;
    }
    return true;
  }
  
  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args)
  {
    if (id == 0) {
      // Loader 0 queries PlaceProvider.searchUri and loader 1 queries detailsUri, each with the
      // "query" string as the only selection argument. args must carry that key, and any other id
      // yields no loader.
      return new CursorLoader(getBaseContext(), PlaceProvider.searchUri, null, null, new String[] { args.getString("query") }, null);
    }
    if (id == 1) {
      return new CursorLoader(getBaseContext(), PlaceProvider.detailsUri, null, null, new String[] { args.getString("query") }, null);
    }
    return null;
  }
  
  private void handleIntent(Intent intent)
  {
    // A typed search arrives under the "query" extra (SearchManager.QUERY). A chosen suggestion
    // arrives as VIEW with the "intent_extra_data_key" extra (SearchManager.EXTRA_DATA_KEY). Other
    // actions, such as a plain launch, are ignored.
    if ("android.intent.action.SEARCH".equals(intent.getAction()))
    {
      searchPlaces(intent.getStringExtra("query"));
      return;
    }
    if ("android.intent.action.VIEW".equals(intent.getAction()))
    {
      loadPlacesByQuery(intent.getStringExtra("intent_extra_data_key"));
      return;
    }
  }
  
  private void loadPlacesByQuery(String query)
  {
    Bundle bundle = new Bundle();
    bundle.putString("query", query);
    // restartLoader drops any earlier loader with id 1, so each new suggestion triggers a fresh
    // query.
    getSupportLoaderManager().restartLoader(1, bundle, this);
  }
  
  private void searchPlaces(String query)
  {
    Bundle bundle = new Bundle();
    bundle.putString("query", query);
    // Id 0 selects the free-text search query in onCreateLoader.
    getSupportLoaderManager().restartLoader(0, bundle, this);
  }
  
  private void plotPlaces(Cursor cursor)
  {
    try
    {
      if (this.searchView != null) {
        // Drops focus from the search box once results arrive.
        this.searchView.clearFocus();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    LatLng latLng = null;
    // Removes every marker, including the "Your Location" one, before the results are drawn.
    this.googleMap.clear();
    // A loader hands the same cursor over again when the activity returns, so it is rewound first.
    cursor.moveToPosition(-1);
    while (cursor.moveToNext())
    {
      MarkerOptions options = new MarkerOptions();
      // Columns are read as 0 = title, 1 = latitude and 2 = longitude, all as strings. A value
      // that is not numeric makes parseDouble throw.
      latLng = new LatLng(Double.parseDouble(cursor.getString(1)), Double.parseDouble(cursor.getString(2)));
      options.position(latLng);
      options.title(cursor.getString(0));
      this.googleMap.addMarker(options);
    }
    // latLng ends as the last row's position, so the camera pans to the last result. An empty
    // cursor leaves the camera and the saved coordinates untouched.
    if (latLng != null)
    {
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
      this.googleMap.animateCamera(cameraUpdate);
      this.prefs = getSharedPreferences("profile_pref", MODE_PRIVATE);
      // The last result's position replaces the saved user location under the same "lat" and "lng"
      // keys.
      this.prefs.edit().putString("lat", String.valueOf(latLng.latitude)).commit();
      this.prefs.edit().putString("lng", String.valueOf(latLng.longitude)).commit();
      Log.i(getClass().getSimpleName(), "hyderabad " + String.valueOf(latLng.latitude));
      Log.i(getClass().getSimpleName(), "hyderabad " + String.valueOf(latLng.longitude));
    }
  }
  
  @Override
  public boolean onNavigationItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    // Each drawer item launches its target and closes the drawer. rate and more open store pages,
    // share and feedback open chooser dialogs, and privacy opens Policy.
    if (itemId == R.id.rate)
    {
      startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.placesnearby")));
      ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
    }
    else if (itemId == R.id.more)
    {
      ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
      startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:ExampleStudio")));
    }
    else if (itemId == R.id.share)
    {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.example.placesnearby");
      intent.putExtra("android.intent.extra.SUBJECT", "Find Local,Nearby Places");
      startActivity(Intent.createChooser(intent, "Share Local,Places Nearby"));
      ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
    }
    else if (itemId == R.id.feedback)
    {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("plain/text");
      intent.putExtra("android.intent.extra.EMAIL", new String[] { "feedback@mail.example" });
      intent.putExtra("android.intent.extra.SUBJECT", "Feedback");
      startActivity(Intent.createChooser(intent, "Choose your email client"));
      ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
    }
    else if (itemId == R.id.privacy)
    {
      startActivity(new Intent(this, Policy.class));
      ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
    }
    // Returning false keeps NavigationView from marking the tapped item as selected.
    return false;
  }
  
  @Override
  public void onMapReady(GoogleMap map)
  {
    this.googleMap = map;
    // Turns on the map's own my-location layer.
    this.googleMap.setMyLocationEnabled(true);
    this.googleMap.getUiSettings().setZoomControlsEnabled(true);
    // The continue button is wired only here, so it does nothing until the map is ready.
    this.continueButton = ((Button)findViewById(R.id.continueb));
    this.continueButton.setTypeface(this.typeface);
    this.continueButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (MapActivity.this.checkPlayServices())
        {
          if (!NetworkUtil.isNetworkAvailable(MapActivity.this))
          {
            Toast.makeText(MapActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            return;
          }
          // The ad is shown only when it has loaded and none has been dismissed yet. The early
          // return leaves navigation to onInterstitialDismissed.
          if ((MapActivity.this.interstitialAd != null) && (MapActivity.this.interstitialAd.isAdLoaded()) && (MapActivity.this.canShowAd))
          {
            MapActivity.this.interstitialAd.show();
            return;
          }
          Intent intent = new Intent(MapActivity.this, MainActivity.class);
          MapActivity.this.startActivity(intent);
          MapActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
          return;
        }
        // Shown when checkPlayServices fails, in addition to its dialog or the finish it already
        // triggered.
        Toast.makeText(MapActivity.this, "This app support only if u have googleplayservices", Toast.LENGTH_SHORT).show();
      }
    });
    // Without a network, locating and the incoming intent are skipped.
    if (!NetworkUtil.isNetworkAvailable(this))
    {
      Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
    }
    else
    {
      LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
      // Locating starts directly if either the "gps" or the "network" provider is enabled.
      // Otherwise the user is asked to open location settings.
      if ((locationManager.isProviderEnabled("gps")) || (locationManager.isProviderEnabled("network")))
      {
        new LocationFinder().startLocating(this, this.locationCallback);
      }
      else
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("oops!! location Services Not Active");
        builder.setMessage("Please enable Location Services and GPS");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            // Request code 1234 is matched in onActivityResult, which restarts the activity so
            // that the check here runs again.
            MapActivity.this.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1234);
          }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            // Dismissing still attempts to locate, even with both providers off.
            new LocationFinder().startLocating(MapActivity.this, MapActivity.this.locationCallback);
          }
        });
        Dialog dialog = builder.create();
        // Touches outside the dialog cannot close it, so one of the two buttons must be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
      }
      // Runs whether locating started or the dialog is still showing, so a search intent can plot
      // results right away.
      handleIntent(getIntent());
    }
  }

  /**
   * No cursor is held outside the callbacks, so a reset needs no cleanup.
   */
  @Override
  public void onLoaderReset(Loader loader) {}

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
