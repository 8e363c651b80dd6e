/*
 * Robolectric tests that drive the app's activities and PlaceProvider end to end against the
 * PlacesService started before each test. Helpers advance the main looper: waitFor polls a
 * condition, next launches the activity that another one requested, settle finishes drawer slides,
 * and offline clears the active network. The tests follow the user's path through splash and
 * consent, the map with its location, search and drawer, then the category list, nearby places and
 * details. They assert on started intents, toasts, markers and stored preferences.
 */
package com.mivirix.placesnearby;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.internal.ll;
import com.google.android.gms.internal.sd;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import places.PlacesService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The Robolectric application, used to reach system services and shared preferences.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        // Started before each test; the names, coordinates and counts asserted below are the
        // answers the tests expect from it.
        PlacesService.start();
        app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // Both location permissions are granted up front, since LocationFinder registers for
        // updates without checking them.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Runs the main looper until the condition holds, letting background tasks and delays pass. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each advancing the looper clock 100 ms and sleeping 20 ms of real
        // time for background threads, which gives about 30 s of looper time before the final
        // assert fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the activity the given one asked for, as the host would, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Waits for a request to appear, then pops it so that a later call sees the following one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the full lifecycle up to resumed with the same intent, so its extras reach
        // the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    void offline() {
        // A null active network is what NetworkUtil reads as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    static GoogleMap map(MapActivity activity) throws InterruptedException {
        // Waits until googleMap is set before fetching the fragment's map, whose markers and
        // camera the tests read.
        waitFor(() -> activity.googleMap != null);
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void splashOpensConsentOnFirstRunAndMapOnceVerified() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // On first run nothing starts at once; the consent screen only comes later.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        PrivacyPolicy consent = next(splash, PrivacyPolicy.class);
        assertTrue(splash.isFinishing());
        consent.findViewById(R.id.savelist).performClick();
        // Clicking savelist must store verified before MapActivity opens.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("verified", false));
        next(consent, MapActivity.class);
        // A second splash, with verified already stored, goes straight to the map.
        next(Robolectric.buildActivity(SplashScreen.class).setup().get(), MapActivity.class);
    }

    @Test
    public void splashOfflineShowsToastAndStays() throws Exception {
        offline();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // Sleeps 2.2 s and then runs the pending looper tasks, so a delayed start would show up in
        // the asserts below.
        Thread.sleep(2200);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void splashNameIsDrawnInItsAttributeFont() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView name = splash.findViewById(R.id.splash_name);
        // Checks that the splash name was given the bold Sansation font.
        assertEquals("Sansation_Bold.ttf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void consentLinkOpensPolicy() {
        PrivacyPolicy consent = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        android.widget.TextView text = consent.findViewById(R.id.policytxt);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        // Clicks the first link in the consent text; the intent it starts must resolve to the
        // Policy activity.
        links[0].onClick(text);
        Intent intent = shadowOf(consent).getNextStartedActivity();
        assertEquals(Policy.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void policyShowsItsSections() throws Exception {
        Policy policy = Robolectric.buildActivity(Policy.class).setup().get();
        // The test waits until the first section has text before checking any of them.
        waitFor(() -> policy.info1View.getText().length() > 0);
        assertTrue(policy.contentView.getText().toString().startsWith("Places Nearby finds places"));
        // trim drops surrounding blank lines before six lines of info1 are counted.
        assertEquals(6, policy.info1View.getText().toString().trim().split("\n").length);
        // The second line of contact1 must be the feedback address.
        assertEquals("feedback@mail.example", policy.contact1View.getText().toString().trim().split("\n")[1]);
        assertEquals("Sansation_Bold.ttf", shadowOf(policy.infoView.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void mapMarksTheUsersLocation() throws Exception {
        GoogleMap map = map(Robolectric.buildActivity(MapActivity.class).setup().get());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(17.385);
        fix.setLongitude(78.4867);
        // A gps fix at 17.385, 78.4867 should produce one marker, centre the camera there and
        // store the longitude as text.
        shadowOf(locationManager()).simulateLocation(fix);
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals("Your Location", map.getMarkers().get(0).getTitle());
        assertEquals(17.385, map.getCameraTarget().latitude, 1e-9);
        assertEquals("78.4867", app.getSharedPreferences("profile_pref", 0).getString("lng", null));
    }

    @Test
    public void mapWithLocationServicesOffAsksToEnableThem() throws Exception {
        // Both providers are disabled so the map asks the user to turn location services on.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        map(controller.get());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("oops!! location Services Not Active", shadowOf(dialog).getTitle().toString());
        // Accepting opens location settings for a result, and a RESULT_OK reply must finish this
        // map and start a fresh MapActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.getAction());
        shadowOf(controller.get()).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(controller.get().isFinishing());
        assertEquals(MapActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // A second map, declined this time, must still leave exactly one location listener
        // registered.
        MapActivity other = Robolectric.buildActivity(MapActivity.class).setup().get();
        map(other);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());
    }

    @Test
    public void mapOfflineShowsTheToastAndContinueWorksOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network is kept so it can be restored after the offline part.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        offline();
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        map(activity);
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // While offline, no location updates are requested.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        activity.findViewById(R.id.continueb).performClick();
        // Continue does nothing while offline and opens the categories once the network is back.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.continueb).performClick();
        next(activity, MainActivity.class);
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames that would step it. */
    static void settle(DrawerLayout drawer) {
        // Forty steps of 50 ms give the drawer 2 s of looper time, with its scroll computed at
        // each step.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void drawerItemsStartTheirIntentsAndBackClosesTheDrawer() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        android.view.Menu menu = ((android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.rate, R.id.more, R.id.share, R.id.feedback, R.id.privacy};
        // Expected values line up with items by index: store links as data strings, the share MIME
        // type, the first mail recipient and the policy class name.
        String[] expected = {"market://details?id=com.example.placesnearby", "market://search?q=pub:ExampleStudio",
                "text/plain", "feedback@mail.example", Policy.class.getName()};
        for (int i = 0; i < items.length; i++) {
            // The drawer opens without animation so that each item starts from a fully open
            // drawer.
            drawer.openDrawer(Gravity.START, false);
            menu.performIdentifierAction(items[i], 0);
            settle(drawer);
            // Every item must close the drawer as well as start its intent.
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Share and feedback arrive wrapped in a chooser; the inner intent has either an EMAIL
            // extra, whose first entry is checked, or only a MIME type.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                String[] mail = chosen.getStringArrayExtra(Intent.EXTRA_EMAIL);
                assertEquals(expected[i], mail != null ? mail[0] : chosen.getType());
            } else {
                // Explicit intents are matched by class name and store links by their data string.
                assertEquals(expected[i], intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
            }
        }
        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back only closes it; a second back finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueShowsTheAdOnceThenOpensTheCategories() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        map(activity);
        activity.findViewById(R.id.continueb).performClick();
        // The first continue passes show=true to MainActivity, and the second passes no show extra
        // at all.
        assertTrue(next(activity, MainActivity.class).getIntent().getBooleanExtra("show", false));
        activity.findViewById(R.id.continueb).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("show"));
    }

    @Test
    public void typedSearchPlotsMatchesAndStoresTheLastOne() throws Exception {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        GoogleMap map = map(controller.get());
        // newIntent hands the search to the already running activity through onNewIntent.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "bank"));
        // A "bank" search should plot three markers, centre the camera on the last one and store
        // its latitude 17.4399.
        waitFor(() -> map.getMarkers().size() == 3);
        assertEquals("Secunderabad Trust Bank", map.getMarkers().get(2).getTitle());
        assertEquals(17.4399, map.getCameraTarget().latitude, 1e-9);
        assertEquals("17.4399", app.getSharedPreferences("profile_pref", 0).getString("lat", null));

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nowhere at all"));
        // A search with no matches clears the markers but keeps the latitude stored by the
        // previous search.
        waitFor(() -> map.getMarkers().isEmpty());
        assertEquals("17.4399", app.getSharedPreferences("profile_pref", 0).getString("lat", null));
    }

    @Test
    public void chosenSuggestionIsPlotted() throws Exception {
        // Queries the suggestion URI directly; the provider reads only the first selection
        // argument, "charm".
        Cursor suggestions = app.getContentResolver().query(Uri.parse("content://" + PlaceProvider.AUTHORITY + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY), null, " ?", new String[] {"charm"}, null);
        assertTrue(suggestions.moveToFirst());
        // Column 1 is the suggestion text and column 2 the place id, which a picked suggestion
        // carries as EXTRA_DATA_KEY.
        assertEquals("Charminar Cafe, Pathergatti, Hyderabad", suggestions.getString(1));
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        GoogleMap map = map(controller.get());
        // Choosing a suggestion arrives as ACTION_VIEW with the place id, and the map should plot
        // that place's details.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra(SearchManager.EXTRA_DATA_KEY, suggestions.getString(2)));
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals("Charminar Cafe", map.getMarkers().get(0).getTitle());
        assertEquals(78.4881, map.getMarkers().get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void categoryListShowsAllCategoriesAndOpensTheTappedOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.places_list);
        // There are 93 categories, and position 92, the last, is Zoo with its drawable.
        assertEquals(93, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(92, null, list);
        assertEquals("Zoo", ((android.widget.TextView) row.findViewById(R.id.txt)).getText().toString());
        assertEquals(R.drawable.zoo, shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        // Tapping position 1 must send the category type "bank" as cname.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("bank", intent.getStringExtra("cname"));
    }

    PlacesDisplay placesOf(String type) {
        // commit writes synchronously, so the activity created next reads these coordinates.
        app.getSharedPreferences("profile_pref", 0).edit().putString("lat", "17.385").putString("lng", "78.4867").commit();
        return Robolectric.buildActivity(PlacesDisplay.class, new Intent().putExtra("cname", type)).setup().get();
    }

    @Test
    public void placesListShowsNearbyPlacesOfTheTypeAndOpensDetails() throws Exception {
        PlacesDisplay activity = placesOf("bank");
        ListView list = activity.findViewById(R.id.listview);
        // Waits until the adapter is attached before counting the two banks.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Deccan Savings Bank", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("Abids Road, Hyderabad", ((android.widget.TextView) row.findViewById(R.id.vicinity)).getText().toString());
        // The loading dialog must be gone before a row is tapped.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The tapped row passes its place id as cname and its latitude as latsmm to the next
        // screen.
        assertEquals("pl02", intent.getStringExtra("cname"));
        assertEquals("17.3893", intent.getStringExtra("latsmm"));
        activity.onBackPressed();
        // Back must set slide_in_left as the entering animation.
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void placesListWithNothingNearOrOfflineShowsItsToast() throws Exception {
        placesOf("zoo");
        // A type with no nearby places ends in the no-details toast.
        waitFor(() -> "Sorry no details found".equals(ShadowToast.getTextOfLatestToast()));
        offline();
        PlacesDisplay activity = placesOf("bank");
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, the toast shows at once and no places task is ever created.
        assertNull(activity.placesTask);
    }

    @Test
    public void detailsShowTheTappedPlaceOrTheToastForAnUnknownOne() throws Exception {
        PlacesDetail detail = Robolectric.buildActivity(PlacesDetail.class, new Intent().putExtra("cname", "pl06")).setup().get();
        // pl06 is expected to fill in the name, the phone and a rating of 4, while the unknown
        // pl99 must end in the toast.
        waitFor(() -> detail.nameView.getText().length() > 0);
        assertEquals("Golconda City Hospital", detail.nameView.getText().toString());
        assertEquals("+91 40 0000 0006", detail.phoneView.getText().toString());
        assertEquals("Rating: 4", detail.ratingView.getText().toString());
        Robolectric.buildActivity(PlacesDetail.class, new Intent().putExtra("cname", "pl99")).setup();
        waitFor(() -> "Sorry no details found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void llGivesAResultHoldingNull() {
        // Calls a on a new ll with an empty ApplicationInfo and expects an sd whose get returns
        // null.
        Object result = new ll().a(new ApplicationInfo());
        assertTrue(result instanceof sd);
        assertNull(((sd<?>) result).get());
    }
}
