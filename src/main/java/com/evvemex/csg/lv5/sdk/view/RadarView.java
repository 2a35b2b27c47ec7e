package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan sweep over the face window: a line that moves down and up across the window while
 * scanning is on.
 */
public class RadarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;
    private int speed = 4;
    private int centerY = -1;
    private int offset;
    private int direction = 1;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0xB0, 0x15, 0x65, 0xC0));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Sweeps while true; false stops the line where it is. */
    public void setScaning(boolean scanning) {
        this.scanning = scanning;
        invalidate();
    }

    /** Pixels the line moves per frame. */
    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
    }

    /** Centre of the face window, around which the line sweeps. */
    public void setCenterYParam(int centerY) {
        this.centerY = centerY;
        this.offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int half = getWidth() * 2 / 5;
        int cy = centerY < 0 ? getHeight() / 2 : centerY;
        float y = cy + offset;
        canvas.drawLine(getWidth() / 2f - half, y, getWidth() / 2f + half, y, paint);
        if (scanning) {
            offset += direction * speed;
            if (offset > half || offset < -half) {
                direction = -direction;
            }
            postInvalidateOnAnimation();
        }
    }
}
