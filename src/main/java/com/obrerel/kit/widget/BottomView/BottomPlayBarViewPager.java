/*
 * Extends ViewPager with a lock flag and a record of horizontal drag distance. Both touch entry
 * points store the DOWN x as start and end, update end on MOVE, and then, unless locked, mark the
 * pager as hand-swiped and pass the event to ViewPager. getMoveDis returns the absolute distance
 * and clears it, so each gesture can be read once.
 */
package com.obrerel.kit.widget.BottomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BottomPlayBarViewPager extends ViewPager {
    private boolean isLock = false;
    private boolean isHandSwip = false;
    /**
     * X at ACTION_DOWN, in view coordinates; 0 after a read or reset.
     */
    private float mStartX = 0;
    private float mEndX = 0;

    public BottomPlayBarViewPager(Context context) {
        super(context);
    }

    public BottomPlayBarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public float getMoveDis() {
        // For example, DOWN at 120 and last MOVE at 40 gives 80.
        float dis = Math.abs(mEndX - mStartX);
        mStartX = 0;
        mEndX = 0;
        return dis;
    }

    public boolean isHandSwip() {
        return isHandSwip;
    }

    public void setIsHandSwip(boolean isHandSwip) {
        this.isHandSwip = isHandSwip;
    }

    public void reset() {
        mStartX = 0;
        mEndX = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = ev.getX();
            mEndX = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mEndX = ev.getX();
        }
        // Coordinates are still recorded while locked, but paging gets no events.
        if (isLock) {
            return false;
        }
        // Set on every unlocked event and cleared only through setIsHandSwip.
        isHandSwip = true;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // An exception from ViewPager's interception counts as not intercepting.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = ev.getX();
            mEndX = ev.getX();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mEndX = ev.getX();
        }
        if (isLock) {
            return false;
        }
        isHandSwip = true;
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            // An exception during touch handling still reports the event as consumed.
            return true;
        }
    }
}
