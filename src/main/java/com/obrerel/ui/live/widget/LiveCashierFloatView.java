/*
 * A draggable floating cashier button with an order count badge. A drag moves the view inside its
 * parent. X is clamped to marginX from each side, and Y is kept between the status bar height and
 * the reserved bottom height. While dragging, the view is enlarged and faded; on release it
 * animates to the nearer side edge. Each dragged Y and the final snapped X are stored in
 * AppSettings. Until initBounds has run with the host activity, the margin and bar heights stay 0.
 */
package com.obrerel.ui.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrerel.kit.widget.timePicker.ScreenMetrics;
import com.obrerel.ui.live.model.LiveCashierFloatBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.belnelin.drarelia.R;
import app.image.ImageLoader;
import app.prefs.AppSettings;

public class LiveCashierFloatView extends FrameLayout {

    private TextView badgeText;

    /**
     * The parent's size is captured on each ACTION_DOWN. It stays 0 until the first touch, and
     * while it is 0 moving and snapping are skipped.
     */
    private int screenHeight, screenWidth;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Distance in pixels that a touch must exceed from the last applied position before it counts
     * as a drag.
     */
    private final int touchSlop = 10;
    private boolean dragging;
    private int marginX;
    private int statusBarHeight;
    private int navBarHeight;

    public LiveCashierFloatView(Context context) {
        this(context, null);
    }

    public LiveCashierFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCashierFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_cashier_float, this, true);

        badgeText = findViewById(R.id.tv_order_num);
    }


    /**
     * x is the raw screen X of the finger at release: at or past the middle snaps right, otherwise
     * left. For example, with screenWidth 1080, a release at 700 (≥ 540) moves the view by 1080 -
     * width - getX - marginX, so it ends marginX from the right edge. The stored X uses 16dp
     * directly, which equals marginX once initBounds has run.
     */
    private void snapToEdge(int x) {
        if (screenWidth <= 0) {
            return;
        }
        // Both checks are true only when the view is as wide as the parent and sits at X 0; in
        // that case there is nowhere to snap.
        if (isAtLeftEdge() && isAtRightEdge()) {
            return;
        }
        if (x >= screenWidth / 2) {
            animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(screenWidth - getWidth() - getX() - marginX)
                    .start();
            AppSettings.putInt("live_cashier_float_view_x", (screenWidth - getWidth() - DisplayUtils.dpToPx(16f)));
        } else {
            animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(-getX() + marginX)
                    .start();
            AppSettings.putInt("live_cashier_float_view_x", DisplayUtils.dpToPx(16f));
        }
    }

    /**
     * @return true：如果正在拖动
     */
    private boolean isDragging() {
        return dragging;
    }


    private boolean isAtLeftEdge() {
        return getX() == 0;
    }

    private boolean isAtRightEdge() {
        return getX() == screenWidth - getWidth();
    }


    private void animateScale(long duration, float scaleX, float scaleY, float alpha) {
        animate()
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(duration)
                .scaleX(scaleX)
                .scaleY(scaleY).alpha(alpha)
                .start();
    }

    /**
     * Records whether the drag enlargement has already run during the current gesture; reset on
     * ACTION_DOWN.
     */
    private boolean scaled = false;

    /**
     * 坐标数据初始化：marginX(左右边距)、statusBarHeight(状态栏高度)、navBarHeight(底部预留高度)
     */
    public void initBounds(Activity activity) {
        // An invalid activity leaves the earlier bounds unchanged.
        boolean invalid = ImageLoader.isActivityInvalid(activity);
        if (invalid) {
            return;
        }
        marginX = DisplayUtils.dpToPx(16f);

        statusBarHeight = ScreenMetrics.getStatusBarHeight(activity);
        if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // The reserved bottom height is the decor height minus the status bar minus the
            // visible frame height, floored at 0. For example, 2400 - 80 - 2200 gives 120.
            navBarHeight = Math.max(activity.getWindow().getDecorView().getHeight() - statusBarHeight - r.height(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                scaled = false;
                lastTouchX = x;
                lastTouchY = y;
                getParent().requestDisallowInterceptTouchEvent(true);

                // The parent's size serves as the screen size for every clamp and snap
                // calculation.
                if (getParent() != null) {
                    View parent = (View) getParent();
                    screenHeight = parent.getHeight();
                    screenWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (screenHeight <= 0 || screenWidth <= 0) {
                    dragging = false;
                    break;
                }
                int dx = x - lastTouchX;
                int dy = y - lastTouchY;
                // For example, dx 6 and dy 8 give a distance of 10, which is not over the slop, so
                // nothing moves. dx 9 and dy 8 give 12, which starts a drag. The last touch point
                // is updated only after a move, so small steps add up until the slop is exceeded.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance > touchSlop) {
                    dragging = true;
                    if (!scaled) {
                        animateScale(500, 1.2f, 1.2f, 0.5f);
                        scaled = true;
                    }
                    float maxX = screenWidth - getWidth() - marginX;
                    float newX = getX() + dx;
                    // Keeps the left edge at least marginX from the parent's left and the right
                    // edge marginX from its right.
                    if (newX < marginX) {
                        newX = marginX;
                    } else if (newX > maxX) {
                        newX = maxX;
                    }

                    float testStatusY = statusBarHeight;
                    float newY = getY() + dy;
                    float testNavY = screenHeight - getHeight() - navBarHeight;
                    if (newY < testStatusY) {
                        newY = testStatusY;
                    } else if (newY + getHeight() > screenHeight - navBarHeight) {
                        newY = testNavY;
                    }

                    setX(newX);
                    setY(newY);
                    lastTouchX = x;
                    lastTouchY = y;
                    AppSettings.putInt("live_cashier_float_view_y", (int) newY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Restores scale and alpha and snaps even after a plain tap with no drag.
                animateScale(500, 1f, 1f, 1f);
                // View move to the left or right edge.
                snapToEdge(x);
                break;
            default:
                break;
        }

        // While dragging, super gets a cancel copy of the event, so any pressed or click state is
        // dropped, and the event is consumed. dragging stays true until the next ACTION_DOWN, so
        // the ACTION_UP that ends a drag also takes this path and produces no click. The copy is
        // recycled after use.
        if (isDragging()) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A null bean or a count of 0 or less hides and clears the badge. Counts above 999 show
     * "999+".
     */
    public void setData(LiveCashierFloatBean cashierFloatBean) {
        if (cashierFloatBean == null || cashierFloatBean.getNeedHandelOrderNum() <= 0) {
            if (badgeText != null) {
                badgeText.setVisibility(GONE);
                badgeText.setText("");
            }
            return;
        }
        badgeText.setVisibility(VISIBLE);
        if (cashierFloatBean.getNeedHandelOrderNum() > 999) {
            badgeText.setText("999+");
        } else {
            badgeText.setText(String.valueOf(cashierFloatBean.getNeedHandelOrderNum()));
        }
    }

}
