/*
 * Suppresses the click of a press that drifts beyond the system touch slop. onTouchEvent records
 * where each gesture starts and flags moved once the finger strays past the slop on either axis.
 * performClick, which the base touch handling calls on release, then returns false without firing
 * the listener.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * this view is used for dealing with touch interception
 * */
public class ExiplitFrameLayout extends FrameLayout {
    boolean moved;
    float downX,downY;

    public ExiplitFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ExiplitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiplitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop comes from ViewConfiguration, scaled for the screen density, and either
                // axis exceeding it alone counts as movement. Once set, moved stays true until the
                // next ACTION_DOWN.
                if(Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()){
                    moved = true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if(moved){
            return false;
        }
        return super.performClick();
    }
}
