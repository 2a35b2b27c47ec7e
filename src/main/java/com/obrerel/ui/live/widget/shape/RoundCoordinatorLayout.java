/*
 * Clips a CoordinatorLayout's children to a rectangle whose top corners are rounded and whose
 * bottom corners are square. The clip path is cached and rebuilt only when the view's size
 * changes, and it is applied before the children draw.
 */
package com.obrerel.ui.live.widget.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.obrerel.ui.live.util.DisplayUtils;

public class RoundCoordinatorLayout extends CoordinatorLayout {
    /**
     * Converted to pixels once, when the field is initialized, so the radius stays fixed for the
     * life of the view.
     */
    float cornerRadius = DisplayUtils.dpToPx(32.0F);
    RectF bounds;
    Path clipPath;

    public RoundCoordinatorLayout(@NonNull Context context) {
        super(context);

    }

    public RoundCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bounds and path are built on the first draw and rebuilt whenever the size changes.
        if (bounds == null || bounds.width() != getWidth() || bounds.height() != getHeight()) {
            // Replacing the bounds drops the old path, so the next check rebuilds it at the new
            // size.
            bounds = new RectF(0, 0, getWidth(), getHeight());
            clipPath = null;
        }
        if (clipPath == null) {
            clipPath = new Path();
            // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the first two corners are rounded.
            clipPath.addRoundRect(bounds, new float[]{cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0, 0,
                    0, 0},
                    Path.Direction.CCW);
        }
        // Clipping happens before super.dispatchDraw, so every child draws inside the shape. The
        // layout's own background is drawn elsewhere and is not clipped here.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}
