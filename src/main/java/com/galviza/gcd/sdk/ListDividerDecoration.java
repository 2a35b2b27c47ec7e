/*
 * Draws a one-pixel colored line after each item of a RecyclerView: getItemOffsets reserves that
 * pixel and onDrawOver paints into it. Both methods work out the orientation from the layout
 * manager the same way, and both skip the last item unless includeLast is set. leftOffset and
 * rightOffset inset the line on the cross axis: left and right in a vertical list, top and bottom
 * in a horizontal one.
 */
package com.galviza.gcd.sdk;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public final ColorDrawable divider;
    public final int dividerSize;
    public final int leftOffset;
    public final int rightOffset;
    public boolean includeLast = true;

    public ListDividerDecoration(int color, int left, int right) {
        this.divider = new ColorDrawable(color);
        this.dividerSize = 1;
        this.leftOffset = left;
        this.rightOffset = right;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Defaults to 0, horizontal, for a layout manager of any other type; 1 means vertical.
        int orientation = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            LinearLayoutManager llm = (GridLayoutManager) layoutManager;
            orientation = llm.getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            orientation = llm.getOrientation();
        }
        // Every position but the last gets the gap, and the last gets it only if includeLast is
        // set; NO_POSITION (-1) gets none. With 5 items and includeLast false, positions 0 to 3
        // get 1px below them (vertical) or to their right (horizontal).
        if ((position >= 0 && position < parent.getAdapter().getItemCount() - 1) || (position == parent.getAdapter().getItemCount() - 1 && includeLast)) {
            if (orientation == 1) {
                // 垂直列表，添加分割间距
                outRect.bottom = dividerSize;
            } else {
                // 水平列表，添加分割间距
                outRect.right = dividerSize;
            }
        }
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cross-axis edges of the divider are fixed once from padding and offsets. The
        // main-axis edges are set per child.
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int itemCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            LinearLayoutManager llm = (GridLayoutManager) layoutManager;
            orientation = llm.getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            orientation = llm.getOrientation();
        }
        if (orientation == 1) {
            left = parent.getPaddingLeft() + leftOffset;
            right = parent.getWidth() - parent.getPaddingRight() - rightOffset;
        } else {
            top = parent.getPaddingTop() + leftOffset;
            bottom = parent.getHeight() - parent.getPaddingBottom() - rightOffset;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The same inclusion rule as getItemOffsets, inverted, so a line is drawn only where a
            // gap was reserved.
            if ((position < 0 || position >= itemCount - 1) && (position != itemCount - 1 || !includeLast)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 1) {
                // Starts just past the child's bottom margin, at the top of the reserved gap. For
                // a child bottom of 200 with margin 0, the rect spans 200 to 201.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            } else {
                left = child.getRight() + params.rightMargin;
                right = left + dividerSize;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
