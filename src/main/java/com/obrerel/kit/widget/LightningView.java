/*
 * Draws a diagonal band of light that sweeps across the view in an endless four-second loop. A
 * LinearGradient shader is built once the view first has a non-zero size. On each frame the
 * animator translates the shader's Matrix and invalidates the view, and onDraw fills the bounds
 * with a paint that uses the shader. The animator starts on attach and is cancelled on detach, and
 * the running flag controls both restarting and drawing.
 */
package com.obrerel.kit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 扫光效果实现
 */
public class LightningView extends View {
    // 渐变色
    private Shader                        gradientShader;
    // 采用移动效果的方式
    private Matrix                        gradientMatrix;
    // view宽高
    private int                           viewWidth  = 0, viewHeight = 0;
    private Paint                         paint;
    private Rect                          bounds;
    // 移动的 x 和 y
    private float                         translateX = 0, translateY = 0;
    private ValueAnimator                 animator;
    // 是否开始扫光效果
    private boolean                       running    = false;

    public LightningView(Context context) {
        super(context);
        initResources();
    }

    public LightningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public LightningView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    /**
     * 初始化
     */
    private void initResources() {
        bounds = new Rect();
        paint = new Paint();
        initAnimator();
    }

    /**
     * 初始化动画
     */
    private void initAnimator() {
        // Each run goes from 0 to 1 over 4000 ms and restarts forever, so the sweep repeats
        // without a pause.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(4000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // 计算x, y移动位置
                translateX = viewWidth * 2 * f - viewWidth;
                translateY = viewHeight * f;
                if (gradientMatrix != null) {
                    gradientMatrix.setTranslate(translateX, translateY);
                }
                if (gradientShader != null) {
                    gradientShader.setLocalMatrix(gradientMatrix);
                }

                invalidate();
            }
        });
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // The running flag blocks a second start while the loop is active. Detaching clears it, so
        // a later attach restarts the loop.
        if (!running && animator != null) {
            running = true;
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            running = false;
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onSizeChanged has created the matrix and the shader.
        if (running && gradientMatrix != null) {
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built only once, from the first non-zero size; later resizes keep it.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // A zero width leaves viewWidth at 0, so the next size change tries again.
            if (viewWidth > 0) {
                // 渐变终点的 x 取宽度的 0.6773 倍
                gradientShader = new LinearGradient(0, 0, (float) (viewWidth * 0.6773d), viewHeight,
                        new int[] { 0x00FFFFFF, 0x50FFFFFF, 0x00FFFFFF },
                        new float[] { 0.4f, 0.5f, 0.6f }, Shader.TileMode.CLAMP);
                // Colours go from transparent, to partly opaque white, to transparent at stops
                // 0.4, 0.5 and 0.6. Only a narrow band around the midpoint shows, and CLAMP keeps
                // both ends transparent.
                paint.setShader(gradientShader);
                // LIGHTEN keeps the lighter of the band and what is already drawn, so the band can
                // only brighten the view.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                //开始位置
                gradientMatrix = new Matrix();
                gradientMatrix.setTranslate(-1 * viewWidth, viewHeight);
                gradientShader.setLocalMatrix(gradientMatrix);
                bounds.set(0, 0, w, h);
            }
        }
    }
}
