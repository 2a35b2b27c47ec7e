/*
 * Draws circles that grow from the view's center and fade out. While it is running, waveRunnable
 * reposts itself every speed milliseconds and adds a WaveCircle that records its start time.
 * onDraw derives each circle's radius and alpha from its age over duration, removes circles older
 * than duration, and redraws every 10 ms while any remain. Radius, color, timing and stroke come
 * from XML attributes and can be changed with the setters.
 */
package com.drarelia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.drarelia.common.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.DensityUtils;

public class WaveView extends View {
    public static String logTag = "live_tag";
    /**
     * Radii in pixels; when no maxRadius is set, onSizeChanged derives it from the view size.
     */
    public float initialRadius, maxRadius = 0;
    /**
     * duration is how long each wave lives in milliseconds; lastWaveTime is when the last wave was
     * added.
     */
    public long duration = 3200, lastWaveTime;
    /**
     * speed is the interval between waves in milliseconds; alpha is the alpha each wave starts
     * from.
     */
    public int speed = 800, alpha = 255;
    public float maxRadiusRate = 1.0f;
    public float strokeWidth = 0;
    public Interpolator interpolator;
    public Paint paint;
    public final List<WaveCircle> waves;
    public boolean isRunning;
    /**
     * Once set, onSizeChanged no longer replaces maxRadius.
     */
    public boolean maxRadiusSet;
    public boolean needDetachedFromWindowClear;
    public final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            // After stop this no longer reposts itself, but waves already added keep growing until
            // they age out.
            if (isRunning) {
                addWave();
                postDelayed(waveRunnable, speed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        interpolator = new LinearInterpolator();
        paint = new Paint(1);
        needDetachedFromWindowClear = true;
        // The capacity comes from the default values, 3200 / 800 + 1 = 5, before the XML
        // attributes replace them.
        waves = new ArrayList<>((int) (duration / speed + 1));
        initAttributes(attrs);
    }

    /**
     * 从XML属性获取配置
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wave_view);
        initialRadius = typedArray.getDimension(R.styleable.wave_view_init_radius, 0);
        // A value of 0 counts as unset, so the size-based radius is used.
        int maxRadiusAttr = typedArray.getDimensionPixelOffset(R.styleable.wave_view_max_radius, 0);
        if (maxRadiusAttr != 0) {
            maxRadius = maxRadiusAttr;
            maxRadiusSet = true;
        }
        duration = typedArray.getInteger(R.styleable.wave_view_wave_duration,1500);
        speed = typedArray.getInteger(R.styleable.wave_view_wave_speed,600);

        // Replaces the paint built in the constructor.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int waveColor = typedArray.getColor(R.styleable.wave_view_wave_color, getResources().getColor(android.R.color.darker_gray));
        // Each wave fades out starting from this alpha.
        alpha = Color.alpha(waveColor);
        paint.setColor(waveColor);

        this.strokeWidth = typedArray.getFloat(R.styleable.wave_view_wave_stroke_width, 0);
        // Stroke width is given in dp and converted to pixels; with 0 the paint keeps its default
        // fill style.
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtils.dp2px(this.strokeWidth));
        }
        typedArray.recycle();
    }

    public final void addWave() {
        long currentTime = System.currentTimeMillis();
        // A call less than speed ms after the previous wave is ignored, which spaces waves out
        // even when start is called again soon after stop.
        if (currentTime - lastWaveTime < speed) return;

        WaveCircle circle = new WaveCircle();
        waves.add(circle);
        invalidate();
        lastWaveTime = currentTime;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (!maxRadiusSet) {
            // Example: 300 by 200 with rate 1.0 gives a radius of 100.
            maxRadius = Math.min(width, height) * maxRadiusRate / 2;
        }
    }

    /**
     * 设置波形颜色
     */
    public void setColor(int color) {
        // The color's alpha becomes the starting alpha of each later frame of every wave.
        this.alpha = Color.alpha(color);
        this.paint.setColor(color);
    }

    /**
     * 设置波形间隔时间
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 设置波形持续时间
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置动画效果
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    /**
     * 设置波形起始半径
     */
    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    /**
     * 设置波形最大半径
     */
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        maxRadiusSet = true;
    }

    /**
     * 设置波形最大半径比例
     */
    public void setMaxRadiusRate(float rate) {
        // The new rate takes effect at the next onSizeChanged, and only while no max radius has
        // been set.
        this.maxRadiusRate = rate;
    }

    /**
     * 设置波形绘制风格
     */
    public void setStyle(Paint.Style style) {
        this.paint.setStyle(style);
    }

    /**
     * 设置控件Detached时是否清空波形
     */
    public void setNeedDetachedFromWindowClear(boolean needDetachedFromWindowClear) {
        this.needDetachedFromWindowClear = needDetachedFromWindowClear;
    }

    /**
     * 开始
     */
    public void start() {
        if (!isRunning) {
            isRunning = true;
            // The runnable runs right away, so the first wave appears at once unless the speed
            // throttle in addWave rejects it.
            waveRunnable.run();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        isRunning = false;
    }

    /**
     * 清空
     */
    public void clearWaves() {
        removeCallbacks(waveRunnable);
        isRunning = false;
        waves.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (needDetachedFromWindowClear) {
            clearWaves();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            Iterator<WaveCircle> iterator = waves.iterator();
            while (iterator.hasNext()) {
                WaveCircle waveCircle = iterator.next();

                float radius = waveCircle.computeRadius();

                // Waves older than duration are removed instead of drawn.
                if (System.currentTimeMillis() - waveCircle.startTime < duration) {
                    paint.setAlpha(waveCircle.computeAlpha());
                    canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius, paint);
                } else {
                    iterator.remove();
                }
            }

            if (waves.size() > 0) {
                // Redrawing stops by itself once the list is empty.
                postInvalidateDelayed(10);
            }
        } catch (Exception e) {
            if (ObjectUtils.isNotEmpty(e)) {
                e.printStackTrace();
                LogUtils.i(logTag,"WaveView onDraw error:"+e.getMessage());
            }
        }

    }


    /**
     * 波形实体
     */
    public class WaveCircle {
        public final long startTime;

        public WaveCircle() {
            this.startTime = System.currentTimeMillis();
        }

        public int computeAlpha() {
            // Example: initialRadius 0, maxRadius 100, alpha 255 and a linear interpolator give a
            // halfway radius of 50, a fraction of 0.5 and an alpha of 127.
            float radius = (computeRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (alpha - interpolator.getInterpolation(radius) * alpha);
        }

        public float computeRadius() {
            // Example: duration 1500 and an age of 750 ms give 0.5, so the radius is halfway from
            // initialRadius to maxRadius.
            float percent = (System.currentTimeMillis() - startTime) * 1.0f / duration;
            return initialRadius + interpolator.getInterpolation(percent) * (maxRadius - initialRadius);
        }
    }
}
