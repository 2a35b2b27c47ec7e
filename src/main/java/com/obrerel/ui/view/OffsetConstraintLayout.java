/*
 * Constraint layout that keeps the sum of every vertical offset applied to it and reapplies that
 * sum after each layout pass, so a shifted view keeps its position when laid out again.
 */
package com.obrerel.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class OffsetConstraintLayout extends ConstraintLayout {

    public OffsetConstraintLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * Running sum of all offsets, public so callers can read or reset it; offsets of +10 then -4
     * leave 6.
     */
    public int totalOffset;

    @Override
    public void offsetTopAndBottom(int offset) {
        super.offsetTopAndBottom(offset);
        totalOffset += offset;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Calls super rather than the override, so the sum is applied without being added to
        // itself again.
        super.offsetTopAndBottom(totalOffset);
    }

    public OffsetConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OffsetConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
