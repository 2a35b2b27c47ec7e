/*
 * Scroll listener for a WheelView. While rows are visible it refreshes the current position on
 * every scroll callback. Once scrolling stops, it nudges the list so the first visible row lines
 * up. The nudge distance is derived from the first child's y offset and applied through a 50 ms
 * smoothScrollBy.
 */
package com.galviza.gcd.sdk;

import android.view.View;
import android.widget.AbsListView;

import com.galviza.gcd.sdk.ui.view.wheelview.widget.WheelView;

public final class WheelScrollListener implements AbsListView.OnScrollListener {
    public final WheelView wheelView;

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount != 0) {
            wheelView.refreshCurrentPosition(false);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 0 is AbsListView's idle state, so alignment only runs after scrolling has stopped.
        if (scrollState == 0) {
            View firstChild = wheelView.getChildAt(0);
            if (firstChild != null) {
                float offset = firstChild.getY();
                int d = 0;
                // Snap the first visible item back into alignment
                if (offset != d && wheelView.itemHeight != d) {
                    // Within half a row the offset itself is corrected; otherwise offset plus
                    // itemHeight is. With 40 px rows, -8 gives a step of -2, and -30 becomes 10
                    // and gives a step of 2.
                    if (Math.abs(offset) < wheelView.itemHeight / 2) {
                        if (Math.abs(offset) <= 2.0f) {
                            d = (int) offset;
                        } else if (!(Math.abs(offset) < 12.0f)) {
                            // Distances of 12 px or more move by a truncated sixth, so 30 moves 5;
                            // 2 px or less move the whole distance; anything in between moves 2 px
                            // with the offset's sign.
                            offset /= 6;
                            d = (int) offset;
                        } else if (!(offset > 0.0f)) {
                            d = -2;
                        } else {
                            d = 2;
                        }
                    } else {
                        offset += wheelView.itemHeight;
                        if (Math.abs(offset) <= 2.0f) {
                            d = (int) offset;
                        } else if (!(Math.abs(offset) < 12.0f)) {
                            offset /= 6;
                            d = (int) offset;
                        } else if (!(offset > 0.0f)) {
                            d = -2;
                        } else {
                            d = 2;
                        }
                    }

                    wheelView.smoothScrollBy(d, 50);
                }
            }

        }
    }

    public WheelScrollListener(WheelView view) {
        wheelView = view;
    }
}
