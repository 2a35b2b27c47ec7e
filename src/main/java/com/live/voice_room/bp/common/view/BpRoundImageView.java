/*
 * Draws an ImageView's content inside a rounded rectangle, or an ellipse in circle mode, by
 * rebuilding a path on every onDraw and masking the image with it. The corner radius and circle
 * flag come from XML attributes and can be changed later through the setters, which trigger a
 * redraw.
 */
package com.live.voice_room.bp.common.view;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.drarelia.module.room.R;


public class BpRoundImageView extends AppCompatImageView {
    public final Path path;
    public int radius;
    public final RectF rect;
    public boolean circle;
    public final Paint paint;

    public BpRoundImageView(Context context) {
        this(context, null);
    }

    public BpRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BpRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BpRoundImageView);
        // Defaults to 20dp when the attribute is absent. The value read is already in pixels.
        radius = (int) typedArray.getDimension(R.styleable.BpRoundImageView_roundRadius, SizeUtils.dp2px(20f));
        circle = typedArray.getBoolean(R.styleable.BpRoundImageView_circle, false);
        typedArray.recycle();

        path = new Path();
        rect = new RectF();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // DST_IN keeps destination pixels only where this opaque paint is drawn, so drawing the
        // path over the image erases everything outside it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (circle) {
            // Half the width and half the height as radii turn the rectangle into an ellipse; a
            // 100x60 view gets rx 50 and ry 30.
            path.addRoundRect(rect, (float) getWidth() / 2, (float) getHeight() / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // From API 28 the canvas is clipped directly. Older versions draw into an offscreen layer
        // and cut it with the DST_IN path, so the mask affects only the image and not what lies
        // under the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(path);
            super.onDraw(canvas);
        } else {
            int saveCount = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Takes pixels, and has no visible effect while circle mode is on.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setToCircleImageView() {
        this.circle = true;
        invalidate();
    }


}
