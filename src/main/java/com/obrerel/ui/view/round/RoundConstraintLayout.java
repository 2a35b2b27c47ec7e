/*
 * Constraint layout whose rounded background and corners are handled by a RoundViewDelegate built
 * from the XML attributes. Measuring can force a square size, and each layout either sets the
 * corner radius from the height or reapplies the background selector.
 */
package com.obrerel.ui.view.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.flyco.roundview.RoundViewDelegate;

public class RoundConstraintLayout extends ConstraintLayout {

    private final RoundViewDelegate delegate;

    public RoundConstraintLayout(@NonNull Context context) {
        // Passes null attributes through the two-argument constructor, so the final delegate is
        // still created.
        this(context, null);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed after every layout because the height may have changed; a height of 48 gives
        // a radius of 24.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.setBgSelector();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight hold the sizes from the previous layout, so squaring starts only
        // after a layout with nonzero size; width 120 and height 80 give an exact 120 by 120
        // measure.
        if (delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0) {
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(getWidth(), getHeight()),
                    MeasureSpec.EXACTLY
            );
            super.onMeasure(newHeightMeasureSpec, newHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public RoundConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every constructor ends here, so the delegate is never null when measuring or layout run.
        delegate = new RoundViewDelegate(this, context, attrs);
    }
}
