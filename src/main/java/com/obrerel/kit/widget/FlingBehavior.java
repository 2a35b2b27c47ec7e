/*
 * Extends the AppBarLayout behavior so that a fling in progress stops as soon as the user touches
 * down, and so that a non-touch nested pre-scroll stops once the bar's offset reaches zero. On
 * ACTION_DOWN it reads the private "mScroller" field by reflection and aborts it before normal
 * interception runs. For flings it stops the target's nested scroll before the superclass consumes
 * the step.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FlingBehavior extends AppBarLayout.Behavior {

    public FlingBehavior() {

    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Object readField(Object targetObject, String fieldName) {
        try {
            // The field is looked up on the class two superclass steps above the object's runtime
            // class. Any failure, such as a missing field or refused access, falls into the catch
            // and yields null.
            Field field = targetObject.getClass().getSuperclass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(targetObject);
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Object mScroller = readField(this, "mScroller");
            if (mScroller != null && mScroller instanceof OverScroller) {
                OverScroller scroller = (OverScroller) mScroller;
                // Aborting stops the in-flight fling, so the new touch starts from a bar that is
                // no longer moving.
                scroller.abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // type 1: non-touch (fling) scroll
        if (type == 1 && getTopAndBottomOffset() == 0) {
            // At offset zero the non-touch scroll is stopped on the target before the superclass
            // handles this step.
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

}
