/*
 * Root layout that hides a registered rank view whenever a touch event reaches it, then dispatches
 * the event normally.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class LiveRoomRootConstraintLayout extends ConstraintLayout {

    private ConstraintLayout rankRootView;

    public LiveRoomRootConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public LiveRoomRootConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomRootConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every MotionEvent before children see it, so the first event of a gesture hides
        // the rank view. Dispatch and its result are unchanged, so children still get the touch.
        if (rankRootView != null) rankRootView.setVisibility(GONE);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds the reference until replaced. Passing null stops the hiding.
     */
    public void setRankRootView(ConstraintLayout rankRootView) {
        this.rankRootView = rankRootView;
    }
}
