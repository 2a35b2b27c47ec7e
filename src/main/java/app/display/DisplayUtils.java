package app.display;

import android.content.Context;

/**
 * Screen measures for dialogs and views.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Width of the screen in pixels, in the current orientation. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
