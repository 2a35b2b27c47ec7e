/*
 * A pull-to-refresh container that holds one content child (the target) under a header frame
 * playing a looping Lottie animation, and takes SwipeRefreshLayout's refresh listener. The header
 * sits directly above the target, and setTargetOffsetTopAndBottom shifts both by the same amount,
 * with currentTargetOffsetTop recording the header's top so onLayout keeps the shift. A pull
 * arrives either as raw touches (onInterceptTouchEvent, then onTouchEvent) or as nested scrolling
 * from the content (onNestedScroll, onNestedPreScroll). Both paths call moveSpinner while pulling
 * and onPullReleased on release. On release the layout animates either to the refresh position or
 * back to the start. Every animation runs on the header frame, whose end callback reaches
 * animationEndListener, which either notifies the refresh listener or resets the header; code can
 * also start a refresh through refresh, autoRefresh or setRefreshing.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

public class AutoSwipeRefreshLayout extends ViewGroup implements NestedScrollingParent, NestedScrollingChild {
    private static final String TAG = SwipeRefreshLayout.class.getSimpleName();
    /**
     * Only android:enabled is read, at index 0, when the constructor sets the initial enabled
     * state.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.enabled};
    /**
     * Header top while hidden; the constructor sets it to minus the header height so the header
     * sits just above the top edge.
     */
    protected int progressViewStartOffset;
    LottieAnimationView lottieView;
    /**
     * Set as soon as a refresh starts and kept until setRefreshing(false); while true, touch and
     * nested pulls are refused.
     */
    boolean refreshing = false;
    /**
     * While set, touch and nested pulls are refused; the next ACTION_DOWN clears it.
     */
    private boolean ignoreTouchEvents;
    /**
     * The first child that is not the header frame, found lazily by ensureTarget.
     */
    private View target;
    /**
     * Called through AniFrameLayout whenever an animation on the header ends; the refreshing flag
     * at that moment picks between starting refresh work and resetting the header.
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (refreshing) {
                lottieView.resumeAnimation();
                // notifyListener is false when setRefreshing(true) started the refresh, so a
                // caller that began the refresh itself is not called back.
                if (notifyListener) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
                // Records where the animation left the header, so later relative shifts start from
                // the real position.
                currentTargetOffsetTop = circleContainer.getTop();
            } else {
                resetSpinner();
            }
        }
    };
    /**
     * Set by setRefreshingInternal for each state change and read only when the animation ends.
     */
    boolean notifyListener;
    /**
     * Set only by setProgressViewOffset; changes how the resting end position is computed.
     */
    boolean usesCustomOffset;
    int progressViewEndOffset;
    /**
     * Zero or less means moveSpinner derives the slingshot distance from the offsets.
     */
    int slingshotDistance;
    /**
     * Kept equal to the header's top after every shift; onLayout uses it to place both children,
     * so a layout pass does not undo a pull.
     */
    int currentTargetOffsetTop;
    /**
     * setTargetOffsetTopAndBottom takes a relative shift, so each frame subtracts the header's
     * current top from the interpolated target.
     */
    private final Animation animateToRefreshPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Without custom offsets the end is relative to the hidden start: at density 1 the
            // start is -40 and the end 40, so endTarget is 0 and the header rests fully visible at
            // the top edge.
            int endTarget = usesCustomOffset ? progressViewEndOffset : progressViewEndOffset - Math.abs(progressViewStartOffset);
            // With fromOffset -40, endTarget 0 and interpolatedTime 0.5, targetTop is -20.
            int targetTop = fromOffset + (int) ((endTarget - fromOffset) * interpolatedTime);
            int offset = targetTop - circleContainer.getTop();
            setTargetOffsetTopAndBottom(offset);
        }
    };
    private final Animation animateToStartPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            animateOffsetToStart(interpolatedTime);
        }
    };
    AniFrameLayout circleContainer;
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    private int touchSlop;
    private int mediumAnimationDuration;
    /**
     * Factor 2 makes the slowdown sharper than the default curve.
     */
    private final DecelerateInterpolator decelerateInterpolator;
    private int circleDiameter;
    private final NestedScrollingParentHelper nestedScrollingParentHelper;
    private final NestedScrollingChildHelper nestedScrollingChildHelper;
    /**
     * Pull distance, in pixels, built up from nested scrolls the content could not use; zeroed
     * when a nested scroll is accepted or stopped.
     */
    private float nestedDragOffset;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; the touch handlers bail out
     * meanwhile, so the two paths never move the header together.
     */
    private boolean nestedScrollActive;
    /**
     * Reference for the pull distance: the down point plus touch slop, so the pull reads 0 at the
     * moment dragging starts.
     */
    private float initialMotionY;
    private float initialDownY;
    private boolean isBeingDragged;
    /**
     * A release strictly beyond this pull distance starts a refresh; the constructor sets it to
     * progressViewEndOffset (40dp).
     */
    private float refreshTriggerDistance = -1;
    /**
     * Reused across onNestedPreScroll calls instead of allocating an array each time.
     */
    private final int[] parentScrollConsumed = new int[2];
    private final int[] parentOffsetInWindow = new int[2];
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    /**
     * Position of the header frame among the children, recomputed in every onMeasure; -1 leaves
     * the default drawing order.
     */
    private int circleViewIndex = -1;
    float startScale;
    /**
     * Chooses the shrink animation instead of a slide when the header returns to the start.
     */
    boolean useScale;
    /**
     * Start position shared by both position animations; set just before each one starts.
     */
    protected int fromOffset;
    private Animation scaleDownAnimation;
    private Animation alphaOutAnimation;
    private Animation alphaInAnimation;
    private Animation scaleUpAnimation;

    public AutoSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public AutoSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.mediumAnimationDuration = this.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        this.setWillNotDraw(false);
        this.decelerateInterpolator = new DecelerateInterpolator(2.0F);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // 40dp, the default header height; setSize can change it.
        this.circleDiameter = (int) (metrics.density * 40.0F);
        this.initializeViews();
        // Needed for getChildDrawingOrder to be consulted at all.
        this.setChildrenDrawingOrderEnabled(true);
        this.progressViewEndOffset = (int) (metrics.density * 40.0F);
        this.refreshTriggerDistance = (float) this.progressViewEndOffset;
        this.nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        this.nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
        // Both the start offset and the tracked top begin at minus the header height.
        this.progressViewStartOffset = this.currentTargetOffsetTop = -this.circleDiameter;
        // With fromOffset still 0, targetTop is the start offset, so this shifts the header up by
        // its full height and re-reads its top.
        this.animateOffsetToStart(1.0F);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // The layout stays enabled when the attribute is absent.
        this.setEnabled(a.getBoolean(0, true));
        a.recycle();
    }

    /**
     * Takes 200 ms. A null listener leaves whichever listener was stored earlier in place, and
     * clearAnimation stops any return animation still running.
     */
    private void animateToRefreshPosition(int from, Animation.AnimationListener listener) {
        this.fromOffset = from;
        this.animateToRefreshPosition.reset();
        this.animateToRefreshPosition.setDuration(200L);
        this.animateToRefreshPosition.setInterpolator(this.decelerateInterpolator);

        if (listener != null) {
            this.circleContainer.setAnimationListener(listener);
        }
        this.circleContainer.clearAnimation();
        this.circleContainer.startAnimation(this.animateToRefreshPosition);
    }

    /**
     * The shrink path also slides back to the start; its frames run animateOffsetToStart as well.
     */
    private void animateToStartPosition(int from, Animation.AnimationListener listener) {
        if (this.useScale) {
            this.startScaleDownAnimation(from, listener);
        } else {
            this.fromOffset = from;
            this.animateToStartPosition.reset();
            this.animateToStartPosition.setDuration(200L);
            this.animateToStartPosition.setInterpolator(this.decelerateInterpolator);

            if (listener != null) {
                this.circleContainer.setAnimationListener(listener);
            }
            this.circleContainer.clearAnimation();
            this.circleContainer.startAnimation(this.animateToStartPosition);
        }

    }

    /**
     * The constructor adds the header frame before any inflated children, so it normally takes
     * index 0 and ensureTarget skips over it.
     */
    private void initializeViews() {
        this.circleContainer = new AniFrameLayout(this.getContext());

        lottieView = new LottieAnimationView(getContext());
        lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lottieView.setFailureListener(AutoSwipeRefreshLayout::logFailure);
        lottieView.setAnimation(R.raw.whiteloading);
        lottieView.loop(true);
        circleContainer.addView(lottieView);
        this.addView(this.circleContainer);
    }

    /**
     * Once a target is found it is kept; the search runs again only while target is null.
     */
    private void ensureTarget() {
        if (this.target == null) {
            for (int i = 0; i < this.getChildCount(); ++i) {
                View child = this.getChildAt(i);
                if (!child.equals(this.circleContainer)) {
                    this.target = child;
                    break;
                }
            }
        }

    }

    /**
     * Resolves each resource id to a color, then passes them all to setColorSchemeColors.
     */
    public void setColorSchemeResources(int... colorResIds) {
        Context context = this.getContext();
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; ++i) {
            colorRes[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
        this.setColorSchemeColors(colorRes);
    }

    /**
     * Forces the animated path even when CommonUtils would not allow the animation.
     */
    public void refresh() {
        startRefresh(true);
    }

    /** A refresh the page starts itself: animated where the animation may play, otherwise at once. */
    public void autoRefresh() {
        startRefresh(false);
    }

    /**
     * Starts the refresh; force skips the CommonUtils check.
     */
    public void startRefresh(boolean force) {
        // Without the animation, the listener is notified right away
        if (!force && !CommonUtils.canShowRefreshAnimation()) {
            // This branch calls the listener directly; it changes neither refreshing nor the
            // header.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            return;
        }
        circleContainer.setVisibility(VISIBLE);
        lottieView.setProgress(0.3F);
        // Does nothing if a refresh is already running, so a second call neither animates nor
        // notifies again; otherwise the listener is called when the slide to the refresh position
        // ends.
        setRefreshingInternal(true, true);
    }

    /**
     * This layout is itself a nested-scrolling child; these dispatch methods pass scrolls and
     * flings on to its own parent through the helper.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Null-safe: an animation never created counts as not running.
     */
    private boolean isAnimationRunning(Animation animation) {
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }

    private void onPullReleased(float overScrollTop) {
        // A pull exactly equal to the trigger distance falls to the else branch and returns the
        // header to the start.
        if (overScrollTop > this.refreshTriggerDistance) {
            setRefreshingInternal(true, true);
        } else {
            this.refreshing = false;
            this.animateToStartPosition(this.currentTargetOffsetTop, this.animationEndListener);
        }

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Before the first measure, drawing follows child order.
        if (this.circleViewIndex < 0) {
            return i;
        } else {
            // Draws the header last: with 3 children and the header at 0, positions 0, 1 and 2
            // draw children 1, 2 and 0.
            return i == childCount - 1 ? this.circleViewIndex : (i >= this.circleViewIndex ? i + 1 : i);
        }
    }

    public void setDistanceToTriggerSync(int distance) {
        this.refreshTriggerDistance = (float) distance;
    }

    /**
     * @return The offset in pixels from the top of this view at which the
     * progress circle will come to rest after a successful swipe
     * gesture.
     */
    public int getProgressViewEndOffset() {
        return this.progressViewEndOffset;
    }

    /**
     * @return The offset in pixels from the top of this view at which the
     * progress circle will appear before swiping down.
     */
    public int getProgressViewStartOffset() {
        return this.progressViewStartOffset;
    }

    /**
     * Starts a drag only when the pointer has moved more than touchSlop below the down point, and
     * only once per gesture.
     */
    private void startDragging(float y) {
        float yDiff = y - this.initialDownY;
        if (yDiff > (float) this.touchSlop && !this.isBeingDragged) {
            // E.g. down at 100 with slop 8 gives 108; a finger at 148 then pulls (148 - 108) * 0.5
            // = 20 in onTouchEvent.
            this.initialMotionY = this.initialDownY + (float) this.touchSlop;
            this.isBeingDragged = true;
        }

    }

    /**
     * Maps a pull distance to a header position: up to the trigger distance the header follows the
     * pull linearly, and beyond it the extra moves with tension. At density 1 with defaults
     * (trigger 40, start -40, slingshot 40), a pull of 20 gives targetY -20. A pull of 120 gives
     * extraOS 80, tensionSlingshotPercent 2 and tensionPercent 0.5, so extraMove is 40 and targetY
     * is 40.
     */
    private void moveSpinner(float overScroll) {
        float originalDragPercent = overScroll / this.refreshTriggerDistance;
        float dragPercent = Math.min(1.0F, Math.abs(originalDragPercent));
        Math.max(dragPercent - 0.4, 0.0);
        double extraOS = Math.abs(overScroll) - this.refreshTriggerDistance;
        // An explicit slingshot distance wins; otherwise the span from start to end with custom
        // offsets, or the end offset alone.
        int slingshotDist = this.slingshotDistance > 0 ? this.slingshotDistance : (this.usesCustomOffset ? this.progressViewEndOffset - this.progressViewStartOffset : this.progressViewEndOffset);
        // The extra pull is capped at twice the slingshot distance, so the tension fraction stays
        // in 0..2 and the header stops descending beyond that.
        float tensionSlingshotPercent = Math.max(0.0F, Math.min((float) extraOS, (float) slingshotDist * 2.0F) / (float) slingshotDist);
        float tensionPercent = (float) ((double) (tensionSlingshotPercent / 4.0F) - Math.pow((double) (tensionSlingshotPercent / 4.0F), 2.0D)) * 2.0F;
        float extraMove = (float) slingshotDist * tensionPercent * 2.0F;
        int targetY = this.progressViewStartOffset + (int) ((float) slingshotDist * dragPercent + extraMove);
        if (this.circleContainer.getVisibility() != VISIBLE) {
            this.circleContainer.setVisibility(VISIBLE);
        }

        if (!this.useScale) {
            this.circleContainer.setScaleX(1.0F);
            this.circleContainer.setScaleY(1.0F);
        }

        if (this.useScale) {
            this.setAnimationProgress(Math.min(1.0F, overScroll / this.refreshTriggerDistance));
        }
        // A pull from 0 up to the trigger distance moves the animation from 0 to 0.5 of its
        // progress.
        lottieView.setProgress(Math.min(1f, overScroll / refreshTriggerDistance) / 2);
        if (overScroll < this.refreshTriggerDistance) {
            if (this.circleContainer.getAlpha() > 76.0F && !this.isAnimationRunning(this.alphaInAnimation)) {
                this.startAlphaAnimationOut();
            }
        } else if (this.circleContainer.getAlpha() < 255.0F && !this.isAnimationRunning(this.alphaOutAnimation)) {
            this.startAlphaAnimationIn();
        }

        // Relative shift, from the header's current top to the computed targetY.
        this.setTargetOffsetTopAndBottom(targetY - this.currentTargetOffsetTop);
    }

    /**
     * If the lifted pointer is the tracked one, tracking moves to the other of the first two
     * pointers.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == this.activePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            this.activePointerId = ev.getPointerId(newPointerIndex);
        }

    }

    /**
     * A no-op when the state does not change; the notify flag is saved for animationEndListener,
     * which acts when the animation ends.
     */
    private void setRefreshingInternal(boolean refreshing, boolean notify) {
        if (this.refreshing != refreshing) {
            this.notifyListener = notify;
            this.ensureTarget();
            this.refreshing = refreshing;
            if (this.refreshing) {
                this.animateToRefreshPosition(this.currentTargetOffsetTop, this.animationEndListener);
            } else {
                this.animateToStartPosition(this.currentTargetOffsetTop, this.animationEndListener);
            }
        }

    }

    private void startAlphaAnimationIn() {
    }

    private void startAlphaAnimationOut() {
    }

    private void setColorViewAlpha(int targetAlpha) {
        this.circleContainer.setAlpha(targetAlpha);
    }

    /**
     * Shrinks the header from its current scale to 0 over 150 ms while sliding it back to the
     * start; e.g. startScale 1 at interpolatedTime 0.5 gives scale 0.5.
     */
    private void startScaleDownAnimation(int from, Animation.AnimationListener listener) {
        this.fromOffset = from;

        this.startScale = this.circleContainer.getScaleX();
        this.scaleDownAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                float targetScale = startScale + (-startScale * interpolatedTime);
                setAnimationProgress(targetScale);
                animateOffsetToStart(interpolatedTime);
            }
        };
        this.scaleDownAnimation.setDuration(150L);

        if (listener != null) {
            this.circleContainer.setAnimationListener(listener);
        }

        this.circleContainer.clearAnimation();
        this.circleContainer.startAnimation(this.scaleDownAnimation);
    }

    /**
     * Grows the header from scale 0 to 1 over the platform's medium animation time.
     */
    private void startScaleUpAnimation(Animation.AnimationListener listener) {
        this.circleContainer.setVisibility(VISIBLE);
        this.scaleUpAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                setAnimationProgress(interpolatedTime);
            }
        };
        this.scaleUpAnimation.setDuration((long) this.mediumAnimationDuration);
        if (listener != null) {
            this.circleContainer.setAnimationListener(listener);
        }

        this.circleContainer.clearAnimation();
        this.circleContainer.startAnimation(this.scaleUpAnimation);
    }

    /**
     * True when the content can still scroll toward its top, in which case the pull belongs to the
     * content. It dereferences target, so a target must already be set; onInterceptTouchEvent
     * calls ensureTarget first.
     */
    public boolean canChildScrollUp() {
        if (this.target instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) this.target, -1);
        } else {
            return this.target.canScrollVertically(-1);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return this.nestedScrollingParentHelper.getNestedScrollAxes();
    }

    public int getProgressCircleDiameter() {
        return this.circleDiameter;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    /**
     * Interpolates from fromOffset back to the start offset; e.g. fromOffset 0, start -40 and
     * interpolatedTime 0.25 give targetTop -10.
     */
    void animateOffsetToStart(float interpolatedTime) {
        int targetTop = fromOffset + (int) ((progressViewStartOffset - fromOffset) * interpolatedTime);
        int offset = targetTop - circleContainer.getTop();
        setTargetOffsetTopAndBottom(offset);
    }

    /**
     * Stops the animation and the Lottie playback and restores alpha. It does not touch the
     * refreshing flag. In scale mode the header shrinks to 0 in place; otherwise both children
     * slide back to the start offset.
     */
    void resetSpinner() {
        this.circleContainer.clearAnimation();
        lottieView.pauseAnimation();

        setColorViewAlpha(255);
        if (useScale) {
            setAnimationProgress(0f);
        } else {
            setTargetOffsetTopAndBottom(progressViewStartOffset - currentTargetOffsetTop);
        }

        this.currentTargetOffsetTop = this.circleContainer.getTop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaves no half-finished animation or pulled header when the view returns to a window.
        this.resetSpinner();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        this.ensureTarget();
        int action = ev.getActionMasked();
        // A new gesture clears the ignore flag before the checks below.
        if (ignoreTouchEvents && action == MotionEvent.ACTION_DOWN) {
            ignoreTouchEvents = false;
        }
        // Content that can scroll up, a running refresh or an active nested scroll all leave the
        // events to the children.
        if (!this.isEnabled() || ignoreTouchEvents || this.canChildScrollUp() || this.refreshing || this.nestedScrollActive) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Snaps the header back to the start before the gesture is tracked.
                this.setTargetOffsetTopAndBottom(this.progressViewStartOffset - this.circleContainer.getTop());
                this.activePointerId = ev.getPointerId(0);
                this.isBeingDragged = false;
                int pointerIndex0 = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex0 < 0) {
                    return false;
                }

                this.initialDownY = ev.getY(pointerIndex0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activePointerId == -1) {
                    return false;
                }
                int pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                float y = ev.getY(pointerIndex);
                this.startDragging(y);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                this.onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.isBeingDragged = false;
                this.activePointerId = -1;
        }

        // Once the slop is crossed this returns true, and the following events of the gesture go
        // to onTouchEvent.
        return this.isBeingDragged;
    }

    /**
     * The header is centered horizontally at currentTargetOffsetTop, and the target sits just
     * below it plus top padding. With the default start of -40 and a header 40 tall, the target's
     * top equals the top padding.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        if (this.getChildCount() != 0) {
            if (this.target == null) {
                this.ensureTarget();
            }

            if (this.target == null) {
                return;
            }

            int childLeft = this.getPaddingLeft();
            int childTop = this.getPaddingTop();
            int childWidth = width - this.getPaddingLeft() - this.getPaddingRight();
            int childHeight = height - this.getPaddingTop() - this.getPaddingBottom();
            int circleWidth = this.circleContainer.getMeasuredWidth();
            int circleHeight = this.circleContainer.getMeasuredHeight();
            this.circleContainer.layout(width / 2 - circleWidth / 2, this.currentTargetOffsetTop, width / 2 + circleWidth / 2, this.currentTargetOffsetTop + circleHeight);
            this.target.layout(childLeft, this.currentTargetOffsetTop + circleHeight + childTop, childLeft + childWidth, this.currentTargetOffsetTop + circleHeight + childTop + childHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.target == null) {
            this.ensureTarget();
        }

        if (this.target == null) {
            return;
        }

        // Fills the padded area exactly, so the target is never measured smaller when the header
        // shows.
        this.target.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom(), MeasureSpec.EXACTLY));
        // The header is 20dp wider than it is tall.
        this.circleContainer.measure(MeasureSpec.makeMeasureSpec(circleDiameter + CommonUtils.dpToPx(20.0F), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.circleDiameter, MeasureSpec.EXACTLY));
        // Searched again each pass because bringToFront in setTargetOffsetTopAndBottom reorders
        // the children.
        this.circleViewIndex = -1;
        for (int index = 0; index < this.getChildCount(); ++index) {
            if (this.getChildAt(index) == this.circleContainer) {
                this.circleViewIndex = index;
                break;
            }
        }

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return this.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return this.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * While the header is partly pulled and the user scrolls back up (dy > 0), this spends
     * nestedDragOffset first to retract the header before the content moves. E.g. offset 30 and dy
     * 50 consume 30 and leave 0. The remainder is offered to this layout's own parent.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && this.nestedDragOffset > 0.0F) {
            if ((float) dy > this.nestedDragOffset) {
                consumed[1] = (int) this.nestedDragOffset;
                this.nestedDragOffset = 0.0F;
            } else {
                this.nestedDragOffset -= (float) dy;
                consumed[1] = dy;
            }

            this.moveSpinner(this.nestedDragOffset);
        }

        if (this.usesCustomOffset && dy > 0 && this.nestedDragOffset == 0.0F) {
            Math.abs(dy - consumed[1]);
        }

        int[] parentConsumed = this.parentScrollConsumed;
        if (this.dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Offers the leftover to the parent first; parentOffsetInWindow[1] corrects dy for any
        // move of this view inside the window.
        this.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.parentOffsetInWindow);
        int dy = dyUnconsumed + this.parentOffsetInWindow[1];
        // Negative dy is a downward pull that the content could not use at its top; it grows the
        // header pull.
        if (dy < 0 && !this.canChildScrollUp()) {
            this.nestedDragOffset += (float) Math.abs(dy);
            this.moveSpinner(this.nestedDragOffset);
        }

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        // 2 is the vertical axis flag, so only vertical scrolling is passed upward.
        this.startNestedScroll(axes & 2);
        this.nestedDragOffset = 0.0F;
        this.nestedScrollActive = true;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls, and only while enabled, not ignoring touches and
        // not refreshing.
        return this.isEnabled() && !ignoreTouchEvents && !this.refreshing && (nestedScrollAxes & 2) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        this.nestedScrollingParentHelper.onStopNestedScroll(target);
        this.nestedScrollActive = false;
        // A pull built up through nested scrolling is released the same way as a touch pull.
        if (this.nestedDragOffset > 0.0F) {
            this.onPullReleased(this.nestedDragOffset);
            this.nestedDragOffset = 0.0F;
        }

        this.stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (ignoreTouchEvents && action == MotionEvent.ACTION_DOWN) {
            ignoreTouchEvents = false;
        }
        // The same guards as the intercept path; note that ensureTarget is not called here.
        if (!this.isEnabled() || ignoreTouchEvents || this.canChildScrollUp() || this.refreshing || this.nestedScrollActive) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.activePointerId = ev.getPointerId(0);
                this.isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex0 = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex0 < 0) {
                    return false;
                }

                float y = ev.getY(pointerIndex0);
                this.startDragging(y);
                if (this.isBeingDragged) {
                    // Halving the finger movement gives the pull its resistance.
                    float overScroll = (y - this.initialMotionY) * 0.5F;
                    if (overScroll > 0.0F) {
                        this.moveSpinner(overScroll);
                    } else {
                        // Moving back above the drag start returns false for this event.
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                this.onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP: {
                int pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                if (this.isBeingDragged) {
                    // Uses the same halving as ACTION_MOVE, so the release distance matches the
                    // last drawn position.
                    float overScrollTop = (ev.getY(pointerIndex) - this.initialMotionY) * 0.5F;
                    this.isBeingDragged = false;
                    this.onPullReleased(overScrollTop);
                }

                this.activePointerId = -1;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                return false;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The newest pointer takes over tracking.
                int pointerIndex = ev.getActionIndex();
                if (pointerIndex < 0) {
                    return false;
                }
                this.activePointerId = ev.getPointerId(pointerIndex);
            }
        }

        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // Honored only when the target supports nested scrolling or no target is known yet;
        // otherwise this layout can still intercept a pull.
        if (this.target == null || ViewCompat.isNestedScrollingEnabled(this.target)) {
            super.requestDisallowInterceptTouchEvent(b);
        }

    }

    /**
     * Scales both axes equally; 0 collapses the header to nothing and 1 restores it.
     */
    void setAnimationProgress(float progress) {
        this.circleContainer.setScaleX(progress);
        this.circleContainer.setScaleY(progress);
    }

    @Deprecated
    public void setColorScheme(int... colors) {
        this.setColorSchemeResources(colors);
    }

    /**
     * Picks the white animation under the skin named "Dark" and the black one for any other skin.
     */
    public void setColorSchemeColors(int... colors) {
        if (TextUtils.equals(SkinFactory.getInstance().getSkinName(), "Dark")) {
            lottieView.setAnimation(R.raw.whiteloading);
        } else
            lottieView.setAnimation(R.raw.blackloading);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling also returns the header to its resting state.
        if (!enabled) {
            this.resetSpinner();
        }

    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnChildScrollUpCallback(@Nullable AutoSwipeRefreshLayout.OnChildScrollUpCallback callback) {
    }

    public void setOnRefreshListener(@Nullable SwipeRefreshLayout.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Deprecated
    public void setProgressBackgroundColor(int colorRes) {
        this.setProgressBackgroundColorSchemeResource(colorRes);
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        this.circleContainer.setBackgroundColor(color);
    }

    public void setProgressBackgroundColorSchemeResource(int colorRes) {
    }

    public void setProgressViewEndTarget(boolean scale, int end) {
        this.progressViewEndOffset = end;
        this.useScale = scale;
        this.circleContainer.invalidate();
    }

    /**
     * Stores custom offsets and resets the header to the new start. It clears refreshing directly,
     * so no animation runs and no listener is called.
     */
    public void setProgressViewOffset(boolean scale, int start, int end) {
        this.useScale = scale;
        this.progressViewStartOffset = start;
        this.progressViewEndOffset = end;
        this.usesCustomOffset = true;
        this.resetSpinner();
        this.refreshing = false;
    }

    /**
     * Turning on places the header straight at the end position and scales it up, with
     * notifyListener false, so the listener is not called. Without custom offsets the end is end
     * plus start, e.g. 40 + (-40) = 0. Turning off goes through setRefreshingInternal, which
     * returns the header to the start.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && this.refreshing != refreshing) {
            this.refreshing = refreshing;
            int endTarget = !this.usesCustomOffset ? this.progressViewEndOffset + this.progressViewStartOffset : this.progressViewEndOffset;
            this.setTargetOffsetTopAndBottom(endTarget - this.currentTargetOffsetTop);
            this.notifyListener = false;
            this.startScaleUpAnimation(this.animationEndListener);
        } else {
            this.setRefreshingInternal(refreshing, false);
        }

    }

    public void setSize(int size) {
        // 0: large (56dp), 1: default (40dp)
        if (size == 0 || size == 1) {
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            if (size == 0) {
                this.circleDiameter = (int) (metrics.density * 56.0F);
            } else {
                this.circleDiameter = (int) (metrics.density * 40.0F);
            }
        }

    }

    public void setSlingshotDistance(int slingshotDistance) {
        this.slingshotDistance = slingshotDistance;
    }

    /**
     * Moves the header and the target by the same delta so the content stays directly below the
     * header; the header's resulting top is recorded afterwards.
     */
    void setTargetOffsetTopAndBottom(int offset) {
        this.circleContainer.bringToFront();
        ViewCompat.offsetTopAndBottom(this.circleContainer, offset);
        this.ensureTarget();
        if (this.target != null) {
            ViewCompat.offsetTopAndBottom(this.target, offset);
        }

        this.currentTargetOffsetTop = this.circleContainer.getTop();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollingChildHelper.stopNestedScroll();
    }

    /**
     * Passed to Lottie as its failure listener, so load errors arrive here; no action is taken on
     * them.
     */
    private static void logFailure(Throwable error) {
    }

    public interface OnChildScrollUpCallback {
    }

    /**
     * A header frame that forwards its own View animation start and end hooks to one stored
     * listener; setAnimationListener replaces any earlier listener.
     */
    class AniFrameLayout extends FrameLayout {
        Animation.AnimationListener animationListener;

        public AniFrameLayout(Context context) {
            super(context);
        }

        public void setAnimationListener(Animation.AnimationListener listener) {
            animationListener = listener;
        }

        @Override
        public void onAnimationEnd() {
            super.onAnimationEnd();
            if (animationListener != null) {
                // getAnimation() supplies the animation that just finished, which the listener
                // receives.
                animationListener.onAnimationEnd(getAnimation());
            }

        }

        @Override
        public void onAnimationStart() {
            super.onAnimationStart();
            if (animationListener != null) {
                animationListener.onAnimationStart(getAnimation());
            }
        }
    }


}
