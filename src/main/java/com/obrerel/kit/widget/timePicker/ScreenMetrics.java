package com.obrerel.kit.widget.timePicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes that title bars need.
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    /** The status bar height in pixels, or 0 when the platform does not define it. */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Pixels per dp of the screen (the display density, e.g. 2.0 or 3.0). */
    public static float getPixelRatio(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
