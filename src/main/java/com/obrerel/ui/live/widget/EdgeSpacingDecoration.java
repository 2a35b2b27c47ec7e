/*
 * Adds horizontal dp gaps to RecyclerView items. The first child gets startPadding on its leading
 * side, and every item gets endPadding on its trailing side. Top and bottom are always zero.
 */
package com.obrerel.ui.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.util.CommonUtils;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private float startPadding;
    private float endPadding;

    public EdgeSpacingDecoration(float startPadding, float endPadding) {
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = 0;
        outRect.top = 0;

        // In left-to-right layout the leading side is left, so non-first items have a left offset
        // of 0.
        if (!CommonUtils.isActivityRtl()) {
            if (parent.getChildPosition(view) == 0) {
                outRect.left = CommonUtils.dpToPx(startPadding);
            } else {
                outRect.left = 0;
            }
            outRect.right = CommonUtils.dpToPx(endPadding);
        } else {
            if (parent.getChildPosition(view) == 0) {
                outRect.right = CommonUtils.dpToPx(startPadding);
            } else {
                outRect.right = 0;
            }
            outRect.left = CommonUtils.dpToPx(endPadding);
        }
    }
}
