/*
 * A RecyclerView that decides on each move event whether ancestors may intercept the touch stream.
 * It claims the gesture on down, keeps it only while it can still scroll along the dominant axis,
 * and releases it on up or cancel. Each move is measured against the down point, not against the
 * previous move.
 */
package com.live.voice_room.live.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.live.voice_room.live.base.AbsRoomActivity;
import com.blankj.utilcode.util.ActivityUtils;

public class RecyclerViewAtVP2 extends RecyclerView {
  /**
   * Down position in whole pixels, kept for the whole gesture.
   */
  public int lastX;
  public int lastY;

  public RecyclerViewAtVP2(Context context) {
    super(context);
  }

  public RecyclerViewAtVP2(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecyclerViewAtVP2(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void updateRoomState(boolean isDown) {
    Activity topActivity = ActivityUtils.getTopActivity();
    if (topActivity != null) {
      boolean isRoom = topActivity instanceof AbsRoomActivity;
    }
  }

  // 根据滑动方向及自身能否继续滚动，决定是否允许父视图拦截触摸事件
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
        updateRoomState(false);
        break;
      case MotionEvent.ACTION_MOVE:
        int moveX = (int)event.getX();
        int moveY = (int)event.getY();
        // Ties such as dx = dy = 5 count as vertical. Dragging 20 px left makes lastX - moveX =
        // 20, which asks whether the list can scroll toward its end. If it cannot, ancestors may
        // intercept and take over the gesture.
        if (Math.abs(moveX - lastX) > Math.abs(moveY - lastY)) {
          // 水平滑动
          getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(lastX - moveX));
        } else {
          // 竖直滑动
          getParent().requestDisallowInterceptTouchEvent(canScrollVertically(lastY - moveY));
        }
        break;
      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        updateRoomState(true);
        break;
      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        updateRoomState(true);

        break;
    }

    // The event always reaches RecyclerView's own handling, so the disallow requests only change
    // what ancestors may do.
    return super.dispatchTouchEvent(event);
  }
}
