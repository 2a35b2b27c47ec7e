/*
 * Draws one password cell: a grey underline along the bottom edge and a white dot in the centre
 * whose radius depends on the pressed flag. onMeasure fixes the size and derives the radii, and
 * onDraw picks the radius from pressed on each pass. Measurement must therefore run before drawing
 * produces anything visible.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belnelin.drarelia.R;

public class PasswordFrameView extends View  {
    private int currentRadius;
    private int width, height;
    // 初始半径和最大半径
    private int minRadius, maxRadius;
    // 是否按下
    private boolean pressed;

    // 画框的paint
    private Paint linePaint;
    private Paint circlePaint;

    public PasswordFrameView(Context context) {
        this(context, null);
    }

    public PasswordFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.color_d9d9d9));
        linePaint.setStrokeWidth(2);
        linePaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pressed){
            currentRadius = maxRadius;
        }else {
            currentRadius = minRadius;
        }
        // The line is inset 10px from each side and sits at y = height, the bottom edge, with a
        // 2px stroke.
        canvas.drawLine(10, height, width - 10, height, linePaint);

        canvas.drawCircle(width/2, height/2, currentRadius, circlePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        minRadius = 0;
        // maxRadius is a tenth of the larger side, e.g. 120x80 gives 12; with minRadius at 0, no
        // dot is visible while not pressed.
        maxRadius = (height > width? height : width)/ 10;
        currentRadius = minRadius;
    }

}
