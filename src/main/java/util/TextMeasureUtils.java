package util;

import android.graphics.Paint;
import android.graphics.Rect;

/** Sizes of text drawn with a plain Paint. */
public final class TextMeasureUtils {

    private TextMeasureUtils() {
    }

    /** The height of the text's bounds, in pixels, at the given text size in pixels. */
    public static float getTextHeight(String text, float textSize) {
        if (text == null || text.isEmpty()) {
            return 0f;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
