/*
 * Builds list rows that pair a text label with an image resource. Both come from parallel arrays
 * at the same position, so images must have at least as many entries as labels.
 */
package com.mivirix.placesnearby;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class ImageTextAdapter extends ArrayAdapter<String> {

    private final Activity activity;
    private final String[] labels;
    private final Integer[] images;

    public ImageTextAdapter(Activity activity, String[] label, Integer[] images){
        super(activity,R.layout.list_single,label);
        this.activity=activity;
        this.labels=label;
        this.images=images;
    }

    /**
     * Inflates a new row on every call and loads the font from assets each time, then fills the
     * row with the label and image at index.
     */
    @Override
    public View getView(int index,View view, ViewGroup parent){
        LayoutInflater inflater=activity.getLayoutInflater();
        Typeface regularFont=Typeface.createFromAsset(activity.getAssets(),"Sansation_Regular.ttf");
        View rowView=inflater.inflate(R.layout.list_single,null,true);
        android.widget.TextView textView=(android.widget.TextView)rowView.findViewById(R.id.txt);
        ImageView imageView=(ImageView)rowView.findViewById(R.id.img);
        textView.setText(labels[index]);
        textView.setTypeface(regularFont);
        imageView.setImageResource(images[index]);
        return rowView;
    }
}
