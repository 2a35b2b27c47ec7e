package rtl;

import android.content.res.Resources;
import android.view.View;

/**
 * Layout direction checks.
 */
public final class RtlUtils {

    private RtlUtils() {
    }

    /** Whether the resources' configuration lays text out right to left. */
    public static boolean isRtl(Resources resources) {
        return resources != null
                && resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
