package com.evvemex.csg.lv5.sdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The face frame of the detect page: the page colour everywhere except an egg-shaped window onto
 * the camera, with a progress ring around the window. The window grows from the small to the big
 * width as the face comes closer (setGrowRatio) and the ring fills as detection progresses.
 */
public class EggView extends View {

    /** What the frame shows; each state has its ring colour. */
    public enum AnimationState {
        FarMirror, Moving, Guide, Guide_Strong, NearMirror, Progressing, Finish, WhiteBlance
    }

    /** Told the ring's progress while the pulse animation runs. */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    /** Told the page colour, so the status bar can take it. */
    public interface StatusBarColorListener {
        void onStatusBarColor(int statusBarColor);
    }

    /** Height of the egg window over its width. */
    private static final float EGG_ASPECT = 1.25f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();

    private AnimationState state = AnimationState.FarMirror;
    private float percentWidthBig = 0.8f;
    private float percentWidthSmall = 0.45f;
    private float growRatio;
    private float progressRatio;
    private float scaleCamera = 0.75f;
    private boolean offsetOpen;
    private float pulse = 1f;
    private ValueAnimator animator;
    private ProgressListener progressListener;
    /** Breathing alpha of the ring (255 to 76), driven by the page's alphaAnimator. */
    public ValueAnimator alphaAnimator;
    public int ringAlpha = 255;
    /** Guide pulse (0 to 1), driven by the page's guideAnimator in Guide_Strong. */
    public ValueAnimator guideAnimator;
    public float animatedValue;
    private StatusBarColorListener statusBarColorListener;

    public EggView(Context context) {
        this(context, null);
    }

    public EggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setAnimationState(AnimationState state) {
        this.state = state;
        invalidate();
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        if (statusBarColorListener != null) {
            statusBarColorListener.onStatusBarColor(color);
        }
        invalidate();
    }

    /** Preview width over preview height; a narrower preview gives a taller window. */
    public void setScaleCamera(float scaleCamera) {
        if (scaleCamera > 0) {
            this.scaleCamera = scaleCamera;
        }
        invalidate();
    }

    public void setPercentWidthBig(float percentWidthBig) {
        this.percentWidthBig = percentWidthBig;
        invalidate();
    }

    public void setPercentWidthSmall(float percentWidthSmall) {
        this.percentWidthSmall = percentWidthSmall;
        invalidate();
    }

    /** 0 shows the small window, 1 the big one. */
    public void setGrowRatio(float growRatio) {
        this.growRatio = Math.max(0f, Math.min(1f, growRatio));
        invalidate();
    }

    /** How much of the ring is filled, 0 to 1. */
    public void setProgressRatio(float progressRatio) {
        this.progressRatio = Math.max(0f, Math.min(1f, progressRatio));
        invalidate();
    }

    /** When on, the big window sits lower than the small one, closer to where a near face is. */
    public void setOffsetOpen(boolean offsetOpen) {
        this.offsetOpen = offsetOpen;
        invalidate();
    }

    public void setProgressCallback(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setStatusBarColorCallback(StatusBarColorListener listener) {
        this.statusBarColorListener = listener;
    }

    /** Starts the pulse of the window (the ring breathes) until stopAnimation. */
    public void startAnimation() {
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pulse = 1f + 0.03f * value;
                if (progressListener != null) {
                    progressListener.onProgress(value);
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        pulse = 1f;
        invalidate();
    }

    public int getRadiusBig() {
        return (int) (getWidth() * percentWidthBig / 2);
    }

    private float radius() {
        float small = getWidth() * percentWidthSmall / 2;
        float guide = state == AnimationState.Guide_Strong ? 1f + 0.05f * animatedValue : 1f;
        return (small + (getRadiusBig() - small) * growRatio) * pulse * guide;
    }

    private float verticalRadius() {
        return radius() * EGG_ASPECT * (0.75f / scaleCamera);
    }

    /** Centre of the small window. */
    public int getCenterYOrg() {
        return (int) (getHeight() * 0.4f);
    }

    /** Centre of the big window. */
    public int getCenterYBig() {
        return offsetOpen ? (int) (getHeight() * 0.45f) : getCenterYOrg();
    }

    private float centerY() {
        return getCenterYOrg() + (getCenterYBig() - getCenterYOrg()) * growRatio;
    }

    public int getEggFrameTop() {
        return (int) (centerY() - verticalRadius());
    }

    public int getEggFrameBottom() {
        return (int) (centerY() + verticalRadius());
    }

    private int ringColor() {
        switch (state) {
            case Guide:
            case Guide_Strong:
                return Color.rgb(0xF5, 0x7C, 0x00);
            case Progressing:
            case Finish:
                return Color.rgb(0x2E, 0x7D, 0x32);
            case WhiteBlance:
                return Color.WHITE;
            default:
                return Color.rgb(0x15, 0x65, 0xC0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = centerY();
        float rx = radius();
        float ry = verticalRadius();
        oval.set(cx - rx, cy - ry, cx + rx, cy + ry);
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addOval(oval, Path.Direction.CW);
        canvas.drawPath(path, bgPaint);
        ringPaint.setColor(ringColor());
        ringPaint.setAlpha(ringAlpha);
        float sweep = state == AnimationState.Finish ? 360f : 360f * progressRatio;
        if (sweep > 0) {
            canvas.drawArc(oval, -90f, sweep, false, ringPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
