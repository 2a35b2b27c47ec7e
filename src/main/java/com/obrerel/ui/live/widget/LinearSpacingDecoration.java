/*
 * Inserts dp-based gaps between items of a linear RecyclerView, along the configured orientation.
 * Each item after the first gets spacing on its left or top, and the first gets it only when the
 * matching include-edge flag is false. The last item also gets a trailing gap: spacing on its
 * right when horizontal, or lastItemSpacing at the bottom when vertical. Values are converted with
 * UIUtil.dip2px on every call, and the setters return this so they can be chained after the
 * single-argument constructor.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private int orientation = LinearLayoutManager.VERTICAL;
    /**
     * Gap in dp, not pixels; it is converted on each offset query.
     */
    private int spacing = 16;
    private boolean verticalIncludeEdge = true;
    private boolean horizontalIncludeEdge = true;
    /**
     * Bottom gap in dp for the last item of a vertical list; 0, the default, selects 30 dp.
     */
    private int lastItemSpacing;

    public LinearSpacingDecoration(Context context) {
        this.context = context;
    }

    public LinearSpacingDecoration setVerticalIncludeEdge(boolean verticalIncludeEdge) {
        this.verticalIncludeEdge = verticalIncludeEdge;
        return this;
    }

    public LinearSpacingDecoration setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public LinearSpacingDecoration(Context context, int orientation, int spacing, boolean verticalIncludeEdge,
                                   boolean horizontalIncludeEdge) {
        this.context = context;
        this.orientation = orientation;
        this.spacing = spacing;
        this.verticalIncludeEdge = verticalIncludeEdge;
        this.horizontalIncludeEdge = horizontalIncludeEdge;
    }

    public LinearSpacingDecoration(Context context, int orientation, int spacing, boolean verticalIncludeEdge,
                                   boolean horizontalIncludeEdge, int lastItemSpacing) {
        this.context = context;
        this.orientation = orientation;
        this.spacing = spacing;
        this.verticalIncludeEdge = verticalIncludeEdge;
        this.horizontalIncludeEdge = horizontalIncludeEdge;
        this.lastItemSpacing = lastItemSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int count = 0;
        RecyclerView.Adapter mAdapter = parent.getAdapter();
        if (mAdapter != null) {
            count = mAdapter.getItemCount();
            int position = parent.getChildAdapterPosition(view);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // count now holds the last index, so with 5 items position 4 takes the end branch.
                // Positions past it fall through to all-zero offsets.
                count--;
                // column
                if (position == 0) {// first
                    // When horizontalIncludeEdge is true the first item gets no offset; when false
                    // it gets spacing on its left.
                    if (horizontalIncludeEdge) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(UIUtil.dip2px(context, spacing), 0, 0, 0);
                    }
                } else if (position == count) {// end
                    // The last item keeps its left gap and adds the same gap on its right, so with
                    // spacing 16 it gets 16 dp on both sides.
                    outRect.set(UIUtil.dip2px(context, spacing), 0, UIUtil.dip2px(context, spacing), 0);
                } else if (position < count) {
                    outRect.set(UIUtil.dip2px(context, spacing), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                count--;
                // Row
                if (position == 0) {// first
                    // verticalIncludeEdge works the same way for the top of the first item. The
                    // single-argument constructor leaves it true, so the first item sits flush.
                    if (verticalIncludeEdge) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(0, UIUtil.dip2px(context, spacing), 0, 0);
                    }
                } else if (position == count) {// end
                    // The last row gets its top gap plus a bottom gap of lastItemSpacing dp, or 30
                    // dp when that is 0. With a single item, position 0 takes the first branch
                    // instead and gets no bottom gap.
                    outRect.set(0, UIUtil.dip2px(context, spacing), 0,
                            lastItemSpacing == 0 ? UIUtil.dip2px(context, 30.0) : UIUtil.dip2px(context, lastItemSpacing));
                } else if (position < count) {
                    outRect.set(0, UIUtil.dip2px(context, spacing), 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }
}
