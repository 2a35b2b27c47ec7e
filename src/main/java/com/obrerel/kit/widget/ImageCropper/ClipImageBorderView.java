/*
 * Draws the crop overlay over the image. Everything outside the crop area gets a translucent black
 * fill and the crop edge gets a white 1dp stroke. The crop area is a rectangle whose width is the
 * view width minus twice horizontalPadding; it is centred vertically, a square unless a vertical
 * padding was set. With circle set, the area is a circle of that width, inset by the stroke.
 */
package com.obrerel.kit.widget.ImageCropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 此控件用于绘制矩形裁剪框
 *
 */
public class ClipImageBorderView extends View {
    /**
     * 这两个属性用于改变可裁剪的图片大小
     */
    private int horizontalPadding, clipWidth;
    private int verticalPadding = 0;
    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int strokeWidth = 1;
    private Paint paint;

    /**
     * True selects the circular frame; it is read on each draw.
     */
    boolean circle;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces the default of 1 with 1dp in pixels for the current screen density.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Both paths are built on the first circle draw using the size at that moment, and are reused
     * afterwards.
     */
    Path rectPath;
    Path circlePath;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        clipWidth = getWidth() - horizontalPadding * 2;
        if (verticalPadding == 0) {
            // Centres a square crop area. For example, width 1080 with padding 40 gives clipWidth
            // 1000; height 1600 then gives (1600 - 1000) / 2 = 300. Once set, this is not
            // recomputed on later draws.
            verticalPadding = (getHeight() - clipWidth) / 2;
        }
        //绘制阴影
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        if (circle) {
            if (rectPath == null) {
                rectPath = new Path();
                rectPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
            }
            if (circlePath == null) {
                circlePath = new Path();
                //绘制圆
                circlePath.addCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - horizontalPadding - strokeWidth, Path.Direction.CCW);
            }
            Path holePath = new Path();
            // The circle lies inside the full rectangle, so XOR leaves the rectangle with a
            // circular hole, and only the outside is shaded.
            holePath.op(rectPath, circlePath, Path.Op.XOR);
            holePath.close();
            canvas.drawPath(holePath, paint);

            paint.setColor(borderColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - horizontalPadding - strokeWidth, paint);

        } else {
            // Left and right strips use the full height; the top and bottom strips fill only
            // between them, so no area is shaded twice.
            canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
            canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
            canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);
            canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding, getHeight(), paint);

            paint.setColor(borderColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight() - verticalPadding, paint);
        }
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    /**
     * 设置裁剪框type 默认false （圆形）true
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
    }
}
