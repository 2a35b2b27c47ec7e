package window;

import android.app.Activity;

/** Window state checks. */
public final class WindowUtils {

    private WindowUtils() {
    }

    /** True when the activity runs in split-screen or another multi-window mode. */
    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }
}
