package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring countdown of a payment result query: the arc shrinks from the full ring as the seconds left
 * fall from maxCountdown to 0, with the seconds in the middle.
 */
public class TransactionCountdownView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxCountdown = 15;
    private int currentCountDown = 15;

    public TransactionCountdownView(Context context) {
        this(context, null);
    }

    public TransactionCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E8E8EE"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#6A38E6"));
        textPaint.setColor(Color.parseColor("#202046"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public void setMaxCountdown(int maxCountdown) {
        this.maxCountdown = Math.max(1, maxCountdown);
        this.currentCountDown = this.maxCountdown;
        invalidate();
    }

    public void setCurrentCountDown(int seconds) {
        this.currentCountDown = Math.max(0, Math.min(seconds, maxCountdown));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, 0f, 360f, false, ringPaint);
        canvas.drawArc(oval, -90f, 360f * currentCountDown / maxCountdown, false, arcPaint);
        float baseline = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(currentCountDown), size / 2f, baseline, textPaint);
    }
}
