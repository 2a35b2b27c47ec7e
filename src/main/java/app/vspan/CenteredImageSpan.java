/*
 * Image span that places its drawable on the text baseline for ALIGN_BASELINE and centres it
 * vertically on the line for any other alignment, taking the drawable from getDrawable.
 */
package app.vspan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @Override
    public void draw(
            Canvas canvas, CharSequence text,
            int start, int end, float x,
            int top, int y, int bottom, Paint paint) {


        Drawable b = getDrawable();
        // Saving and restoring the canvas keeps this translation from shifting later drawing.
        canvas.save();
        // Starting value: puts the drawable's bottom at the line's bottom.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Raises the drawable by the font descent so its bottom sits on the baseline.
            transY -= paint.getFontMetricsInt().descent;
        } else {
            // Any other alignment centres the drawable on the text line
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            // y is the baseline and ascent is negative, so the text centre is (descent + 2y +
            // ascent) / 2. For example, with y = 40, ascent = -30, descent = 8 and a drawable
            // bottom of 20, this gives 29 - 10 = 19, so the drawable spans 19 to 39, centred at
            // 29.
            transY = (fmi.descent + y + y + fmi.ascent) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}
