/*
 * Extends the library bottom sheet behavior, declared in its package so it can reach
 * package-private members, to handle sheets holding pagers and to take over upward drags.
 * onInterceptTouchEvent and onTouchEvent share downX, downY and moveUp: each ACTION_DOWN resets
 * them, and an upward move beyond mTouchSlop sets moveUp. mTouchSlop is only filled in by
 * onLayoutChild. While the sheet is collapsed, moveUp makes the behavior intercept the gesture.
 * findScrollingChild searches into pager pages for the view with nested scrolling enabled.
 */
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 底部滑动
 */
public class BpBottomSheetBehavior extends BottomSheetBehavior {

    /**
     * Coordinates of the last ACTION_DOWN; moveUp stays true from the first qualifying upward move
     * until the next down.
     */
    float downY, downX;
    /**
     * Stays 0 until onLayoutChild runs, so before the first layout any upward movement at all sets
     * moveUp.
     */
    private int mTouchSlop;
    boolean moveUp;

    public BpBottomSheetBehavior() {
    }

    public BpBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depth-first search that returns the first view with nested scrolling enabled. A ViewPager is
     * searched through its child at the current item index, and a ViewPager2 through the first
     * child of its inner RecyclerView. If that finds nothing, it falls back to scanning every
     * child in order.
     */
    @Override
    @Nullable
    View findScrollingChild(View view) {
        if (view == null) {
            return null;
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) view;
            View scrollingChild = findScrollingChild(viewPager.getChildAt(viewPager.getCurrentItem()));
            if (scrollingChild != null) {
                return scrollingChild;
            }
        }
        if (view instanceof ViewPager2) {
            RecyclerView recyclerView = (RecyclerView) ((ViewPager2) view).getChildAt(0);
            View scrollingChild = findScrollingChild(recyclerView.getChildAt(0));
            if (scrollingChild != null) {
                return scrollingChild;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //保存按下的坐标，判断是向谁滑
                downY = event.getY();
                downX = event.getX();
                moveUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only upward travel counts. For example, with a down at y=500 and a slop of 24, a
                // move to y=470 gives 30 > 24, so moveUp becomes true; downward moves never set
                // it.
                if ((downY - event.getY() > mTouchSlop)) {
                    moveUp = true;
                }
                break;
        }

        //向上滑且bottomsheet状态是折叠时，直接返回true，不交由子处理
        return super.onInterceptTouchEvent(parent, child, event) || (moveUp && state == STATE_COLLAPSED);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        boolean layoutChild = super.onLayoutChild(parent, child, layoutDirection);
        //获取systouchslop，用来判断是向哪里滑动
        mTouchSlop = viewDragHelper.getTouchSlop();
        return layoutChild;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
        boolean aBoolean = false;
        try {
            // The superclass handles the event first, and its result is returned unchanged. If
            // anything throws, the method returns whatever was captured so far, which is false if
            // super itself failed.
            aBoolean = super.onTouchEvent(parent, child, event);
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //保存按下的坐标，判断是向谁滑
                    downY = event.getY();
                    downX = event.getX();
                    moveUp = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((downY - event.getY() > mTouchSlop)) {
                        moveUp = true;
                        //利用反射机制，将当前的全局变量ignoreEvents设置成false
                        try {
                            // Clears the private ignoreEvents flag declared on the direct
                            // superclass during an upward drag; any reflection failure is
                            // swallowed, so the event result is unaffected.
                            Field fieldIgnoreEvents = this.getClass().getSuperclass().getDeclaredField("ignoreEvents");
                            fieldIgnoreEvents.setAccessible(true);
                            fieldIgnoreEvents.set(this,false);
                        }catch (Exception e){
                        }
                    }
                    break;
            }
            return aBoolean;
        } catch (Exception exception) {
            return aBoolean;
        }
    }

    /**
     * Replaces the superclass's reference to its nested scrolling child.
     */
    public void setChildRef(WeakReference<View> mNestedScrollingChildRef) {
        this.nestedScrollingChildRef = mNestedScrollingChildRef;
    }

}
