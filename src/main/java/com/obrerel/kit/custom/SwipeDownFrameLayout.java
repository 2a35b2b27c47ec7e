/*
 * Lets the user drag the content down by scrolling the parent view, and on release either animates
 * it out of sight or back to rest. onTouchEvent tracks the gesture in raw screen coordinates,
 * onInterceptTouchEvent takes events from children once a downward vertical drag starts, and
 * computeScroll steps the Scroller animations. dispatchTouchEvent also copies events to an
 * optional child view and, for an upward swipe starting above a bottom sheet that is not expanded,
 * to the coordinator. The parent reference and height are taken in onLayout, so drags before the
 * first layout move nothing.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BpBottomSheetBehavior;
import com.belnelin.drarelia.R;

public class SwipeDownFrameLayout extends FrameLayout {

    private static final int SWIPE_EXIT_SCOPE = 5;// 与分母有关,5分之一为滑动退出界限
    private boolean dragging;
    private int downX;
    private int downY;
    private int height;
    private int lastY;
    private ViewGroup parentView;
    private Scroller scroller;
    private boolean swipeGestureOpen = true;
    private boolean signupLogin = false;
    private boolean triggerSlide;
    private View childView;
    private int touchSlop;
    private boolean slideExit;//true滑块退出,false原样回弹
    private Rect unDispatchRect;//不用被分发的view的区域
    boolean canMoveUp = true;
    private ViewGroup coordinator;
    private boolean movedUp;
    BpBottomSheetBehavior sheetBehavior ;
    int sheetState;
    int sheetTop;
    float touchDownX;
    float touchDownY;
    int swipeExitScope = SWIPE_EXIT_SCOPE;


    public SwipeDownFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDownFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * Dragging down makes the parent's scrollY negative. From scrollY -250 with height 1000, dy is
     * 750 and the scroll moves by -749 over 200 ms, ending at -999, just short of a full height.
     */
    private void animateOut() {// 向下滑动效果
        int dy = height + parentView.getScrollY();
        scroller.startScroll(0, parentView.getScrollY(), 0, -dy + 1, 200);
        postInvalidate();
    }

    /**
     * The duration equals the distance in ms, so returning from scrollY -150 takes 150 ms to reach
     * 0.
     */
    private void animateBack() {// 如果没有退出,则向上滑动到原处动画
        int dy = parentView.getScrollY();
        scroller.startScroll(0, parentView.getScrollY(), 0, -dy, Math.abs(dy));
        postInvalidate();
    }

    public boolean isScrolled() {
        return parentView.getScrollY() != 0;
    }

    /**
     * Each frame moves the parent to the Scroller's current position and requests another frame
     * until the animation finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            scroller.isFinished();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Normal dispatch runs first; the extra forwarding below happens on top of it, whatever
        // the children returned.
        boolean ispatch=super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownY = ev.getY();
                touchDownX = ev.getX();
                movedUp = false;
                // sheetTop stays -1 unless a bottomSheet view is found, which turns off forwarding
                // to the coordinator for this gesture; otherwise it is the sheet's top relative to
                // this view.
                sheetTop = -1;
                if (coordinator != null && coordinator.findViewById(R.id.bottomSheet) != null) {
                    int[] loc = new int[2];
                    coordinator.findViewById(R.id.bottomSheet).getLocationInWindow(loc);
                    int[] selfLoc = new int[2];
                    getLocationInWindow(selfLoc);
                    sheetTop = loc[1] - selfLoc[1];
                }
                if (sheetBehavior != null) {
                    sheetState = sheetBehavior.getState();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Upward movement past touchSlop from the down point marks the gesture as an
                // upward swipe for the rest of it.
                if (touchDownY - ev.getY() > touchSlop) {
                    movedUp = true;
                }
                break;
            }
            default:
                break;
        }
        // The coordinator gets the event only for an upward swipe that began above the sheet's top
        // while the sheet was not expanded at touch-down and is not expanded now.
        if (canMoveUp&& coordinator != null&& movedUp && sheetBehavior != null && sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED && sheetState != BottomSheetBehavior.STATE_EXPANDED && sheetTop != -1 && touchDownY < sheetTop) {
            if (coordinator != null) {
                coordinator.dispatchTouchEvent(ev);
            }
        }
        if (childView != null) {
            childView.dispatchTouchEvent(ev);
        }
        // Claiming ACTION_DOWN ensures the rest of the gesture is delivered here even when no
        // child consumed it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return ispatch;
    }

    public ViewGroup getCoordinator() {
        return coordinator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (swipeGestureOpen) {
            // Raw screen coordinates are tested, so the rect must be in screen space; touches
            // inside it are left to children unless a drag is already running.
            if (!dragging && unDispatchRect != null) {
                if (unDispatchRect.contains(x, y)) {
                    return false;
                }
            }
            // onTouchEvent doubles as the gesture tracker here; it returns true once a downward
            // drag is underway, which makes this view intercept.
            if (onTouchEvent(ev)) {
                return true;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        } else {
            return false;
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            parentView = (ViewGroup) getParent();
            height = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeGestureOpen) {
            return super.onTouchEvent(event);
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = (int) event.getRawY();
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                triggerSlide = true;
                int dy = lastY - y;
                lastY = y;
                int yMove = y - downY;
                // A drag starts only after the finger moves past touchSlop vertically and further
                // vertically than horizontally; once set, it stays true until UP or CANCEL.
                if (Math.abs(downY - y) > touchSlop) {
                    if (Math.abs(downY - y) > Math.abs(downX - event.getRawX())) {
                        dragging = true;
                    }
                }

                // Scrolling follows only while the finger is at least 10 px below the down point;
                // dy is negative when moving down, so scrollBy pulls the content downward.
                if (yMove >= 10) {
                    if ((dragging)) {
                        if (parentView != null) {
                            parentView.scrollBy(0, dy);
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (parentView != null) {
                    dragging = false;
                    slideExit = false;
                    animateBack();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (parentView != null) {
                    dragging = false;
                    // With height 1000 and scope 5 the limit is -200: a release at scrollY -250
                    // exits, while one at -150 springs back.
                    if (parentView.getScrollY() <= -height / swipeExitScope) {
                        slideExit = true;
                        animateOut();
                        if (signupLogin) {
                            return true;
                        }
                    } else {
                        slideExit = false;
                        animateBack();
                    }
                    // Without signupLogin the event is consumed while the parent is still offset,
                    // including right after the return animation starts from a nonzero scroll.
                    if (!signupLogin && isScrolled()) {
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Read only by the coordinator forwarding condition in dispatchTouchEvent.
     */
    public void setCanMoveUp(boolean canMoveUp) {
        this.canMoveUp = canMoveUp;
    }

    /**
     * This view gets a copy of every touch event after normal dispatch.
     */
    public void setChildView(View childView) {
        this.childView = childView;
    }

    public void setCoordinator(ViewGroup coordinator) {
        this.coordinator = coordinator;
    }

    public void setSheetBehavior(BpBottomSheetBehavior sheetBehavior) {
        this.sheetBehavior = sheetBehavior;
    }

    /**
     * When true, a release that exits returns true at once; when false, a release is consumed only
     * while the parent is still scrolled.
     */
    public void setSignupLogin(boolean signupLogin) {
        this.signupLogin = signupLogin;
    }

    public void setSwipeExitScope(int swipeExitScope) {
        this.swipeExitScope = swipeExitScope;
    }

    /**
     * When false, nothing is intercepted and onTouchEvent falls through to FrameLayout.
     */
    public void setSwipeGestureOpen(boolean swipeGestureOpen) {
        this.swipeGestureOpen = swipeGestureOpen;
    }

    public void setTriggerSlide(boolean triggerSlide) {
        this.triggerSlide = triggerSlide;
    }

    public void setUnDispatchChildViewRect(Rect rect) {
        this.unDispatchRect = rect;
    }

    public void setOnSildingFinishListener(SlidingFinishListener listener) {
    }

    public interface SlidingFinishListener {

    }

}
