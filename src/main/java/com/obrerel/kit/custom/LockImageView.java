/*
 * An image view whose onMeasure passes the width's measure spec for both dimensions, so its height
 * is resolved against the parent's width constraint and the height spec is ignored.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LockImageView extends androidx.appcompat.widget.AppCompatImageView {
    public LockImageView(Context context) {
        super(context);
    }

    public LockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
