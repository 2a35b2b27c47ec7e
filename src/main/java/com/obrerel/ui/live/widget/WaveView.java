/*
 * Draws circles centred in the view that grow from an initial to a maximum radius while fading
 * out. start runs waveRunnable, which adds a Wave every speed milliseconds while running. Each
 * Wave keeps only its start time, and its radius and alpha are computed from elapsed time over
 * duration at draw time. onDraw schedules the next frame 10 ms later while the list is non-empty,
 * and addWave drops waves older than duration. stop only ends new waves, while clearWaves also
 * cancels the runnable and empties the list; that happens on detach unless turned off.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private Paint paint;

    /**
     * Zero until set by attribute or setter, or derived from the view size in onSizeChanged.
     */
    private float maxRadius = 0;
    private long duration = 3200;
    private int speed = 800;
    private float maxRadiusRate = 1.0f;
    private boolean maxRadiusSet;
    private float initialRadius;
    private float strokeWidth = 0;
    /**
     * Base alpha taken from the colour; every wave fades from this value toward zero.
     */
    private int alpha = 255;
    private boolean clearOnDetach = true;

    private Interpolator interpolator;
    private final List<Wave> waves;
    private long lastWaveTime;
    private boolean running;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Capacity comes from the field defaults: 3200 / 800 + 1 = 5 waves alive at once.
        waves = new ArrayList<>((int) (duration / speed + 1));
        interpolator = new LinearInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wave_view);
        // Attributes are read by position in wave_view: 0 initial radius, 1 max radius, 2 colour,
        // 3 duration, 4 speed, 5 stroke width.
        initialRadius = typedArray.getDimension(0, 0);
        int maxRadiusDefVal = typedArray.getDimensionPixelOffset(1, 0);
        // A zero max radius counts as unset, so onSizeChanged derives it from the view size
        // instead.
        if (maxRadiusDefVal != 0) {
            maxRadiusSet = true;
            maxRadius = maxRadiusDefVal;
        }
        // These defaults of 1500 and 600 replace the field defaults whenever attributes are read.
        duration = typedArray.getInteger(3, 1500);
        speed = typedArray.getInteger(4, 600);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = typedArray.getColor(2, getResources().getColor(R.color.colorAccent));
        alpha = Color.alpha(color);
        paint.setColor(color);
        // The stroke width is read in dp and converted; at zero the paint keeps its fill style, so
        // the circles are solid.
        strokeWidth = typedArray.getFloat(5, 0);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(CommonUtils.dpToPx(strokeWidth));
        }

        typedArray.recycle();
    }

    private void addWave() {
        long now = System.currentTimeMillis();
        // Throttles to at most one wave per speed milliseconds, even if start and the runnable
        // fire close together.
        if (now - lastWaveTime < speed)
            return;

        Wave wave = new Wave();
        waves.add(wave);

        // Waves are appended in start order, so expired ones are always at the head and the loop
        // stops at the first live one.
        while (waves.size() > 0 && System.currentTimeMillis() - waves.get(0).startTime >= this.duration) {
            this.waves.remove(0);
        }

        invalidate();
        lastWaveTime = now;
    }

    public void clearWaves() {
        removeCallbacks(waveRunnable);
        running = false;
        waves.clear();
    }

    public void start() {
        if (!running) {
            running = true;
            // Runs at once so the first wave appears immediately; the runnable then reposts
            // itself.
            waveRunnable.run();
        }
    }

    public void stop() {
        // The runnable sees running false on its next tick and stops reposting; existing waves
        // stay in the list.
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (clearOnDetach) {
            clearWaves();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            for (Wave wave : waves) {
                float radius = wave.getRadius();
                // Worked example: duration 1500, initial radius 0, max 100, linear interpolator,
                // 750 ms elapsed. The fraction is 0.5, so the radius is 50 and the alpha is 255 -
                // 127.5, cast to 127.
                if (System.currentTimeMillis() - wave.startTime < this.duration) {
                    wave.calculateAlpha();
                    paint.setAlpha(wave.alpha);
                    // Shifting by one halves the width and height, which puts the centre in the
                    // middle of the view.
                    canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius, paint);
                }
            }
            // Keeps a roughly 10 ms redraw loop alive for as long as any wave is in the list.
            if (waves.size() > 0) {
                //继续循环绘制View
                postInvalidateDelayed(10);
            }
        } catch (Exception e) {
            if (ObjectUtils.isNotNull(e)) {
                LogUtil.error("live_tag", "WaveView onDraw error:" + e.getMessage());
            }
        }
    }

    /**
     * Adds a wave and reposts itself every speed milliseconds until running is cleared.
     */
    private final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addWave();
                postDelayed(waveRunnable, speed);
            }
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            // Used only when no explicit max radius is set: for a 200 x 300 view at rate 1.0, this
            // gives 200 * 1.0 / 2 = 100.
            this.maxRadius = Math.min(w, h) * maxRadiusRate / 2;
        }
    }

    public void setColor(int color) {
        alpha = Color.alpha(color);
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // A null interpolator falls back to linear, so the Wave maths always has one to call.
        if (interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setNeedDetachedFromWindowClear(boolean needDetachedFromWindowClear) {
        this.clearOnDetach = needDetachedFromWindowClear;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    private class Wave {
        final long startTime;

        Wave() {
            startTime = System.currentTimeMillis();
        }

        void calculateAlpha() {
            // The fraction comes from the radius. With a linear interpolator it equals the
            // elapsed-time fraction, so the alpha falls at the same rate the radius grows.
            float percent = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            alpha = (int) (WaveView.this.alpha - interpolator.getInterpolation(percent) * WaveView.this.alpha);
        }

        float getRadius() {
            // Elapsed time over duration goes through the interpolator and then scales the span
            // between the initial and maximum radius.
            return initialRadius + interpolator.getInterpolation((System.currentTimeMillis() - startTime) * 1.0f / duration) * (maxRadius - initialRadius);
        }

        /**
         * Per-wave alpha set by calculateAlpha just before each draw; it shadows the view's base
         * alpha.
         */
        int alpha;
    }
}
