/*
 * Gives every item 20 dp to its right and below it, whatever its position, and leaves left and top
 * as passed in.
 */
package com.obrerel.ui.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.util.CommonUtils;

public class RightBottomSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = CommonUtils.dpToPx(20.0F);
        outRect.bottom = CommonUtils.dpToPx(20.0F);
    }
}
