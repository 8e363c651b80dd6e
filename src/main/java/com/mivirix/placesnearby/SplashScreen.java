/*
 * Startup screen that initialises the ad SDK and waits two seconds on a background thread. It then
 * opens MapActivity if consent was recorded under the verified key, or PrivacyPolicy if not.
 * Connectivity is checked before the wait and again after it; when offline only a toast is shown
 * and the splash stays.
 */
package com.mivirix.placesnearby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SplashScreen extends AppCompatActivity{

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_APP_ID", false);
        // Turns off the SDK's own splash so only this layout is shown.
        StartAppAd.disableSplash();
        setContentView(R.layout.splash);
        getSupportActionBar().hide();
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        if (!NetworkUtil.isOnline(SplashScreen.this)) {
            Toast.makeText(SplashScreen.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }else {
            SplashTask task=new SplashTask();
            task.execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class SplashTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            // Sleeps off the main thread so the UI stays responsive during the delay.
            return waitSplash(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            routeNext(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void waitSplash(Void... params){
            try{
                // Fixed 2000 ms delay; an interrupt ends it early, and routing still follows.
                Thread.sleep(2000);
            }
            catch(InterruptedException e){
                e.printStackTrace();
            }
            return null;
        }

        protected void routeNext(Void params){
            super.onPostExecute(params);
            // After the user has left with back, the splash is finishing and opens nothing.
            if (isFinishing()) {
                return;
            }
            // Checked again because the network may have dropped during the two-second wait.
            if (!NetworkUtil.isOnline(SplashScreen.this)) {
                Toast.makeText(SplashScreen.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
            else if(preferences.getBoolean("verified", false)){
                // verified is written true by PrivacyPolicy once the user accepts and reads false
                // on first launch.
                Intent maprunner=new Intent(SplashScreen.this,MapActivity.class);
                startActivity(maprunner);
                // Each branch finishes the splash so back from the next screen does not return
                // here.
                finish();
            }
            else{
                Intent policyRunner=new Intent(SplashScreen.this,PrivacyPolicy.class);
                startActivity(policyRunner);
                finish();
            }
        }
    }

}
