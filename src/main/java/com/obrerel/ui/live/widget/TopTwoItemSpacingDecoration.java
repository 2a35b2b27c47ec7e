/*
 * Adds a 4 dp bottom gap under adapter positions 0 and 1 only, leaving their other sides and every
 * other item's offsets as passed in.
 */
package com.obrerel.ui.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.util.CommonUtils;

public class TopTwoItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
            outRect.bottom = CommonUtils.dpToPx(4.0F);
        }
    }
}
