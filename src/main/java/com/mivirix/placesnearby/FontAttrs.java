/*
 * Exposes R's MyComponent styleable index array under FontAttrs.Styleable so code can read the
 * attribute.
 */
package com.mivirix.placesnearby;

public class FontAttrs {

    public static class Styleable {
        // Declared in res/values/attrs.xml; index 0 is the font's asset path.
        public static final int[] MyComponent = R.styleable.MyComponent;
    }
}
