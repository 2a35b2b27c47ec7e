/*
 * A ViewPager whose pages cannot be swiped: both touch hooks return false, so pages change only
 * through code, and the one-argument setCurrentItem always jumps without a scroll animation.
 */
package com.obrerel.ui.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoTouchSlidingViewPager extends ViewPager {


    public NoTouchSlidingViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * setCurrentItem
     *
     * @param item Item index to select
     */
    @Override
    public void setCurrentItem(int item) {
        //false 不要动画
        super.setCurrentItem(item, false);
    }


    public NoTouchSlidingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 不拦截touch事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return false;
    }

    /**
     * 不处理touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false here also declines the down event, so the gesture goes back to the
        // parent views.
        return false;
    }
}
