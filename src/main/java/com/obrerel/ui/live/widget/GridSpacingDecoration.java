/*
 * Spaces and paints the gaps between items of a grid or staggered-grid RecyclerView.
 * getItemOffsets splits horizontalSpacing across the columns so every column keeps the same width.
 * It puts verticalSpacing below each item, except items in the last line, which get edgeSpacing
 * when includeEdge is set and nothing otherwise. onDraw then fills the bottom and right gaps of
 * each attached child with a ColorDrawable of the given color. getSpanCount and isInLastLine are
 * shared by both paths, and the nested builder only carries defaults into the constructor.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obrerel.util.CommonUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final boolean includeEdge;
    private final int color;
    /**
     * Fixed 60 dp gap below the last line. It is used for offsets when includeEdge is true, and
     * always for the painted last-line strip.
     */
    private final int edgeSpacing = CommonUtils.dpToPx(60.0F);
    private final int verticalSpacing;
    private final int horizontalSpacing;
    /**
     * One drawable is reused for every strip; setBounds before each draw moves it into place.
     */
    private final ColorDrawable dividerDrawable;

    public GridSpacingDecoration(int verticalSpacing, int horizontalSpacing, boolean includeEdge, int color) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.includeEdge = includeEdge;
        this.color = color;
        this.dividerDrawable = new ColorDrawable(color);
    }

    /**
     * Paints a strip under each attached child, verticalSpacing tall, or edgeSpacing tall when the
     * child counts as being in the last line. Here i is the index among attached views and
     * childCount is the number of attached views, not the adapter count, so the last line is
     * computed over what is currently laid out.
     */
    private void drawBottomDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            if (!isInLastLine(parent, i, getSpanCount(parent), childCount)) {
                // The strip spans the child's width including its left and right margins and
                // starts just below its bottom margin.
                int left = view.getLeft() - ((RecyclerView.LayoutParams) view.getLayoutParams()).leftMargin;
                int right = view.getRight() + ((RecyclerView.LayoutParams) view.getLayoutParams()).rightMargin;
                int top = view.getBottom() + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
                int bottom = top + verticalSpacing;
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);
            } else {
                int left = view.getLeft() - ((RecyclerView.LayoutParams) view.getLayoutParams()).leftMargin;
                int right = view.getRight() + ((RecyclerView.LayoutParams) view.getLayoutParams()).rightMargin;
                int top = view.getBottom() + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
                int bottom = top + edgeSpacing;
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);
            }
        }
    }

    /**
     * Paints a strip horizontalSpacing wide to the right of each child, tall enough to also cover
     * the vertical gap below it. For the final attached child, right is pulled back by
     * horizontalSpacing, so its strip has zero width.
     */
    private void drawRightDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            int top = view.getTop() - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
            int bottom = view.getBottom() + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin + verticalSpacing;
            int left = view.getRight() + ((RecyclerView.LayoutParams) view.getLayoutParams()).rightMargin;
            int right = left + horizontalSpacing;
            if (i == childCount - 1) {
                right -= horizontalSpacing;
            }
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(canvas);
        }
    }

    /**
     * Treats positions as filled row by row from 0. With 7 items and 3 spans, 7 % 3 = 1, so only
     * position 6 is in the last row. With 6 items the remainder is 0, so positions 3 to 5 are in
     * the last row.
     */
    private boolean isInLastRow(int position, int spanCount, int childCount) {
        if (childCount % spanCount == 0) {
            return position >= childCount - spanCount;
        }
        return position >= childCount - childCount % spanCount;
    }

    /**
     * Returns the span count of a GridLayoutManager or StaggeredGridLayoutManager, and -1 for any
     * other layout manager or none.
     */
    private int getSpanCount(RecyclerView parent) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

        }
        return spanCount;
    }

    /**
     * For a grid or a vertical staggered grid, the last line is the last row. For a horizontal
     * staggered grid it is every spanCount-th position, so with 3 spans positions 2, 5, 8 and so
     * on count as last. Any other layout manager yields false.
     */
    private boolean isInLastLine(RecyclerView parent, int itemPosition, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isInLastRow(itemPosition, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRow(itemPosition, spanCount, childCount);
            } else {
                return (itemPosition + 1) % spanCount == 0;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int spanCount = getSpanCount(parent);
        int bottom;
        int left;
        int right;
        int top;

        final RecyclerView.Adapter adapter = parent.getAdapter();
        // Without an adapter, outRect is left as passed in.
        if (adapter == null) {
            return;
        }
        final int childCount = adapter.getItemCount();

        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Layout position rather than adapter position; a negative value leaves the offsets as
        // passed in.
        final int itemPosition = layoutParams.getViewLayoutPosition();
        if (itemPosition < 0)
            return;
        // Staggered grids place items in whichever span has room, so the span index is read from
        // the layout params. For a plain grid the column is position modulo spanCount, which
        // assumes each item takes one span.
        final int column = layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                ? ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex()
                : itemPosition % spanCount;

        // Each item gives up horizontalSpacing - horizontalSpacing / spanCount in total, the same
        // for every column. With spacing 12 and 3 spans, column 0 gets 0 and 8, column 1 gets 4
        // and 4, and column 2 gets 8 and 0. That makes every inner gap 12 and both outer edges 0.
        left = column * horizontalSpacing / spanCount;
        right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;

        // Last-line items get edgeSpacing when includeEdge is true, otherwise 0; all others get
        // verticalSpacing. Here childCount is the adapter item count, unlike in the draw methods.
        bottom = isInLastLine(parent, itemPosition, spanCount, childCount) ? includeEdge ? edgeSpacing : 0 : verticalSpacing;
        top = 0;
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawBottomDividers(c, parent);
        drawRightDividers(c, parent);
    }

    /**
     * build() passes the current fields to the constructor. They start at 4 dp spacing each way,
     * includeEdge true and color 0, which as an ARGB int is fully transparent.
     */
    public static class GridSpacingBuilder {
        private final Context context;
        private final Resources resources;
        private boolean includeEdge = true;
        private int verticalSpacing = CommonUtils.dpToPx(4.0F);
        private int horizontalSpacing = CommonUtils.dpToPx(4.0F);
        private int color = 0;

        public GridSpacingBuilder(Context context) {
            this.context = context;
            this.resources = context.getResources();
        }

        public GridSpacingDecoration build() {
            return new GridSpacingDecoration(verticalSpacing, horizontalSpacing, includeEdge, color);
        }
    }
}
