package com.obrerel.ui.live.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels and the screen width, for room views sized in code.
 */
public final class LiveDensityUtil {

    private LiveDensityUtil() {
    }

    /** dp in pixels on this screen, rounded to the nearest pixel. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
