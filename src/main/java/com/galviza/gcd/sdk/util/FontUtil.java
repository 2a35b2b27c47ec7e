package com.galviza.gcd.sdk.util;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets typefaces from the assets folder, loading each font once.
 */
public final class FontUtil {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontUtil() {
    }

    /**
     * A missing font asset leaves the text view's typeface as it was.
     */
    public static void setTextViewFont(TextView textView, String assetPath) {
        if (textView == null) {
            return;
        }
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), assetPath);
            } catch (RuntimeException e) {
                return;
            }
            CACHE.put(assetPath, typeface);
        }
        textView.setTypeface(typeface);
    }
}
