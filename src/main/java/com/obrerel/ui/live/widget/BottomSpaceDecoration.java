/*
 * Gives each RecyclerView item a bottom gap of the configured pixel spacing, truncated to int, and
 * the last adapter item a fixed 62 dp instead. Left, top and right are always zeroed.
 */
package com.obrerel.ui.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.util.DisplayUtils;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private final float spacing;
    private int itemCount = 0;

    public BottomSpaceDecoration(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        }

        outRect.left = 0;
        outRect.top = 0;
        outRect.right = 0;
        // The zero check keeps an empty adapter from matching. With 10 items, position 9 gets 62
        // dp and positions 0 to 8 get spacing.
        if (itemCount != 0 && position == itemCount - 1) {
            outRect.bottom = DisplayUtils.dpToPx(62.0F);
        } else {
            outRect.bottom = (int) spacing;
        }
    }
}
