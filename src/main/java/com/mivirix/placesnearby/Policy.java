/*
 * Shows the privacy policy read from the policy.txt asset. onCreate sets fonts on the title and on
 * six text views, then starts PolicyLoadTask. That task shows a non-cancelable progress dialog and
 * reads the asset off the main thread. Back on the main thread, it splits the text into sections
 * for the body, info and contact views, then closes the dialog.
 */
package com.mivirix.placesnearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

public class Policy extends AppCompatActivity {

    SharedPreferences preferences;
    Typeface regularFont,boldFont;
    private ActionBar actionBar;
    Charset UTF8 = Charset.forName("UTF-8");
    android.widget.TextView contentView;
    android.widget.TextView policyTitle;
    android.widget.TextView infoView;
    android.widget.TextView info1View;
    android.widget.TextView contactView;
    android.widget.TextView contact1View;
    ProgressDialog progressDialog;

    /**
     * Appends a newline after every line, the last included, so lines a and b give a, newline, b,
     * newline. On an I/O error it returns what was read so far, or the empty string.
     */
    public String readAsset(Context c, String inputName) {
        String content = "";
        try {
            InputStream input;
            input = c.getAssets().open(inputName);
            // 8192 is the reader's buffer size in characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(input,UTF8), 8192);
            {
                String nextLine;
                while ((nextLine = reader.readLine()) != null) {
                    content = content + nextLine;
                    content = content + "\n";
                }
                reader.close();
            }
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return content;

    }

    public boolean onOptionsItemSelected(MenuItem item)  {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        regularFont= Typeface.createFromAsset(getAssets(), "Sansation_Regular.ttf");
        boldFont=Typeface.createFromAsset(getAssets(),"Sansation_Bold.ttf");
        actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#359c5e")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        SpannableString titleString=new SpannableString("Privacy Policy");
        titleString.setSpan(new ActionbarCus("",regularFont),0,titleString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(titleString);
        policyTitle=(android.widget.TextView)findViewById(R.id.policy);
        policyTitle.setTypeface(boldFont);
        contentView=(android.widget.TextView) findViewById(R.id.content);
        contentView.setTypeface(regularFont);
        infoView=(android.widget.TextView) findViewById(R.id.info);
        infoView.setTypeface(boldFont);
        info1View=(android.widget.TextView)findViewById(R.id.info1);
        info1View.setTypeface(regularFont);
        contactView=(android.widget.TextView)findViewById(R.id.contact);
        contactView.setTypeface(boldFont);
        contact1View=(android.widget.TextView)findViewById(R.id.contact1);
        contact1View.setTypeface(regularFont);
        // The dialog is shown by the task's onPreExecute and closed in showText.
        try {
            PolicyLoadTask task=new PolicyLoadTask();
            task.execute();
        }catch(Exception e){
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    class PolicyLoadTask extends AsyncTask<Void,Void,String>{

        @Override
        protected String doInBackground(Void... params) {
            // Null comes back only if readAsset throws an unchecked exception, since it catches
            // I/O errors itself and returns its text.
            String text =null;
            try {
                text = readAsset(Policy.this, "policy.txt");
            }catch(Exception e){
                e.printStackTrace();
            }
            return text;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, where the text views may be changed.
            showText(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(Policy.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits until showText closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Splits the text on && and uses only sections 0, 2 and 4. Section 0 fills the body view.
         * Section 2 is split on seperate into at least six parts, shown one per line, and section
         * 4 into at least two. The file must hold at least five sections with that many parts, or
         * indexing throws. For example,
         * Intro&&T&&aseperatebseperatecseperatedseperateeseperatef&&C&&xseperatey shows Intro,
         * then a to f on six lines, then x and y.
         */
        protected void showText(String s){
            super.onPostExecute(s);
            if(s!=null) {
                String[] contents=s.split("&&");
                String[] info1=contents[2].split("seperate");
                String[] contact1=contents[4].split("seperate");
                contentView.setText(contents[0]);
                // Parts are joined with the platform line separator; parts past the sixth are not
                // shown.
                info1View.setText(info1[0] + System.getProperty("line.separator") +
                        info1[1] + System.getProperty("line.separator") +
                        info1[2] + System.getProperty("line.separator") +
                        info1[3] + System.getProperty("line.separator") +
                        info1[4] + System.getProperty("line.separator") +
                        info1[5]);
                contact1View.setText(contact1[0] + System.getProperty("line.separator") + contact1[1]);
            }
            else{
                Log.i(getClass().getSimpleName(),"It is null");
            }
            // The dialog is closed on both branches, the null one included.
            try {
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
