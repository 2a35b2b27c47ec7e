/*
 * Draws a horizontal gradient over the view, transparent at the left edge and a color resource at
 * the right, covering the full bounds after the image itself is drawn. The Paint is created lazily
 * and reused. The gradient is cached until onSizeChanged discards it, because its end point
 * depends on the width.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.belnelin.drarelia.R;

public class ShaderImageView extends ShapeableImageView {

    Paint paint ;
    LinearGradient gradient;

    public ShaderImageView(Context context) {
        super(context);
    }

    public ShaderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShaderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the gradient rectangle lies on top of it.
        super.onDraw(canvas);

        if (null == paint){
            paint = new Paint();
        }

        // The gradient is built from the current width at the first draw after each size change.
        if (null == gradient){
            gradient = new LinearGradient( 0, 0,
                    getWidth(), 0,
                    new int[]{0x00000000 , getResources().getColor(R.color.color_80ffffff)}, null,
                    Shader.TileMode.CLAMP );
        }

        paint.setShader(gradient);
        canvas.drawRect(0,0,getWidth(),getHeight(),paint);
    }
}
