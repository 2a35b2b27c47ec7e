/*
 * Adds an 18dp gap below every RecyclerView item, converted to pixels on each offset query.
 */
package com.obrerel.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = CommonUtils.dpToPx(18);
    }
}
