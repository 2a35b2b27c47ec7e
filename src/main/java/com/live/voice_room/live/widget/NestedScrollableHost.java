/*
 * Before the first draw, the pre-draw listener finds the nearest ViewPager2 ancestor once; until
 * then, or if none exists, handleTouch does nothing. Each event passing through
 * onInterceptTouchEvent goes to handleTouch. On down it records the start point and claims the
 * gesture from ancestors. On a move past the touch slop, it lets ancestors take the gesture back
 * when the motion is across the pager's axis, or along it where the child cannot scroll that way.
 * Only the child at index 0 is consulted.
 */
package com.live.voice_room.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * NestedScrollableHost 是包裹在 ViewPager2 内部可滚动子视图外层的 FrameLayout。
 * <p>
 * 它在 onInterceptTouchEvent 中根据手势方向以及子视图能否在该方向上滚动，
 * 决定是否请求父视图不拦截触摸事件，从而避免子视图与外层 ViewPager2 的滑动冲突。
 */
public class NestedScrollableHost extends FrameLayout {
  /**
   * Stays null until the first pre-draw, and stays null after it if no ancestor is a ViewPager2.
   */
  public ViewPager2 viewPager;
  public int touchSlop = 0;
  public float initialX = 0.0f;
  public float initialY = 0.0f;

  public NestedScrollableHost(Context context) {
    super(context);
    init(context);
  }

  public NestedScrollableHost(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public NestedScrollableHost(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public final void init(Context context) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // 遍历父视图以找到 ViewPager2
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ViewPager2)) {
          parent = parent.getParent();
        }

        // 将找到的 ViewPager2（未找到时为 null）赋值给 viewPager 变量
        viewPager = (ViewPager2) parent;
        // 移除监听器，避免多次调用
        getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels only this draw pass; later passes draw normally because the
        // listener has already been removed.
        return false;
      }
    });
  }

  // 检查子视图是否能在给定的方向上滚动
  public final boolean canScrollInDirection(int orientation, float direction) {
    // direction is a finger displacement and content scrolls the opposite way, so it is negated.
    // direction 1.0 asks canScroll*(-1), whether the child can scroll back toward its start. The
    // int cast truncates, so values between -1 and 1 become 0.
    int scrolldelta = (int) -direction;
    View child = getChildAt(0);
    if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
      return child.canScrollHorizontally(scrolldelta);
    } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
      return child.canScrollVertically(scrolldelta);
    } else {
      // ViewPager2 has only horizontal and vertical orientations; any other value throws.
      throw new IllegalArgumentException();
    }
  }

  // 处理触摸事件
  public final void handleTouch(MotionEvent event) {
    // 如果viewPager未初始化，直接返回
    if (viewPager == null) {
      return;
    }

    // 获取viewPager的滚动方向
    int orientation = viewPager.getOrientation();

    // 检查子视图能否沿viewPager的方向向后或向前滚动
    boolean scrollBackward = canScrollInDirection(orientation, -1.0f);
    boolean scrollForward = canScrollInDirection(orientation, 1.0f);

    // 如果子视图无法滚动，直接返回
    if (!scrollBackward && !scrollForward) {
      return;
    }

    // 记录触摸事件类型
    int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      // 记录初始触摸点
      initialX = event.getX();
      initialY = event.getY();
      // 请求父视图不拦截触摸事件
      getParent().requestDisallowInterceptTouchEvent(true);
    } else if (action == MotionEvent.ACTION_MOVE) {
      // 计算x和y方向的位移
      float dx = event.getX() - initialX;
      float dy = event.getY() - initialY;

      // 按ViewPager的方向缩放位移
      int orientationMultiplier = (orientation == ViewPager2.ORIENTATION_HORIZONTAL) ? 1 : 0;
      float horizontalScale = (orientationMultiplier == 0) ? 1.0f : 0.5f;
      float verticalScale = (orientationMultiplier == 1) ? 1.0f : 0.5f;
      float adjustedDx = Math.abs(dx) * horizontalScale;
      float adjustedDy = Math.abs(dy) * verticalScale;

      // 检查位移是否超过触摸误差范围
      if (adjustedDx > (float) touchSlop || adjustedDy > (float) touchSlop) {
        // Equality means the dominant motion runs across the pager: vertical motion in a
        // horizontal pager (1 == 1), or horizontal motion in a vertical one (0 == 0).
        if (orientationMultiplier == (adjustedDy > adjustedDx ? 1 : 0)) {
          // 手势与ViewPager方向垂直，允许父视图拦截触摸事件
          getParent().requestDisallowInterceptTouchEvent(false);
        } else {
          // 手势与ViewPager方向一致：子视图能滚动时不允许父视图拦截，否则允许
          float direction = (orientationMultiplier == 0) ? dy : dx;
          if (canScrollInDirection(orientation, direction)) {
            getParent().requestDisallowInterceptTouchEvent(true);
          } else {
            getParent().requestDisallowInterceptTouchEvent(false);
          }
        }
      }
    }
  }

  // 拦截触摸事件
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // 处理触摸事件
    handleTouch(event);
    // 调用父类的拦截方法
    return super.onInterceptTouchEvent(event);
  }
}
