/*
 * Adds horizontal insets only to adapter positions 15 to 18 and leaves every other item's offsets
 * as passed in. Positions 15 and 16 are inset on the leading side by 7.5 dp and 2.5 dp. Positions
 * 17 and 18 are inset on the trailing side by 2.5 dp and 7.5 dp.
 */
package com.obrerel.ui.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.util.CommonUtils;

public class RankItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position is looked up again for each comparison. A view without an adapter position
        // returns -1 and matches none of the cases.
        if (!CommonUtils.isActivityRtl()) {

            if (parent.getChildAdapterPosition(view) == 15) {    //第16个位置
                outRect.left = CommonUtils.dpToPx(7.5f);
            } else if (parent.getChildAdapterPosition(view) == 16) {
                outRect.left = CommonUtils.dpToPx(2.5f);
            } else if (parent.getChildAdapterPosition(view) == 17) {
                outRect.right = CommonUtils.dpToPx(2.5f);
            } else if (parent.getChildAdapterPosition(view) == 18) {
                outRect.right = CommonUtils.dpToPx(7.5f);
            }
        } else {
            // Right-to-left swaps left and right with the same values.
            if (parent.getChildAdapterPosition(view) == 15) {    //第16个位置
                outRect.right = CommonUtils.dpToPx(7.5f);
            } else if (parent.getChildAdapterPosition(view) == 16) {
                outRect.right = CommonUtils.dpToPx(2.5f);
            } else if (parent.getChildAdapterPosition(view) == 17) {
                outRect.left = CommonUtils.dpToPx(2.5f);
            } else if (parent.getChildAdapterPosition(view) == 18) {
                outRect.left = CommonUtils.dpToPx(7.5f);
            }
        }
    }
}
