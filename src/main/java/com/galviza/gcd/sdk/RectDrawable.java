/*
 * Drawable that fills a fixed width-by-height rectangle with one colour taken from a DividerStyle.
 * Alpha and colour filters have no effect on it.
 */
package com.galviza.gcd.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class RectDrawable extends Drawable {

    public final int width;
    public final int height;
    public final DividerStyle style;
    public final Paint paint;

    public RectDrawable(int width, int height, DividerStyle style) {
        this.width = width;
        this.height = height;
        this.style = style;

        paint = new Paint();
        int color = style.color;
        paint.setColor(color == -1 ? Color.WHITE : color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws from 0,0 with the stored size rather than getBounds(), so setBounds neither moves
        // nor resizes it.
        canvas.drawRect(0, 0, width, height, paint);
    }

    @Override
    public final void setAlpha(int alpha) {}

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
