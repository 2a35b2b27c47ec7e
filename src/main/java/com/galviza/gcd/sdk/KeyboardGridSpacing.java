/*
 * Item decoration for a three-column, 12-item keypad grid. Every cell gets top and right spacing,
 * and the first column also gets left spacing. The last row also gets bottom spacing, so gaps
 * between neighbouring cells are never doubled.
 */
package com.galviza.gcd.sdk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galviza.gcd.sdk.util.SizeUtils;

public final class KeyboardGridSpacing extends RecyclerView.ItemDecoration {

    public final int spacing = SizeUtils.dp2px(6.0F);
    public final int itemCount = 12;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position % 3 == 0) {
            outRect.set(spacing, spacing, spacing, 0);
        } else {
            outRect.set(0, spacing, spacing, 0);
        }
        // 12 % 3 is 0, so the last row is the final 3 items, and positions 9 to 11 get the bottom
        // gap.
        int lastRow = itemCount % 3;
        if (position >= itemCount - (lastRow == 0 ? 3 : lastRow)) {
            outRect.bottom = spacing;
        }
    }
}
