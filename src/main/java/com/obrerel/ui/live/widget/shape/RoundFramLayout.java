/*
 * Clips a FrameLayout's children to a rectangle with rounded top corners and square bottom
 * corners. The path is built on demand and rebuilt after a size change, and it is applied in
 * dispatchDraw before the children draw.
 */
package com.obrerel.ui.live.widget.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.ui.live.util.DisplayUtils;

public class RoundFramLayout extends FrameLayout {
    /**
     * The 8dp radius is turned into pixels once, when the field is initialized.
     */
    float cornerRadius = DisplayUtils.dpToPx(8.0F);
    RectF bounds;
    Path clipPath;

    public RoundFramLayout(@NonNull Context context) {
        super(context);

    }

    public RoundFramLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundFramLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bounds and path are created on the first draw and rebuilt whenever the size changes.
        if (bounds == null || bounds.width() != getWidth() || bounds.height() != getHeight()) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
            // Setting the path to null forces the next block to rebuild it from the new bounds.
            clipPath = null;
        }
        if (clipPath == null) {
            clipPath = new Path();
            // The first four values give the top-left and top-right radii, and the trailing zeros
            // keep the bottom corners square.
            clipPath.addRoundRect(bounds, new float[]{cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0, 0,
                    0, 0},
                    Path.Direction.CCW);
        }
        // The clip must come before the children draw, or they would paint over the rounded
        // corners.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
