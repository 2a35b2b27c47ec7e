/*
 * Draws a circular progress indicator: an optional full ring, plus an arc that sweeps clockwise
 * from the top in proportion to progress over max. Styled attributes set the colours, stroke
 * width, style, max and progress, and initPaints then builds both paints from them. onSizeChanged
 * sizes the arc rectangle before drawing. setProgress clamps the value and requests a redraw.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

public class CircleProgressBarView extends View {
    private Paint ringPaint;
    private Paint progressPaint;
    private RectF arcBounds;
    private int ringColor;
    private int progressColor;
    private float strokeWidth;
    private float max;//最大进度
    private float progress;//当前进度
    private int progressStyle;

    public CircleProgressBarView(Context context) {
        super(context);
        ringColor = 0;
        progressColor = 0;
        strokeWidth = 1;
        max = 0;
        progress = 0;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgressBarView);
        // Attributes are read by index into the CircleProgressBarView styleable array. The
        // defaults are ring colour 0 (no ring), max 100, progress 0 and a 1dp stroke converted to
        // pixels.
        progressStyle = typedArray.getInt(4, 0);
        ringColor = typedArray.getColor(2, 0);
        progressColor = typedArray.getColor(3, SkinAttribute.imgColor2);
        strokeWidth = typedArray.getDimensionPixelSize(5, DensityUtil.dp2px(context, 1.0F));
        max = typedArray.getFloat(0, 100);
        progress = typedArray.getFloat(1, 0);
        typedArray.recycle();
    }

    private void initPaints() {
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        // onDraw also passes useCenter for style 1, so a filled paint turns the arc into a pie
        // wedge. Any other style draws a stroked arc with round caps.
        if (progressStyle == 1) {
            progressPaint.setStyle(Paint.Style.FILL);
        } else {
            progressPaint.setStyle(Paint.Style.STROKE);
        }

        arcBounds = new RectF();
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A ring colour of 0 means no ring. The radius is cut by half the stroke so the stroke
        // stays inside the view: width 100 and stroke 4 give radius 48.
        if(ringColor != 0){
            float viewWidth = getMeasuredWidth();
            float x = (viewWidth / 2);
            canvas.drawCircle(x, x, x - strokeWidth / 2, ringPaint);
        }
        // The sweep is 360 * progress / max degrees from -90, the top, so 25 of 100 sweeps 90
        // degrees. A max of 0 or less draws a zero sweep and avoids dividing by zero.
        if (max > 0) {
            canvas.drawArc(arcBounds, -90, 360 * progress / max, progressStyle == 1, progressPaint);
        } else {
            canvas.drawArc(arcBounds, -90, 0, progressStyle == 1, progressPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arc is inset by half the stroke, and w is used for both sides, so the arc is a
        // square sized by the width: w 100 and stroke 4 give (2,2)-(98,98).
        float padding = strokeWidth / 2;
        arcBounds.set(padding, padding, w - padding, w - padding);
    }

    /**
     * This does not invalidate, so the new max shows on the next redraw, such as the one
     * setProgress requests.
     */
    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        // Values above max are stored as max, so 150 with max 100 stores 100.
        if (progress > max) {
            this.progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
        }
        invalidate();
    }

    /**
     * 设置进度条颜色
     */
    public void setProgressColor(int color) {
        if (progressPaint != null) {
            this.progressPaint.setColor(color);
            invalidate();
        }
    }

    /**
     * onDraw tests this field, so a non-zero colour also turns the ring on.
     */
    public void setRingColor(int color) {
        this.ringColor = color;
        this.ringPaint.setColor(color);
        invalidate();
    }

    public void setRingProgressColor(int color) {
        this.progressColor = color;
        this.progressPaint.setColor(color);
        invalidate();
    }

    public CircleProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringColor = 0;
        progressColor = 0;
        strokeWidth = 1;
        max = 0;
        progress = 0;
        init(context, attrs);
    }

    public CircleProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringColor = 0;
        progressColor = 0;
        strokeWidth = 1;
        max = 0;
        progress = 0;
        init(context, attrs);
    }
}
