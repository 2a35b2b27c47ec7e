/*
 * Adds horizontal spacing to RecyclerView items: a start gap before the first item and an end gap
 * after every item, both given in dp and converted to pixels.
 */
package com.obrerel.ui.share.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.util.CommonUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private float firstItemStart;
    private float itemEnd;

    public SpacingItemDecoration(float firstItemStart, float itemEnd) {
        this.firstItemStart = firstItemStart;
        this.itemEnd = itemEnd;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = 0;
        outRect.top = 0;
        // For (20, 30): item 0 gets 20dp left and 30dp right, each later item 0 left and 30dp
        // right, so items sit 30dp apart.
        if (parent.getChildPosition(view) == 0) {
            outRect.left = CommonUtils.dpToPx(firstItemStart);
        } else {
            outRect.left = 0;
        }
        outRect.right = CommonUtils.dpToPx(itemEnd);
    }
}
