package com.obrerel.kit.widget.waveview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.obrerel.ui.skin.modle.SkinAttribute;

/**
 * A loading mark: water with a moving sine wave on top, filled to waterLevelRatio (0 empty, 1
 * full). LoadingWaveAnimator raises and lowers the level; the wave itself moves while the view is
 * attached, until stopAnimation.
 */
public class LoadingWaveView2 extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private float waterLevelRatio = 0.5f;
    /** Horizontal shift of the wave, as a share of one wave length (0..1). */
    private float waveShiftRatio;
    private ValueAnimator shiftAnimator;

    public LoadingWaveView2(Context context) {
        this(context, null);
    }

    public LoadingWaveView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingWaveView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(SkinAttribute.imgColor2);
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    /** Called by ObjectAnimator through the "waterLevelRatio" property. */
    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = Math.max(0f, Math.min(1f, waterLevelRatio));
        invalidate();
    }

    public void startAnimation() {
        if (shiftAnimator != null && shiftAnimator.isRunning()) return;
        shiftAnimator = ValueAnimator.ofFloat(0f, 1f);
        shiftAnimator.setDuration(1000);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setInterpolator(new LinearInterpolator());
        shiftAnimator.addUpdateListener(animation -> {
            waveShiftRatio = (float) animation.getAnimatedValue();
            invalidate();
        });
        shiftAnimator.start();
    }

    public void stopAnimation() {
        if (shiftAnimator != null) {
            shiftAnimator.cancel();
            shiftAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        float amplitude = height * 0.05f;
        float waterTop = height * (1f - waterLevelRatio);
        double shift = waveShiftRatio * 2 * Math.PI;
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 2) {
            float y = (float) (waterTop + amplitude * Math.sin(2 * Math.PI * x / width + shift));
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
