/*
 * Item decoration that gives every item the same four offsets, fixed at construction. The
 * no-argument constructor uses 8 dp above and below and no side spacing.
 */
package com.galviza.gcd.sdk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviza.gcd.sdk.util.SizeUtils;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int top;
    public final int bottom;
    public final int left;
    public final int right;

    public SpacingItemDecoration() {
        top = SizeUtils.dp2px(8);
        bottom = top;
        left = 0;
        right = 0;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are the same for every position, so adjacent items are separated by bottom plus
        // top: 16 dp with the no-argument constructor.
        outRect.top = top;
        outRect.bottom = bottom;
        outRect.left = left;
        outRect.right = right;
    }

    public SpacingItemDecoration(int ignored) {
        float size = 0;
        top = SizeUtils.dp2px(size);
        bottom = 0;
        left = SizeUtils.dp2px(size);
        right = left;
    }
}
