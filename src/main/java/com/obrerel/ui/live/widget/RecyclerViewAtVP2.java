/*
 * RecyclerView that claims each touch sequence from its ancestors on ACTION_DOWN. On every move it
 * keeps the claim only while it can scroll along the drag's dominant axis, and on ACTION_UP or
 * ACTION_CANCEL it gives it back. The work sits in dispatchTouchEvent, so it runs for each event
 * before RecyclerView's own handling.
 */
package com.obrerel.ui.live.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obrerel.ui.live.base.AbsRoomActivity;
import com.obrerel.ui.live.provide.UIStack;

public class RecyclerViewAtVP2 extends RecyclerView {
    /**
     * Down coordinates, truncated to int, kept for the move events that follow.
     */
    private int downX;
    private int downY;

    public RecyclerViewAtVP2(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewAtVP2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewAtVP2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyRoomState(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取当前x、y坐标
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();

                // Equal deltas, no movement included, take the vertical branch. The scroll
                // direction is down minus move, opposite to the finger: down at x=100 and a move
                // to 60 give 40, asking whether the content can scroll toward its end.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    // 横向滑动为主时，仅当自身可横向滚动才禁止父容器拦截
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(downX - moveX));
                } else {
                    // 否则仅当自身可纵向滚动才禁止父容器拦截
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(downY - moveY));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                notifyRoomState(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    void notifyRoomState(boolean enable){
        Activity activity = UIStack.getInstance().getCurrentActivity();
        if(null != activity){
            if(activity instanceof AbsRoomActivity){
                AbsRoomActivity roomActivity = (AbsRoomActivity) activity;
            }
        }
    }
}
