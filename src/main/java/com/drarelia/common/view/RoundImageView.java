/*
 * Image view that clips its picture to a rounded rectangle, a circle, or a rectangle rounded on
 * chosen sides or corners, and can print a line of text over it. initAttributes reads roundType
 * and radius; onSizeChanged turns them into cornerRadii, clipPath and, for types 0 and 1, an
 * outline provider; onDraw clips with the path or relies on the outline, depending on the API
 * level. The setters only invalidate, so a new radius or type reaches the path only at the next
 * size change.
 */
package com.drarelia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.drarelia.common.R;

import utils.DensityUtils;
import util.TextMeasureUtils;

public class RoundImageView extends AppCompatImageView {
    public Context context;

    public int roundType = 0;//0:圆角矩形(有圆角角度)   1:圆形   2:左边圆角   3:右边圆角   4:上部圆角   5:下部圆角  6:左上圆角  7:左下圆角
    // 8:右上圆角  9:右下圆角
    public float[] cornerRadii = new float[]{5, 5, 5, 5, 5, 5, 5, 5}; //四个圆角角度

    /**
     * Used only below API 28, where it is painted over the image to cut it down to clipPath.
     */
    public Paint maskPaint = new Paint();      //遮罩画笔
    public ViewOutlineProvider outlineProvider;
    /**
     * Padded view bounds, set only in the non-circle branch of onSizeChanged, so it is null for a
     * view that has only been a circle; saveLayer then covers the whole canvas.
     */
    public RectF contentRect;
    /**
     * Corner radius in pixels; onSizeChanged overwrites it for the circle type and, on API 28+
     * with useDefRadius, for types 2 to 9.
     */
    public int radius = 0;                         //圆角角度
    public Path clipPath = new Path();
    public int viewHeight;
    public int viewWidth;
    public int circleRadius;
    public int centerX;
    public int centerY;
    /**
     * When true, onSizeChanged on API 28+ replaces radius with dp2px(3) for types 2 to 9.
     */
    public boolean useDefRadius = true;

    public Paint textPaint = new Paint();//画笔
    public String text;   //绘制的文字
    /**
     * Passed through DensityUtils.dp2px when the text is drawn.
     */
    public int textSize = 18;
    public int minimumHeight;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attributes) {
        this.context = context;
        if (attributes != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributes, R.styleable.RoundImageView);
            roundType = typedArray.getInt(R.styleable.RoundImageView_roundType, 0);
            // The radius attribute is read as an integer, default 5, and passed through
            // DensityUtils.dp2px; without attributes the same default is used.
            radius = DensityUtils.dp2px(typedArray.getInt(R.styleable.RoundImageView_radius, 5));
            typedArray.recycle();
        } else {
            roundType = 0;
            radius = DensityUtils.dp2px(5.0F);
        }
        // 绘制圆角矩形的画笔
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_IN：取源图像与目标图像的相交部分，相交部分显示为目标图像
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  // 9.0(28)及以上
            // On API 28+, types 0 and 1 are clipped by the outline set up in onSizeChanged, so
            // only the other types clip the canvas to clipPath.
            if (roundType != 0 && roundType != 1) {
                canvas.clipPath(clipPath);
            }
            super.onDraw(canvas);
        } else {
            // Below API 28 the image is drawn into an offscreen layer, the mask paint keeps only
            // the pixels under clipPath, and restoring the layer composites the result back.
            int saveCount = canvas.saveLayer(contentRect, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.drawPath(clipPath, maskPaint);
            canvas.restoreToCount(saveCount);
        }

        if (!TextUtils.isEmpty(text)) {

            // The field itself is set, not a local, so the smaller size also holds for later
            // draws.
            if (text.contains("150") || text.contains("120") || text.contains("80")) {
                textSize =10;
            }
            textPaint.setColor(Color.GREEN);
            textPaint.setTextSize(DensityUtils.dp2px(textSize));   //设置字体大小

            int textHeight = (int) TextMeasureUtils.getTextHeight(text,textSize);

            // Drawn in green from x = 0, with the baseline at half the view height minus the
            // height TextMeasureUtils.getTextHeight reports for textSize.
            canvas.drawText(text, 0, getHeight()/2  - textHeight, textPaint);

        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        minimumHeight = getMinimumHeight();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (clipPath == null) {
            clipPath = new Path();
        }

        // Circle example: w 200 and h 160 give circleRadius 100 centred at (100, 80), and radius
        // becomes min(100, 80) = 80.
        if (roundType == 1) {      // 圆形
            circleRadius = w / 2;
            centerX = w / 2;
            centerY = h / 2;
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, circleRadius, Path.Direction.CW);
            radius = Math.min(centerX, centerY);
        } else {                //非圆形
            // Each type puts radius on its rounded corners and 0 elsewhere; a value outside 0 to 9
            // keeps the previous array.
            switch (roundType) {
                case 0: // 圆角矩形
                    cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                    break;
                case 2: // 左边圆角
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDefRadius){
                        radius = DensityUtils.dp2px(3.0F);
                    }
                    cornerRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                    break;
                case 3: // 右边圆角
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDefRadius){
                        radius = DensityUtils.dp2px(3.0F);
                    }
                    cornerRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                    break;
                case 4: // 上部圆角
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDefRadius){
                        radius = DensityUtils.dp2px(3.0F);
                    }
                    cornerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                    break;
                case 5: // 下部圆角
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDefRadius){
                        radius = DensityUtils.dp2px(3.0F);
                    }
                    cornerRadii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                    break;
                case 6: // 左上圆角
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDefRadius){
                        radius = DensityUtils.dp2px(3.0F);
                    }
                    cornerRadii = new float[]{radius, radius, 0, 0, 0, 0, 0, 0};
                    break;
                case 7: // 左下圆角
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDefRadius){
                        radius = DensityUtils.dp2px(3.0F);
                    }
                    cornerRadii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
                    break;
                case 8: // 右上圆角
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDefRadius){
                        radius = DensityUtils.dp2px(3.0F);
                    }
                    cornerRadii = new float[]{0, 0, radius, radius, 0, 0, 0, 0};
                    break;
                case 9: // 右下圆角
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && useDefRadius){
                        radius = DensityUtils.dp2px(3.0F);
                    }
                    cornerRadii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
                    break;
            }

            // The path is rebuilt only on the first call or a real size change, so a type or
            // radius change at the same size keeps the old path.
            if (contentRect == null || w != viewWidth || h != viewHeight) {
                contentRect = new RectF(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                clipPath.reset();
                clipPath.addRoundRect(contentRect, cornerRadii, Path.Direction.CW);
            }
        }

        viewWidth = w;
        viewHeight = h;

        // Outline clipping is turned on for every type, but the provider is installed only for
        // types 0 and 1; it reads radius and the stored size each time it is asked, and it uses
        // the full view bounds without padding.
        setClipToOutline(true);

        if (roundType == 0 || roundType == 1) {
            if (outlineProvider == null) {
                outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (roundType == 0) {   // 圆角矩形
                            outline.setRoundRect(0, 0, viewWidth, viewHeight, radius);
                        } else if (roundType == 1) {   // 圆形
                            outline.setOval(0, 0, viewWidth, viewHeight);
                        }
                    }
                };
            }
            setOutlineProvider(outlineProvider);
        }
    }


    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }


    public void setRoundType(int roundType) {
        this.roundType = roundType;
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    public int getRoundType() {
        return roundType;
    }

    /**
     * Takes effect at the next onSizeChanged.
     */
    public void setDefRadius(boolean defRadius) {
        useDefRadius = defRadius;
    }
}
