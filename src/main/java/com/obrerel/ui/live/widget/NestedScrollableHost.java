/*
 * Keeps a nested scrollable child from losing same-axis drags to an enclosing ViewPager2. After
 * the first pre-draw it holds the nearest ViewPager2 ancestor. From then on each event reaching
 * onInterceptTouchEvent goes to handleTouch, which claims the gesture from the parent on
 * ACTION_DOWN. Once movement passes the touch slop, it keeps or releases that claim by the drag's
 * axis and by whether the child can scroll that way. The down coordinates are kept in fields
 * between events.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Layout to wrap a scrollable component inside a ViewPager2. Provided as a solution to the problem
 * where pages of ViewPager2 have nested scrollable elements that scroll in the same direction as
 * ViewPager2. The scrollable element needs to be the immediate and only child of this host layout.
 */
public class NestedScrollableHost extends FrameLayout {
    private int touchSlop = 0;
    private float initialX = 0F;
    private float initialY = 0F;
    private ViewPager2 viewPager;

    public NestedScrollableHost(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * direction is a finger delta, so it is negated: a rightward drag (dx = +30) asks
     * canScrollHorizontally(-30), that is, whether the content can move back toward its start.
     * Needs a child at index 0; any orientation other than the two ViewPager2 constants throws.
     */
    private boolean canScrollChild(int orientation, float direction) {
        int direction2 = (int) -direction;
        View child = getChildAt(0);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return child.canScrollHorizontally(direction2);
        } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return child.canScrollVertically(direction2);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private void handleTouch(MotionEvent ev) {
        // Stays null until the pre-draw listener finds a ViewPager2 ancestor, and forever if there
        // is none, so events pass through untouched.
        if (viewPager == null) return;

        int currentOrientation = viewPager.getOrientation();

        // Check if the child can scroll in the current orientation
        if (!canScrollChild(currentOrientation, -1f) && !canScrollChild(currentOrientation, 1f)) {
            // A child that cannot scroll either way leaves the parent's interception alone, so the
            // pager pages as usual.
            return;
        }

        // getAction() is compared unmasked, so pointer actions from a second finger match neither
        // branch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = ev.getX();
            initialY = ev.getY();
            // Disallow intercept by default, wait until we know the gesture is for the child
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - initialX;
            float dy = ev.getY() - initialY;
            boolean isHorizontal = currentOrientation == ViewPager2.ORIENTATION_HORIZONTAL;

            // 计算各向滑动比例
            float scaledDx = Math.abs(dx) * (isHorizontal ? .5F : 1F);
            float scaledDy = Math.abs(dy) * (isHorizontal ? 1F : .5F);

            // 仅当滑动超过touchSlop阈值时才处理
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // Along the pager axis the delta is halved, so a drag counts as along it only when
                // it is over twice the cross-axis delta. Horizontal pager, slop 8: dx=30, dy=10
                // gives 15 against 10, horizontal; dx=30, dy=20 gives 15 against 20, vertical.
                boolean isVerticalGesture = scaledDy > scaledDx;

                if (isHorizontal == isVerticalGesture) {
                    // 非目标方向滑动，交给父容器
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 正常方向滑动，检查子View是否可滚动
                    float direction = isHorizontal ? dx : dy;
                    boolean canChildScroll = canScrollChild(currentOrientation, direction);
                    if (canChildScroll) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }

    private void init(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // The ancestor search waits for a pre-draw because the view is not yet attached to its
        // parents in the constructor.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Find the first ViewPager2 ancestor
                View parent = getParent() instanceof View ? (View) getParent() : null;
                while (parent != null && !(parent instanceof ViewPager2)) {
                    parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                }
                if (parent instanceof ViewPager2) {
                    viewPager = (ViewPager2) parent;
                }
                // Removed after one run whether or not a pager was found; returning false cancels
                // that one frame's draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
