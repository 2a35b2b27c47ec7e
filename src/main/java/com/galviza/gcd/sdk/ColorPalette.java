/*
 * Holds five fixed colour ints parsed once, when the class loads, with Color.parseColor; the class
 * is abstract and has only static members.
 */
package com.galviza.gcd.sdk;

import android.graphics.Color;

public abstract class ColorPalette {

    public static final int COLOR_LIGHT_GRAY = Color.parseColor("#dddddd");
    public static final int COLOR_BLUE = Color.parseColor("#83cde6");
    public static final int COLOR_GRAY_ALPHA = Color.parseColor("#f0cfcfcf");
    public static final int COLOR_GRAY = Color.parseColor("#b5b5b5");
    public static final int COLOR_DARK_GRAY = Color.parseColor("#666666");
}
