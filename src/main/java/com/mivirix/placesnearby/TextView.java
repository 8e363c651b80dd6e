/*
 * TextView that sets its typeface from a font file in assets, whose path comes from the first
 * attribute of FontAttrs.Styleable.MyComponent set in XML; the context-only constructor applies no
 * custom font.
 */
package com.mivirix.placesnearby;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView{

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                FontAttrs.Styleable.MyComponent, 0, 0);
        // index 0 holds the font asset path
        String customFont = ta.getString(0);
        // The value is read before recycle, since the TypedArray must not be used afterwards.
        ta.recycle();
        applyFont(customFont);
    }



    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                FontAttrs.Styleable.MyComponent, 0, 0);
        String customFont = ta.getString(0);
        ta.recycle();
        applyFont(customFont);
    }

    public TextView(Context context) {
        super(context);
    }

    private void applyFont(String fontname) {
        // In the layout editor the asset is not loaded and the default typeface stays.
        if ( isInEditMode() ) {
        }
        else
        {
            Typeface customfont = Typeface.createFromAsset(getContext().getAssets(), fontname);
            setTypeface(customfont);
        }
    }
}
