/*
 * ViewPager whose height comes from the tallest registered page rather than from its parent. Pages
 * are registered by position through setViewForPosition. The first onMeasure that has pages
 * measures them with an unspecified height, keeps the largest result, and from then on measures
 * the pager at exactly that height. resetHeight copies the cached height into the layout params,
 * and setScrollable(false) stops paging by consuming touches without intercepting them.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WrapContentHeightViewPager extends ViewPager {
    private int height = 0;
    private int width = 0;
    private int current;
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<>();
    private boolean scrollable = true;

    public WrapContentHeightViewPager(@NonNull Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 清空已登记的子View
     */
    public void initViews() {
        mChildrenViews.clear();
    }

    public boolean isScrollable() {
        return scrollable;
    }

    /**
     * 这里我们开始自己去测量控件的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度 = 各子view测量高度中的最大值
        if (mChildrenViews.size() > 0 && height == 0) {
            // Keys are looked up as 0 to size minus 1, so with pages at positions 0, 1 and 3 the
            // lookup for 2 returns null and the page at 3 is never measured.
            for (int i = 0; i < mChildrenViews.size(); i++) {
                View view = mChildrenViews.get(i);
                if (view != null) {
                    view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    if (view.getMeasuredHeight() > height) {
                        height = view.getMeasuredHeight();
                    }
                }
            }
        }
        // Once height is nonzero the guard above skips remeasuring, so pages added later do not
        // change it; initViews clears the pages but not this value.
        heightMeasureSpec = height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (!scrollable) return true;
        return super.onTouchEvent(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // When not scrollable, touches are never intercepted for paging.
        if (!scrollable) return false;
        return super.onInterceptTouchEvent(arg0);
    }

    public void resetHeight(int currentPosition) {
        this.current = currentPosition;
        // The position only gates whether the height is applied; every position gets the same
        // cached height.
        if (mChildrenViews.size() > currentPosition) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setViewForPosition(View view, int position) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mChildrenViews.put(position, view);
    }
}
