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
   * Parallel to placeIcons: list position i shows placeNames[i] with placeIcons[i], so both arrays
   * must keep the same length and order. A click reads only placeNames.
   */
  String[] placeNames = { "ATM", "Bank", "Bar", "Cafe", "Convenience Store", "Department Store", "Doctor", "Fire Station", "Food", "Gas Station", "Hospital", "Movie Theater", "Health", "Pharmacy", "Police", "Restaurant", "Accounting", "Airport", "Aquarium", "Art Gallery", "Bakery", "Beauty Salon", "Bicycle Store", "Book Store", "Bowling Alley", "Bus Station", "Car Dealer", "Car Rental", "Car Repair", "Car Wash", "Casino", "Cemetery", "Church", "City Hall", "Clothing Store", "Courthouse", "Dentist", "Electrician", "Electronics Store", "Embassy", "Establishment", "Finance", "Florist", "Funeral Home", "Furniture Store", "General Contractor", "Grocery or Supermarket", "GYM", "Hair Care", "Hardware Store", "Hindu Temple", "Home Goods Store", "Insurance Agency", "Jewelry Store", "Laundry", "Lawyer", "Library", "Liquor Store", "Local Government Office", "Locksmith", "Lodging", "Meal Delivery", "Meal Takeway", "Mosque", "Movie Rental", "Movie Company", "Museum", "Night Club", "Painter", "Park", "Parking", "Pet Store", "Physiotherapist", "Place of worship", "Plumber", "Post Office", "Real Estate Agency", "Roofing Contractor", "RV Park", "School", "Shoe Store", "Shopping Mall", "SPA", "Stadium", "Storage", "Subway Station", "Synagogue", "Taxi Stand", "Train Station", "Travel Agency", "University", "Veterinary Care", "Zoo" };
  Integer[] placeIcons = { Integer.valueOf(R.drawable.atm), Integer.valueOf(R.drawable.bank), Integer.valueOf(R.drawable.bar), Integer.valueOf(R.drawable.cafe), Integer.valueOf(R.drawable.conviniencestore), Integer.valueOf(R.drawable.departmentstore), Integer.valueOf(R.drawable.doctor), Integer.valueOf(R.drawable.fire), Integer.valueOf(R.drawable.food), Integer.valueOf(R.drawable.gasstation), Integer.valueOf(R.drawable.hospital), Integer.valueOf(R.drawable.movietheater), Integer.valueOf(R.drawable.healthpng), Integer.valueOf(R.drawable.pharmacy), Integer.valueOf(R.drawable.police), Integer.valueOf(R.drawable.restaurant), Integer.valueOf(R.drawable.accounting), Integer.valueOf(R.drawable.airport), Integer.valueOf(R.drawable.aqua), Integer.valueOf(R.drawable.artgallery), Integer.valueOf(R.drawable.bakery), Integer.valueOf(R.drawable.beautysalon), Integer.valueOf(R.drawable.bicycle), Integer.valueOf(R.drawable.book), Integer.valueOf(R.drawable.bowling), Integer.valueOf(R.drawable.busstation), Integer.valueOf(R.drawable.cardealer), Integer.valueOf(R.drawable.cardealer), Integer.valueOf(R.drawable.cardealer), Integer.valueOf(R.drawable.cardealer), Integer.valueOf(R.drawable.casino), Integer.valueOf(R.drawable.cemetery), Integer.valueOf(R.drawable.church), Integer.valueOf(R.drawable.cityhall), Integer.valueOf(R.drawable.clothing), Integer.valueOf(R.drawable.courthouse), Integer.valueOf(R.drawable.dentist), Integer.valueOf(R.drawable.electricity), Integer.valueOf(R.drawable.electronics), Integer.valueOf(R.drawable.embassy), Integer.valueOf(R.drawable.establishment), Integer.valueOf(R.drawable.finance), Integer.valueOf(R.drawable.florist), Integer.valueOf(R.drawable.synagogue), Integer.valueOf(R.drawable.furniture), Integer.valueOf(R.drawable.generalcontractor), Integer.valueOf(R.drawable.departmentstore), Integer.valueOf(R.drawable.gym), Integer.valueOf(R.drawable.haircare), Integer.valueOf(R.drawable.hardware), Integer.valueOf(R.drawable.hindutemple), Integer.valueOf(R.drawable.departmentstore), Integer.valueOf(R.drawable.finance), Integer.valueOf(R.drawable.jewellerystore), Integer.valueOf(R.drawable.clothing), Integer.valueOf(R.drawable.lawyer), Integer.valueOf(R.drawable.book), Integer.valueOf(R.drawable.bar), Integer.valueOf(R.drawable.localgovernment), Integer.valueOf(R.drawable.locksmith), Integer.valueOf(R.drawable.lodging), Integer.valueOf(R.drawable.mealdelivery), Integer.valueOf(R.drawable.mealtakeway), Integer.valueOf(R.drawable.mosque), Integer.valueOf(R.drawable.movierental), Integer.valueOf(R.drawable.movietheater), Integer.valueOf(R.drawable.museum), Integer.valueOf(R.drawable.nightclub), Integer.valueOf(R.drawable.painter), Integer.valueOf(R.drawable.park), Integer.valueOf(R.drawable.parking), Integer.valueOf(R.drawable.petstore), Integer.valueOf(R.drawable.pshyco), Integer.valueOf(R.drawable.hindutemple), Integer.valueOf(R.drawable.plumber), Integer.valueOf(R.drawable.postoffice), Integer.valueOf(R.drawable.realestate), Integer.valueOf(R.drawable.roofcontractor), Integer.valueOf(R.drawable.park), Integer.valueOf(R.drawable.book), Integer.valueOf(R.drawable.shoe), Integer.valueOf(R.drawable.cityhall), Integer.valueOf(R.drawable.spa), Integer.valueOf(R.drawable.stadium), Integer.valueOf(R.drawable.storage), Integer.valueOf(R.drawable.subway), Integer.valueOf(R.drawable.synagogue), Integer.valueOf(R.drawable.taxistand), Integer.valueOf(R.drawable.trainstation), Integer.valueOf(R.drawable.travelagency), Integer.valueOf(R.drawable.book), Integer.valueOf(R.drawable.veternary), Integer.valueOf(R.drawable.zoo) };
  /**
   * Counts category clicks for this activity instance and starts again at 0 whenever the activity
   * is recreated.
   */
  int index = 0;
  ListView placesList;
  Typeface typeface;
  LocationFinder.LocationCallback locationCallback = new LocationFinder.LocationCallback()
  {
    @Override
    public void onLocationFound(Location location)
    {
      MainActivity.this.prefs.edit().putString("lat", Double.toString(location.getLatitude())).commit();
      MainActivity.this.prefs.edit().putString("lng", Double.toString(location.getLongitude())).commit();
    }
  };
  private ActionBar actionBar;
  SharedPreferences prefs;
  public String selectedKey;
  public String selectedPlace;
  String text = "";
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_main);
    // createFromAsset throws if the font file is not in the assets.
    this.typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
    this.actionBar = getSupportActionBar();
    this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#359c5e")));
    SpannableString title = new SpannableString("Pick a category");
    // The span covers the whole title.
    title.setSpan(new ActionbarCus("", this.typeface), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.actionBar.setTitle(title);
    this.actionBar.setDisplayHomeAsUpEnabled(true);
    ImageTextAdapter adapter = new ImageTextAdapter(this, this.placeNames, this.placeIcons);
    this.placesList = ((ListView)findViewById(R.id.places_list));
    this.placesList.setAdapter(adapter);
    this.placesList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        MainActivity.this.selectedPlace = MainActivity.this.placeNames[position];
        // The key comes from the display name, e.g. "Grocery or Supermarket" becomes
        // "grocery_or_supermarket". Only spaces are replaced, so the key follows the exact
        // spelling in placeNames.
        MainActivity.this.selectedKey = MainActivity.this.selectedPlace.toLowerCase().replace(" ", "_");
        // Incremented before it is sent, so the first launch carries 1.
        MainActivity.this.index = (1 + MainActivity.this.index);
        Intent intent = new Intent(MainActivity.this, PlacesDisplay.class);
        intent.putExtra("index", MainActivity.this.index);
        intent.putExtra("cname", MainActivity.this.selectedKey);
        MainActivity.this.startActivity(intent);
        // Must follow startActivity directly to replace the default transition.
        MainActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      }
    });
  }
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // Reverse slide, mirroring the forward animation used when a category opens.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The Up arrow finishes this screen rather than navigating to a parent.
    case android.R.id.home:
      finish();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      return true;
    default: 
      return super.onOptionsItemSelected(item);
    }
  }
  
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
