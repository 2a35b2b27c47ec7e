/*
 * Draws the image view's content clipped to a rounded rectangle, or to an ellipse spanning the
 * view when circle is set. The constructor reads radius (default 20dp) and circle from XML and
 * prepares a path, rect and mask paint that are reused on every draw. onDraw rebuilds the path
 * from the current size on each pass, so resizing needs no extra call. Below Android P the clip is
 * done by masking an offscreen layer, and from P on by clipping the canvas.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obrerel.lib.util.DensityUtil;
import com.belnelin.drarelia.R;

public class BpRoundImageView extends AppCompatImageView {
    private int radius;
    private final Path path;
    private final RectF rect;
    private final Paint maskPaint;
    private boolean circle;
    public BpRoundImageView(@NonNull Context context) {
        this(context, null);
    }

    public BpRoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BpRoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BpRoundImageView);
        radius = (int) ta.getDimension(R.styleable.BpRoundImageView_roundRadius, DensityUtil.dp2px(context, 20));
        circle = ta.getBoolean(R.styleable.BpRoundImageView_circle, false);
        ta.recycle();
        path = new Path();
        rect = new RectF();
        maskPaint = new Paint();
        maskPaint.setColor(0xffffffff);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps destination pixels only where this opaque fill lands, so painting the path
        // over the drawn image erases everything outside it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if(circle){
            // Half the width and half the height as radii make a full ellipse: a 100x100 view
            // becomes a circle, and a 200x100 view becomes a pill-shaped oval.
            path.addRoundRect(rect, getWidth()/2.0F, getHeight()/2.0F, Path.Direction.CW);
        }else{
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // The image goes into its own layer so the DST_IN mask only affects the image and not
            // what is already drawn beneath the view; restoring composites the masked result back.
            int saveCount = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.drawPath(path, maskPaint);
            canvas.restoreToCount(saveCount);
        } else {
            canvas.clipPath(path);
            super.onDraw(canvas);
        }
    }

    /**
     * Takes pixels, as the XML attribute gives them. It has no visible effect while circle is
     * set.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setToCircleImageView() {
        this.circle = true;
        this.invalidate();
    }

}
