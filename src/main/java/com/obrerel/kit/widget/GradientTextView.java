/*
 * A TextView whose text paint carries a vertical linear gradient, with startColor at the bottom
 * and endColor at the top. Because the gradient spans the view's height, the shader is rebuilt
 * whenever the size changes.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.belnelin.drarelia.R;

public class GradientTextView extends AppCompatTextView {

    /**
     * Field initializers run after the superclass constructor, so getContext is already available
     * here.
     */
    private int startColor = ContextCompat.getColor(getContext(), R.color.color_b68fff);
    private int endColor = 0xffffffff;
    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The gradient runs from y=h to y=0, which puts startColor at the bottom. Null positions
        // space the two colors evenly, and CLAMP keeps the edge colors beyond the range.
        LinearGradient lg = new LinearGradient(0, h, 0, 0,
                new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        TextPaint paint = getPaint();
        paint.setShader(lg);
    }


    public void setGradientColors(int sc, int ec){
        startColor =  sc;
        endColor =  ec;
        // The shader is built in onSizeChanged, so it is rebuilt here for the current size.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
