/*
 * Wraps Typeface.createFromAsset so callers pass only a Context and a font path relative to the
 * app's assets folder; no state is kept between calls.
 */
package com.solvanor.robotocalendar.font;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceLoader {
    /** Loads the font whose asset path the calendar's font strings give, e.g. "fonts/Decker.ttf". */
    public static Typeface getTypeface(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }
}
