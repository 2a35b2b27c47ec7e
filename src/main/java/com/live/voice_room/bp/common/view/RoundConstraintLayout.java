package com.live.voice_room.bp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.flyco.roundview.RoundViewDelegate;

public class RoundConstraintLayout extends ConstraintLayout {
    public final RoundViewDelegate roundDelegate;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundDelegate = new RoundViewDelegate(this, context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With radius-half-height the corner radius is half the current height.
        if (roundDelegate.isRadiusHalfHeight()) {
            roundDelegate.setCornerRadius(getHeight() / 2);
        } else {
            roundDelegate.setBgSelector();
        }
    }

    /**
     * getWidth and getHeight come from the last layout, so the first measure pass always uses the
     * incoming specs.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With width-height-equal and a sized view, it is measured again as a square at the larger
        // side, so 120x80 becomes 120x120.
        if (roundDelegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0) {
            int widthAndHeight = Math.max(getWidth(), getHeight());
            int newSpec = View.MeasureSpec.makeMeasureSpec(widthAndHeight, View.MeasureSpec.EXACTLY);
            super.onMeasure(newSpec, newSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 获取背景相关辅助对象
     *
     * @return delegate 该view的背景辅助对象
     */
    public RoundViewDelegate getDelegate() {
        return roundDelegate;
    }
}
