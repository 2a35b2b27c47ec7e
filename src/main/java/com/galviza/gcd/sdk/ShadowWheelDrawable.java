/*
 * Background drawable for a wheel picker. It fills the bounds and shades the middle row as a
 * selection band with divider lines on both edges. It overlays gradients on the top and bottom
 * rows and draws vertical border lines at the left and right edges. The row geometry comes from
 * visibleCount and itemHeight, and an itemHeight of zero leaves only the fill.
 */
package com.galviza.gcd.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

public final class ShadowWheelDrawable extends RectDrawable {
    public final Paint fillPaint;
    public final Paint selectionPaint;
    public final Paint dividerPaint;
    public final Paint borderPaint;
    public final GradientDrawable topGradient;
    public final GradientDrawable bottomGradient;
    public final int visibleCount;
    public final int itemHeight;
    /**
     * Both gradients share these colors; with TOP_BOTTOM and BOTTOM_TOP orientations, the first
     * color sits at the outer edge of each.
     */
    public static final int[] GRADIENT_COLORS = new int[]{-15658735, 11184810, 11184810};

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRect(0.0F, 0, width, (float) this.height, this.fillPaint);
        if (this.itemHeight != 0) {
            // Integer division picks the band. With 40 px rows, 5 visible rows give 80 to 120, and
            // so do 4 rows, which puts the band just below the middle.
            int middleStart = visibleCount / 2 * itemHeight;
            int middleEnd = middleStart + itemHeight;
            canvas.drawRect(0.0F, (float) middleStart, width, (float) middleEnd, this.selectionPaint);
            middleStart = visibleCount / 2 * itemHeight;
            canvas.drawLine(0.0F, (float) middleStart, width, (float) middleStart, this.dividerPaint);
            middleEnd = (visibleCount / 2 + 1) * itemHeight;
            canvas.drawLine(0.0F, (float) middleEnd, width, (float) middleEnd, this.dividerPaint);
            this.topGradient.setBounds(0, 0, width, itemHeight);
            this.topGradient.draw(canvas);
            this.bottomGradient.setBounds(0, this.height - itemHeight, width, this.height);
            this.bottomGradient.draw(canvas);
            // The border lines are centred on x = 0 and x = width, so half of each 6 px stroke
            // lies outside 0..width.
            canvas.drawLine(0.0F, 0.0F, 0.0F, (float) this.height, this.borderPaint);
            canvas.drawLine((float) width, 0.0F, (float) width, (float) this.height, this.borderPaint);
        }

    }

    public ShadowWheelDrawable(int width, int height, DividerStyle style, int visibleCount, int itemHeight) {
        super(width, height, style);
        topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
        bottomGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
        this.visibleCount = visibleCount;
        this.itemHeight = itemHeight;
        this.fillPaint = new Paint();
        int sdkColor = this.style.color;
        // A style color of -1 falls back to COLOR_LIGHT_GRAY.
        this.fillPaint.setColor(sdkColor == -1 ? ColorPalette.COLOR_LIGHT_GRAY : sdkColor);
        this.selectionPaint = new Paint();
        this.selectionPaint.setColor(ColorPalette.COLOR_GRAY_ALPHA);
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(ColorPalette.COLOR_GRAY);
        this.dividerPaint.setStrokeWidth(2.0F);
        this.borderPaint = new Paint();
        this.borderPaint.setStrokeWidth(6.0F);
        this.borderPaint.setColor(ColorPalette.COLOR_DARK_GRAY);
    }
}
