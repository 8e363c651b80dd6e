/*
 * A text span that draws and measures its text in a fixed typeface. Before swapping the typeface
 * onto the paint, it fakes any bold or italic that the paint's previous typeface had and the new
 * one lacks. The activities build it with an empty family name and apply it across whole titles.
 */
package com.mivirix.placesnearby;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint({"ParcelCreator"})
public class ActionbarCus
        extends TypefaceSpan {
    // Applied on every draw and measure pass, so the width and the drawn glyphs match.
    private final Typeface typeface;

    public ActionbarCus(String s, Typeface typeface) {
        super(s);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint, this.typeface);
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        Typeface oldTypeface = paint.getTypeface();
        // Styles of the previous typeface that the new one lacks are emulated.
        int missingStyle = (oldTypeface == null ? 0 : oldTypeface.getStyle()) & ~typeface.getStyle();
        // Example: an old BOLD_ITALIC style (3) over a regular face (0) gives 3 & ~0 = 3, so both
        // fake bold and skew apply. A null old typeface counts as 0, so nothing is faked.
        if ((missingStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((missingStyle & Typeface.ITALIC) != 0) {
            // A negative horizontal skew slants glyphs to the right, like italic.
            paint.setTextSkewX(-0.25F);
        }
        paint.setTypeface(typeface);
    }
}
