/*
 * A RecyclerView that, on each touch event it dispatches, asks its parent to stop intercepting
 * touches, so the parent does not take over its gestures. It also reports zero top fading-edge
 * strength, so no fade is drawn at its top edge. The constructors only pass through to
 * RecyclerView.
 */
package com.obrerel.ui.live.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewVP2 extends RecyclerView {
    public RecyclerViewVP2(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs before RecyclerView's own dispatch on every event, so the request is renewed throughout
     * the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 禁止父容器拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // 不显示顶部渐隐边缘
        return 0;
    }

    public RecyclerViewVP2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewVP2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
