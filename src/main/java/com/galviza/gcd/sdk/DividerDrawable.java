/*
 * Drawable that fills its bounds with the style's background color and, for a nonzero index, draws
 * two horizontal 3-pixel blue lines across the full width.
 */
package com.galviza.gcd.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class DividerDrawable extends RectDrawable {
    public final Paint fillPaint;
    public final Paint linePaint;
    public final int count;
    public final int index;

    public DividerDrawable(int width, int height, DividerStyle style, int count, int index) {
        super(width, height, style);
        this.count = count;
        this.index = index;

        fillPaint = new Paint();
        int fillColor = this.style.backgroundColor;
        if(fillColor == Color.WHITE)
            fillColor = Color.WHITE;
        fillPaint.setColor(fillColor);

        linePaint = new Paint();
        linePaint.setStrokeWidth(3); // 线条粗细
        linePaint.setColor(ColorPalette.COLOR_BLUE); // 线条颜色
    }

    @Override
    public void draw(Canvas canvas) {
        //绘制背景
        canvas.drawRect(0, 0, width, height, fillPaint);
        //绘制分隔线
        if(index != 0) {
            // count / 2 is integer division: with count 5 and index 40, the lines fall at y = 2*40
            // = 80 and y = 3*40 = 120.
            float h = (float) (count / 2 * index);
            canvas.drawLine(0, h, width, h, linePaint);
            h = (float) (count / 2 + 1) * index;
            canvas.drawLine(0, h, width, h, linePaint);
        }
    }
}
