/*
 * A SwipeRefreshLayout whose two constructors both call init, which is empty, so it behaves like
 * the base layout.
 */
package com.live.voice_room.bp.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    public AutoSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs in both constructors after the base layout is built.
     */
    public final void init() {

    }

}
