package com.obrerel.kit.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that shows a ripple over its content when it is touched.
 */
public class RippleView extends FrameLayout {

    private int rippleColor = Color.GRAY;

    public RippleView(Context context) {
        super(context);
        applyRipple();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRipple();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRipple();
    }

    public int getRippleColor() {
        return rippleColor;
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        applyRipple();
    }

    private void applyRipple() {
        setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(new RippleDrawable(ColorStateList.valueOf(rippleColor), null, null));
        }
    }
}
