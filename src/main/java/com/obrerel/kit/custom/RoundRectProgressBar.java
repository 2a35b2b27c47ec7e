/*
 * Draws a horizontal progress bar in three layers: a gradient-filled rounded strip up to the
 * progress point, then a thin full-width background track with a solid progress bar over it, then
 * a header bitmap placed at the progress end. onMeasure stores the width and height that onDraw
 * derives every coordinate from, so nothing sensible is drawn before the first measure. When
 * skinning is enabled from the layout attributes, the colors and a SRC_IN color filter come from
 * SkinAttribute's shared static values. onAttachedToWindow rebuilds that filter if the skin name
 * changed since construction.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.belnelin.drarelia.R;

public class RoundRectProgressBar extends View {


    private Context context;

    private Paint mPaint;
    private int measuredHeight;
    private int measuredWidth;
    private int backgroundColor;
    private int progressColor;
    private int gradientStartColor = 0x00000000;
    private int gradientEndColor = 0xFFFFFFFF;

    private float max = 100f;
    private float progress = 70f;
    private PorterDuffColorFilter colorFilter;
    private String skinName;
    private boolean skinEnabled;


    public RoundRectProgressBar(Context context) {
        this(context, null);
    }

    public RoundRectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.RoundRectProgressBar);
        // Attributes are read by styleable index; the fallback colors apply only when an attribute
        // is absent from the layout.
        this.progressColor = arr.getColor(3, 0xFF00FF00);
        this.backgroundColor = arr.getColor(1, 0xFF0000FF);
        this.gradientStartColor = arr.getColor(5, 0x00000000);
        this.gradientEndColor = arr.getColor(0, 0xFFFFFFFF);
        skinEnabled = arr.getBoolean(2, false);
        arr.recycle();
        // The skin name is captured here so onAttachedToWindow can tell whether the skin changed;
        // the filter is applied only to the gradient strip and the header bitmap.
        if (skinEnabled){
            skinName=SkinFactory.getInstance().getSkinName();
            colorFilter = new PorterDuffColorFilter(SkinAttribute.imgColor1, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Rounds half away from zero: 6 dp at density 2.0 gives 0.5 + 12 = 12.5, truncated to 12; -3
     * dp at density 1.5 gives -0.5 - 4.5 = -5.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dp >= 0 ? 1 : -1) * 0.5f + dp * density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An empty captured name skips the refresh, so the filter stays as it was built in the
        // constructor.
        if (skinEnabled&&!TextUtils.isEmpty(skinName)) {
            String currentSkin = SkinFactory.getInstance().getSkinName();
            if (!skinName.equals(currentSkin)) {
                skinName = currentSkin;
                colorFilter = new PorterDuffColorFilter(SkinAttribute.imgColor1, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
        // Skin colors overwrite the attribute colors on every draw, so with skinning on, the
        // values read from the layout for progress, gradient end and background are not used.
        if (skinEnabled){
            gradientEndColor=progressColor=SkinAttribute.imgColor1;
            backgroundColor= SkinAttribute.imgColor10;
        }
        // With height 40 the radius is 20; at progress 70 of 100 and width 302 the end X is 0.7 *
        // 300 = 210 and progressEndY is 28, so the gradient strip spans y 20 to 28.
        int radius = measuredHeight / 2;
        //画进度外区域圆角矩形
        float progressEndX = progress / max * (measuredWidth - 2);
        float progressEndY = (float) (radius * 1.4);

        LinearGradient lg = new LinearGradient(0, 0, progressEndX,
                progressEndY,
                gradientStartColor,
                gradientEndColor, Shader.TileMode.MIRROR);
        mPaint.setColor(Color.WHITE);
        mPaint.setShader(lg);

        RectF rect2 = new RectF(0, radius, progressEndX,
                (float) (radius * 1.4));
        if (skinEnabled) mPaint.setColorFilter(colorFilter);
        canvas.drawRoundRect(rect2, radius, radius, mPaint);

        //画背景
        float rectTop = (float) (measuredHeight / 1.8);
        // With height 40, rectTop is 40 / 1.8 ≈ 22.2 and the bottom is 28 / 8 + 22.2 ≈ 25.7,
        // giving a track about 3.5 px tall.
        float rectBottom = progressEndY / 8.0f + rectTop;

        RectF bgRectF = new RectF(0, rectTop, measuredWidth, rectBottom);
        // reset clears the gradient shader and color filter of the first layer so the track and
        // bar are drawn in flat colors; it also clears anti-aliasing, which is why that is set
        // again.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(backgroundColor);

        canvas.drawRoundRect(bgRectF, radius, radius, mPaint);


        RectF rectF = new RectF(0, rectTop, progressEndX, rectBottom);

        // At zero progress the bar is still drawn, but fully transparent.
        if(progress / max!=0){
            mPaint.setColor(progressColor);
        }else{
            mPaint.setColor(0x00000000);
        }

        canvas.drawRoundRect(rectF, radius, radius, mPaint);

         mPaint.setAntiAlias(true);
         mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // With progressEndY 28 the bitmap top is 16 - 1.25 = 14.75; its left edge sits 6 dp before
        // the progress end so the header overlaps the bar tip.
        float top = progressEndY / 1.75f - 1.25f;
        BitmapDrawable bitmapDrawable= (BitmapDrawable)getResources().getDrawable(R.drawable.progressbar_header);

        Bitmap bitmap=bitmapDrawable.getBitmap();
        if (skinEnabled) mPaint.setColorFilter(colorFilter);
        canvas.drawBitmap(bitmap, progressEndX-dpToPx(6),top,mPaint);
        }catch (Exception e){

        }
    }

    /**
     * Only EXACTLY and AT_MOST yield a size; UNSPECIFIED gives 0. The width is reduced by 5 dp,
     * and that reduced width is both reported and used for drawing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize-dpToPx(5);
        } else {
            measuredWidth = 0;
        }

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = 0;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    /**
     * Zero is accepted. The current progress is not re-clamped and no redraw is requested, so the
     * new maximum shows only on the next draw.
     */
    public synchronized void setMax(float max) {
        if (max < 0) {
            throw new IllegalArgumentException("value can not be negative");
        }
        this.max = max;
    }


    /**
     * Values above max are clamped to max; postInvalidate lets this be called from a thread other
     * than the UI thread.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("value can not be negative");
        }
        if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        postInvalidate();
    }

}
