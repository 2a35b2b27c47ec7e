/*
 * ListView that draws one extra header view over its top edge. setPinnedHeaderView supplies the
 * view, onMeasure measures it with the list's own specs, and onLayout places it at the top and
 * calls updatePinnedHeader. That method asks the adapter whether the header is hidden, shown or
 * being pushed up, then moves and fades the header to match. dispatchDraw paints it over the
 * children. A header-enabled list needs an adapter that implements PinnedHeaderAdapter, set before
 * layout runs.
 */
package com.drarelia.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    /**
     * Contract: getPinnedHeaderState returns one of the three constants for a position, and
     * configurePinnedHeader fills the header for that position and applies an alpha from 0 to 255.
     */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);
        void configurePinnedHeader(View header, int position, int alpha);
    }

    public PinnedHeaderAdapter pinnedHeaderAdapter;
    public View pinnedHeaderView;
    public boolean pinnedHeaderVisible;
    public int pinnedHeaderWidth;
    public int pinnedHeaderHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A non-null adapter that does not implement PinnedHeaderAdapter makes this cast throw
        // ClassCastException.
        pinnedHeaderAdapter = (PinnedHeaderAdapter) adapter;
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;
        // Fading edges are turned off while a header is set; requestLayout makes onMeasure and
        // onLayout size and place the new header.
        if (pinnedHeaderView != null) setFadingEdgeLength(0);
        requestLayout();
    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedHeaderView == null) {
            return;
        }

        // Callers pass the first visible position; a state outside the three constants leaves the
        // visibility flag as it was.
        int state = pinnedHeaderAdapter.getPinnedHeaderState(firstVisibleItem);
        switch (state) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
                pinnedHeaderVisible = false;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
                pinnedHeaderAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, 255);
                // The header is laid out again only when it has moved away from the top, so
                // unchanged calls skip the layout.
                if (pinnedHeaderView.getTop() != 0) {
                    pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
                }
                pinnedHeaderVisible = true;
                break;
            }

            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int headerHeight = pinnedHeaderView.getHeight();
                int y;
                int alpha;
                // While the first child's bottom is above the header's height, the header is moved
                // up and faded: with height 40 and bottom 30, y = -10 and alpha = 255*30/40 = 191.
                // This branch reads child 0, so it expects at least one visible child.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = 255 * (headerHeight + y) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                pinnedHeaderAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, alpha);
                if (pinnedHeaderView.getTop() != y) {
                    pinnedHeaderView.layout(0, y, pinnedHeaderWidth, pinnedHeaderHeight + y);
                }
                pinnedHeaderVisible = true;
                break;
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeaderVisible) {
            // Drawn after the children with the list's drawing time, so it sits on top of them.
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeaderView != null) {
            pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
            int firstVisibleItem = getFirstVisiblePosition();
            updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeaderView != null) {
            // The header is measured with the list's own specs, and the stored size is reused by
            // every later layout and update call.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }
}
