/*
 * Fetches one place's details in the background and fills five text views with them. onCreate
 * styles the action bar, binds the views and reads the id before it starts DetailsTask. The task
 * shows a blocking loading dialog, downloads on a worker thread, then dismisses the dialog and
 * either fills the views or shows a toast. Up and back both leave with the same slide animation.
 */
package com.mivirix.placesnearby;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Shows the details of the place whose id comes in the "cname" extra, fetched from the Places
 * details service.
 */
public class PlacesDetail extends AppCompatActivity {

    private ActionBar actionBar;
    Typeface typeface;
    /**
     * Shared between onPreExecute, which creates it, and onPostExecute, which dismisses it.
     */
    private LoadingDialog pd;
    String placeId = "";
    android.widget.TextView nameView;
    android.widget.TextView addressView;
    android.widget.TextView phoneView;
    android.widget.TextView websiteView;
    android.widget.TextView ratingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.placesdetail);
        typeface = Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#359c5e")));
        SpannableString titleString = new SpannableString("Details");
        titleString.setSpan(new ActionbarCus("", typeface), 0, titleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(titleString);
        actionBar.setDisplayHomeAsUpEnabled(true);
        nameView = (android.widget.TextView) findViewById(R.id.name);
        addressView = (android.widget.TextView) findViewById(R.id.address);
        phoneView = (android.widget.TextView) findViewById(R.id.phone);
        websiteView = (android.widget.TextView) findViewById(R.id.website);
        ratingView = (android.widget.TextView) findViewById(R.id.rating);
        // Read before the task starts, because doInBackground builds its request from this field.
        placeId = getIntent().getStringExtra("cname");
        new DetailsTask().execute();
    }

    class DetailsTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            pd = LoadingDialog.showLoading(PlacesDetail.this, "Loading...", true, false, null);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                // Runs off the main thread; a missing result object gives null, and so does any
                // download or parse failure.
                return new JSONObject(PlaceProvider.downloadUrl("details/json?placeid=" + placeId)).optJSONObject("result");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Dismissed before the null check so the dialog never stays up after a failed load.
            pd.dismiss();
            if (result == null) {
                Toast.makeText(PlacesDetail.this, "Sorry no details found", Toast.LENGTH_SHORT).show();
                return;
            }
            // optString fills absent fields with empty strings instead of throwing.
            nameView.setText(result.optString("name"));
            addressView.setText(result.optString("formatted_address"));
            phoneView.setText(result.optString("formatted_phone_number"));
            websiteView.setText(result.optString("website"));
            // The label appears only when a rating exists, so a rating of 4 prints "Rating: 4".
            ratingView.setText(result.has("rating") ? "Rating: " + result.optString("rating") : "");
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The transition is set right after finish so it applies to this activity's exit,
            // which makes Up slide the same way as back.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
