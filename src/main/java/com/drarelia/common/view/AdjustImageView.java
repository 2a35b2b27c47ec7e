/*
 * Image view that, once it has a drawable, takes its width from the parent and sets its height to
 * keep the drawable's aspect ratio.
 */
package com.drarelia.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustImageView extends AppCompatImageView {
    public AdjustImageView(Context context) {
        super(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The width spec's size is used whatever its mode, and the height spec is ignored;
            // e.g. width 1080 with a 400x300 drawable gives ceil(1080*300/400) = 810.
            int mWidth = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(mWidth, (int) Math.ceil(mWidth * (float)  drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
