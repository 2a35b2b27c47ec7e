/*
 * A horizontal scroll view whose fling does nothing, so scrolling stops when the finger lifts
 * after a quick swipe. Dragging and programmatic scrolls still move the content.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollerView extends HorizontalScrollView {
    public HorizontalScrollerView(Context context) {
        super(context);
    }

    public HorizontalScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void fling(int velocityX) {
        //ignore velocity
    }
}
