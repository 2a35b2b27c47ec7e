package utils;

import android.content.res.Resources;
import android.util.TypedValue;

/** Text sizes given in sp, in pixels for the screen's scaled density. */
public final class TextSizeUtils {

    private TextSizeUtils() {
    }

    /** sp in pixels, rounded. */
    public static int toSp(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
