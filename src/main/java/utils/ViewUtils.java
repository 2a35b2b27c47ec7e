package utils;

import android.graphics.Rect;
import android.view.View;

/** Hit tests of views against touch points. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** True when the screen (raw) point x, y lies on the shown view. */
    public static boolean isTouchInside(View view, int x, int y) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }
}
