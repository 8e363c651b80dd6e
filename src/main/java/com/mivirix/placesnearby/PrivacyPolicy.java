/*
 * Consent screen shown before the map. Tapping the button records agreement under the verified key
 * in the default preferences, which SplashScreen reads to skip this screen later, then opens
 * MapActivity.
 */
package com.mivirix.placesnearby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;

public class PrivacyPolicy extends AppCompatActivity{

    Typeface regularFont;
    Button saveButton;
    android.widget.TextView policyText;
    SharedPreferences preferences;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The bar is hidden, so the title set below is not visible on this screen.
        actionBar.hide();
        regularFont=Typeface.createFromAsset(getAssets(),"Sansation_Regular.ttf");
        SpannableString titleString=new SpannableString("Privacy Policy");
        titleString.setSpan(new ActionbarCus("",regularFont),0,titleString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(titleString);
        saveButton=(Button)findViewById(R.id.savelist);
        policyText=(android.widget.TextView)findViewById(R.id.policytxt);
        policyText.setClickable(true);
        // LinkMovementMethod makes the anchor in the HTML text respond to taps; without it the
        // link would render but do nothing.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        String policyLink="<font>By clicking continue, you agree to our </font><a href=\"com.example.placesnearby://\">Privacy Policy</a>";
        policyText.setText(Html.fromHtml(policyLink));
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        saveButton.setTypeface(regularFont);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the flag is stored before MapActivity starts.
                preferences.edit().putBoolean("verified",true).commit();
                Intent maprunner=new Intent(PrivacyPolicy.this,MapActivity.class);
                startActivity(maprunner);
                // Finishing removes this screen from the back stack, so back from the map does not
                // return here.
                finish();
            }
        });
    }
}
