/*
 * Sets bottom offsets for a RecyclerView list. The first item gets none, the last gets a fixed 62
 * dp, and every other item gets the configured spacing in pixels, truncated to int. Left, top and
 * right are always zeroed.
 */
package com.obrerel.ui.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.util.DisplayUtils;

// use for add margin bottom but first position skip
public class SkipFirstBottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private final float spacing;
    /**
     * Refreshed from the adapter on each call. When the adapter is null, the count from the
     * previous call stays.
     */
    private int itemCount = 0;

    public SkipFirstBottomSpaceDecoration(float spacing) {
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
        // Checked before the last-item case, so in a single-item list, where position 0 is also
        // the last, the item gets no bottom gap.
        if (position == 0) {
            outRect.bottom = 0;
        } else {
            if (itemCount != 0 && position == itemCount - 1) {
                outRect.bottom = DisplayUtils.dpToPx(62.0F);
            } else {
                outRect.bottom = (int) spacing;
            }
        }
    }
}
