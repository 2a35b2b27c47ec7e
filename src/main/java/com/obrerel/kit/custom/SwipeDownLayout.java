/*
 * Lets a view be dragged downward to dismiss it: downward finger travel scrolls the parent view
 * group, and on release the parent either animates the content off the bottom or animates it back
 * to zero. The exit animation then notifies a SlidingFinishListener. onInterceptTouchEvent feeds
 * each event through onTouchEvent, so the gesture is taken from children once a drag qualifies.
 * dispatchTouchEvent separately forwards events to an optional coordinator, when an upward drag
 * starts above a bottom sheet that is not expanded, and to an optional child view. The parent and
 * height are captured in onLayout, and the drag, exit and restore paths leave the parent alone
 * until then.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BpBottomSheetBehavior;
import com.belnelin.drarelia.R;

public class SwipeDownLayout extends RelativeLayout {
    /**
     * Raw screen coordinates recorded by onTouchEvent for the start of the gesture and the
     * previous move event.
     */
    private int lastY, startY, startX;
    private boolean dragging;
    private int touchSlop;
    private int viewHeight;
    /**
     * Set when release starts the exit animation; computeScroll calls the listener only when the
     * scroller finishes with this set, so a restore never triggers it.
     */
    private boolean finishPending;
    BpBottomSheetBehavior sheetBehavior;
    private ViewGroup coordinator;
    private ViewGroup scrollParent;
    private SlidingFinishListener slidingFinishListener;
    private boolean moved;
    private Scroller scroller;
    private boolean swipeGestureEnabled = true;
    private boolean signupLogin = false;
    /**
     * A rect in raw screen coordinates; a gesture landing inside it is not intercepted unless a
     * drag is already under way.
     */
    private Rect unDispatchRect;

    /**
     * Set by dispatchTouchEvent: the touch-down position in this view, whether the finger has
     * moved up by more than the slop, and the bottom sheet's top (-1 if not found) and state at
     * touch-down.
     */
    float touchDownY, touchDownX;
    boolean verticalDrag;
    boolean canMoveUp = true;
    int sheetTop, sheetState;

    /**
     * Divisor of viewHeight for the exit threshold: 5 means the content must be dragged down a
     * fifth of the height.
     */
    int swipeExitScope = 5;

    public SwipeDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDownLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    private void animateExit() {
        final int endX = 0;
        // This delta ends at scrollY = -viewHeight + 1; for example, height 1000 and scrollY -250
        // give -751, ending at -999 after 200 ms.
        final int endY = -viewHeight - scrollParent.getScrollY() + 1;

        scroller.startScroll(0, scrollParent.getScrollY(),
                endX, endY, 200);

        postInvalidate();
    }

    private void animateRestore() {
        final int animateToX = 0;
        // The delta leads back to scrollY 0, and the duration in ms equals the distance, so from
        // -300 the restore takes 300 ms.
        final int animateToY = -scrollParent.getScrollY();

        scroller.startScroll(0, scrollParent.getScrollY(),
                animateToX, animateToY, Math.abs(animateToY));

        postInvalidate();
    }

    public boolean isScrolled() {
        return scrollParent.getScrollY() != 0;
    }

    public boolean hasMoved() {
        return moved;
    }

    @Override
    public void computeScroll() {
        int currentX, currentY;

        // Only moves the parent while an animation started by animateExit or animateRestore is
        // running.
        if (scroller.computeScrollOffset()) {
            currentX = scroller.getCurrX();
            currentY = scroller.getCurrY();

            scrollParent.scrollTo(currentX, currentY);
            postInvalidate();

            if (scroller.isFinished() && slidingFinishListener != null && finishPending) {
                slidingFinishListener.onSlideFinished();
            }
        }
    }

    public void setUnDispatchChildViewRect(Rect rect){
        this.unDispatchRect = rect;
    }

    private View childView;

    public void setChildView(View childView){
        this.childView = childView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownY = ev.getY();
                touchDownX = ev.getX();
                verticalDrag = false;
                sheetTop = -1;
                if(coordinator != null && coordinator.findViewById(R.id.bottomSheet) != null){
                    int[] location = new int[2];
                    coordinator.findViewById(R.id.bottomSheet).getLocationInWindow(location);
                    int[] selfLocation = new int[2];
                    getLocationInWindow(selfLocation);
                    // Sheet top relative to this view: a sheet at window y 800 with this view at
                    // 100 gives 700.
                    sheetTop = location[1] - selfLocation[1];
                }
                if(sheetBehavior != null){
                    sheetState = sheetBehavior.getState();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Only upward travel counts here (touch-down y minus current y), so downward moves
                // never set verticalDrag.
                if (touchDownY - ev.getY() > touchSlop) {
                    verticalDrag = true;
                }
            }

        }

        // Forwards to the coordinator only when an upward drag began above the sheet's top and the
        // sheet is not expanded now and was not at touch-down.
        if (canMoveUp && coordinator != null && verticalDrag && sheetBehavior != null) {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED && sheetState != BottomSheetBehavior.STATE_EXPANDED
                    && sheetTop != -1 && touchDownY < (sheetTop)) {
                coordinator.dispatchTouchEvent(ev);
            }
        }

        if(childView != null){
            // Every event is also passed to childView, after this view's own dispatch.
            childView.dispatchTouchEvent(ev);
        }

        // ACTION_DOWN 始终返回 true，以便继续接收后续事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) dispatchTouchEvent = true;

        return dispatchTouchEvent;
    }

    public ViewGroup getCoordinator(){
        return coordinator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (swipeGestureEnabled) {
            // getRawX and getRawY give the screen coordinates that unDispatchRect is compared in.
            if(!dragging && unDispatchRect != null && unDispatchRect.contains(x, y)){
                return false;
            }
            // Running onTouchEvent here keeps the start and last positions current while children
            // still receive the gesture. Once a qualifying drag moves, it returns true and the
            // gesture is taken from the children.
            if(onTouchEvent(ev)){
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The parent and height are refreshed only when bounds change, and the touch and animation
        // code uses these cached values.
        if (changed) {
            scrollParent = (ViewGroup) getParent();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawY, y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = (int) event.getRawY();
                startX = (int) event.getRawX();
                break;

            case MotionEvent.ACTION_MOVE:
                moved = true;
                rawY = (int) event.getRawY();
                // This value is positive when the finger moves up. It is passed to scrollBy, so
                // moving down makes the parent's scrollY negative and the content follows the
                // finger down.
                y = lastY - rawY;   //移动距离Y

                lastY = rawY;
                int moveY = rawY - startY;
                // dragging latches once vertical travel exceeds both the slop and the horizontal
                // travel. It is cleared on ACTION_UP or ACTION_CANCEL.
                if (Math.abs(startY - rawY) > touchSlop) {
                    if (Math.abs(startY - rawY) > Math.abs(startX - event.getRawX())) {
                        dragging = true;
                    }
                }
                // Scrolling needs the finger at least 10 px below the start: start 500, last 512
                // and now 520 give moveY 20 and scrollBy(0, -8).
                if (moveY >= 10 && dragging) {
                    if (scrollParent != null) {
                        scrollParent.scrollBy(0, y);
                    }

                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (scrollParent != null) {
                    finishPending = false;
                    animateRestore();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (scrollParent != null) {
                    dragging = false;

                    // The exit threshold uses integer division: height 1000 and scope 5 give -200,
                    // so scrollY -250 exits and -150 restores.
                    if (scrollParent.getScrollY() <= -viewHeight / swipeExitScope) {
                        finishPending = true;
                        animateExit();
                        // With signupLogin set, an exit consumes the event here. Otherwise the
                        // event is consumed while scrollY is still nonzero, which holds right
                        // after a drag because the animation has not yet run.
                        if (signupLogin) return true;
                    } else {
                        finishPending = false;
                        animateRestore();
                    }

                    if (!signupLogin) {
                        if (isScrolled()) {
                            return true;
                        }
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setCanMoveUp(boolean canMoveUp){
        this.canMoveUp = canMoveUp;
    }

    public void setCoordinator(ViewGroup coordinator) {
        this.coordinator = coordinator;
    }

    public void setOnSildingFinishListener(SlidingFinishListener slidingFinishListener) {
        this.slidingFinishListener = slidingFinishListener;
    }

    public void setSheetBehavior(BpBottomSheetBehavior sheetBehavior){
        this.sheetBehavior = sheetBehavior;
    }

    public void setSignupLogin(boolean signupLogin) {
        this.signupLogin = signupLogin;
    }

    /**
     * Must be nonzero, since ACTION_UP divides viewHeight by it; larger values lower the drag
     * distance needed to exit.
     */
    public void setSwipeExitScope(int swipeExitScope) {
        this.swipeExitScope = swipeExitScope;
    }

    public void setSwipeGestureOpen(boolean os) {
        swipeGestureEnabled = os;
    }

    /**
     * Sets the flag that hasMoved reports; onTouchEvent sets it on every move, and apart from this
     * setter nothing in the class clears it.
     */
    public void setTriggerSlide( boolean status) {
        this.moved = status;
    }

    public interface SlidingFinishListener {
        void onSlideFinished();
    }
}
