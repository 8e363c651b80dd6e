/*
 * Shows a scrollable list of place categories, each with an icon, under a title drawn in the
 * bundled Sansation font. Tapping a row turns its label into a lowercase, underscore-joined key.
 * The tap then opens PlacesDisplay with that key and a running tap count, using a slide-in
 * animation. The up button and back both leave with the reverse slide.
 */
package com.mivirix.placesnearby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class MainActivity
  extends AppCompatActivity
{
  /**
   * Parallel to placeIcons: position i of each array must describe the same category, because the
   * adapter gets both arrays and the click handler indexes placeNames by row position.
   */
  String[] placeNames = { "ATM", "Bank", "Bar", "Cafe", "Convenience Store", "Department Store", "Doctor", "Fire Station", "Food", "Gas Station", "Hospital", "Movie Theater", "Health", "Pharmacy", "Police", "Restaurant", "Accounting", "Airport", "Aquarium", "Art Gallery", "Bakery", "Beauty Salon", "Bicycle Store", "Book Store", "Bowling Alley", "Bus Station", "Car Dealer", "Car Rental", "Car Repair", "Car Wash", "Casino", "Cemetery", "Church", "City Hall", "Clothing Store", "Courthouse", "Dentist", "Electrician", "Electronics Store", "Embassy", "Establishment", "Finance", "Florist", "Funeral Home", "Furniture Store", "General Contractor", "Grocery or Supermarket", "GYM", "Hair Care", "Hardware Store", "Hindu Temple", "Home Goods Store", "Insurance Agency", "Jewelry Store", "Laundry", "Lawyer", "Library", "Liquor Store", "Local Government Office", "Locksmith", "Lodging", "Meal Delivery", "Meal Takeway", "Mosque", "Movie Rental", "Movie Company", "Museum", "Night Club", "Painter", "Park", "Parking", "Pet Store", "Physiotherapist", "Place of worship", "Plumber", "Post Office", "Real Estate Agency", "Roofing Contractor", "RV Park", "School", "Shoe Store", "Shopping Mall", "SPA", "Stadium", "Storage", "Subway Station", "Synagogue", "Taxi Stand", "Train Station", "Travel Agency", "University", "Veterinary Care", "Zoo" };
  /**
   * Several categories reuse one drawable, such as cardealer for the four car entries. Reordering
   * or inserting must be done in both arrays at the same position.
   */
  Integer[] placeIcons = { R.drawable.atm, R.drawable.bank, R.drawable.bar, R.drawable.cafe, R.drawable.conviniencestore, R.drawable.departmentstore, R.drawable.doctor, R.drawable.fire, R.drawable.food, R.drawable.gasstation, R.drawable.hospital, R.drawable.movietheater, R.drawable.healthpng, R.drawable.pharmacy, R.drawable.police, R.drawable.restaurant, R.drawable.accounting, R.drawable.airport, R.drawable.aqua, R.drawable.artgallery, R.drawable.bakery, R.drawable.beautysalon, R.drawable.bicycle, R.drawable.book, R.drawable.bowling, R.drawable.busstation, R.drawable.cardealer, R.drawable.cardealer, R.drawable.cardealer, R.drawable.cardealer, R.drawable.casino, R.drawable.cemetery, R.drawable.church, R.drawable.cityhall, R.drawable.clothing, R.drawable.courthouse, R.drawable.dentist, R.drawable.electricity, R.drawable.electronics, R.drawable.embassy, R.drawable.establishment, R.drawable.finance, R.drawable.florist, R.drawable.synagogue, R.drawable.furniture, R.drawable.generalcontractor, R.drawable.departmentstore, R.drawable.gym, R.drawable.haircare, R.drawable.hardware, R.drawable.hindutemple, R.drawable.departmentstore, R.drawable.finance, R.drawable.jewellerystore, R.drawable.clothing, R.drawable.lawyer, R.drawable.book, R.drawable.bar, R.drawable.localgovernment, R.drawable.locksmith, R.drawable.lodging, R.drawable.mealdelivery, R.drawable.mealtakeway, R.drawable.mosque, R.drawable.movierental, R.drawable.movietheater, R.drawable.museum, R.drawable.nightclub, R.drawable.painter, R.drawable.park, R.drawable.parking, R.drawable.petstore, R.drawable.pshyco, R.drawable.hindutemple, R.drawable.plumber, R.drawable.postoffice, R.drawable.realestate, R.drawable.roofcontractor, R.drawable.park, R.drawable.book, R.drawable.shoe, R.drawable.cityhall, R.drawable.spa, R.drawable.stadium, R.drawable.storage, R.drawable.subway, R.drawable.synagogue, R.drawable.taxistand, R.drawable.trainstation, R.drawable.travelagency, R.drawable.book, R.drawable.veternary, R.drawable.zoo };
  /**
   * Starts at 0 and grows by one per tap, so the first launch sends 1. Nothing in this class
   * resets it while the activity lives.
   */
  int index = 0;
  ListView placesList;
  Typeface typeface;
  LocationFinder.LocationCallback locationCallback = new LocationFinder.LocationCallback()
  {
    @Override
    public void onLocationFound(Location location)
    {
      // Stores the coordinates as decimal strings under "lat" and "lng", each with its own
      // synchronous commit.
      MainActivity.this.prefs.edit().putString("lat", Double.toString(location.getLatitude())).commit();
      MainActivity.this.prefs.edit().putString("lng", Double.toString(location.getLongitude())).commit();
    }
  };
  private ActionBar actionBar;
  SharedPreferences prefs;
  /**
   * Set on every row tap just before launching PlacesDisplay. Until then it is null.
   */
  public String selectedKey;
  public String selectedPlace;
  String text = "";
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_main);
    // Loaded once from assets and shared by the title span.
    this.typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
    this.actionBar = getSupportActionBar();
    this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#359c5e")));
    SpannableString title = new SpannableString("Pick a category");
    // The span covers the whole title.
    title.setSpan(new ActionbarCus("", this.typeface), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The title is set as a span-carrying string so ActionbarCus can apply the font.
    this.actionBar.setTitle(title);
    this.actionBar.setDisplayHomeAsUpEnabled(true);
    // The adapter receives both parallel arrays.
    ImageTextAdapter adapter = new ImageTextAdapter(this, this.placeNames, this.placeIcons);
    this.placesList = ((ListView)findViewById(R.id.places_list));
    this.placesList.setAdapter(adapter);
    this.placesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The row position indexes placeNames directly, which relies on the adapter keeping the
        // array order.
        MainActivity.this.selectedPlace = MainActivity.this.placeNames[position];
        // Example: "Gas Station" becomes "gas_station", and "Grocery or Supermarket" becomes
        // "grocery_or_supermarket". String.replace swaps every space, not only the first.
        MainActivity.this.selectedKey = MainActivity.this.selectedPlace.toLowerCase().replace(" ", "_");
        MainActivity.this.index++;
        Intent intent = new Intent(MainActivity.this, PlacesDisplay.class);
        // PlacesDisplay receives the updated count as "index" and the derived key as "cname".
        intent.putExtra("index", MainActivity.this.index);
        intent.putExtra("cname", MainActivity.this.selectedKey);
        MainActivity.this.startActivity(intent);
        // Must follow startActivity so that the slide applies to this transition.
        MainActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // Runs after the back navigation so the reverse slide replaces the default exit animation.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The action bar up arrow ends this activity instead of navigating to a parent.
    case android.R.id.home:
      finish();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      // Returning true marks the up press as handled.
      return true;
    default: 
      return super.onOptionsItemSelected(item);
    }
  }
  
  /**
   * Only defers to the superclass; there is no extra pause or resume work.
   */
  @Override
  protected void onPause()
  {
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
