/*
 * Paints a collapsing toolbar background from a bitmap or a solid colour, and cuts a rounded band
 * out of its bottom edge. The constructor runs initPaths, which allocates the paths, the paint,
 * the draw filter and a radius taken from resources. onSizeChanged sets the rectangle the bitmap
 * is scaled into, setData supplies the bitmap, and onDraw rebuilds the clip on every frame before
 * drawing. On detach the bitmap is recycled unless it was marked shared.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.obrerel.util.CommonUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.belnelin.drarelia.R;

public class CollapsingToolbarLayoutRound extends CollapsingToolbarLayout {
    private Path rightPath;
    private Path leftPath;
    private Path bottomPath;
    private int radius;

    @Nullable
    private PaintFlagsDrawFilter drawFilter;

    /**
     * True when the bitmap belongs to another owner, so onDetachedFromWindow leaves it alone.
     */
    private boolean bitmapShared;

    /**
     * -1 means no fallback colour. As an ARGB int, -1 is also opaque white, so white cannot be
     * used as the fallback.
     */
    private int fallbackColor = -1;
    @Nullable
    private Bitmap bitmap;
    @Nullable
    private Paint paint;
    @Nullable
    private RectF bitmapBounds;
    @Nullable
    private Rect srcRect;

    protected void initPaths() {
        rightPath = new Path();
        leftPath = new Path();
        bottomPath = new Path();
        radius = getResources().getDimensionPixelOffset(R.dimen.round_radius);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Turns on anti-aliasing and bitmap filtering for all drawing through the canvas, which
        // smooths the clipped edges and the scaled bitmap.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!bitmapShared && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rightPath.reset();
        leftPath.reset();
        bottomPath.reset();

        // Removes two circles centred on the bottom edge and the strip between them. Width 400,
        // height 200 and radius 20 remove circles at (20,200) and (380,200) and the rect
        // (20,180)-(380,200).
        leftPath.addCircle(radius, getHeight(), radius, Path.Direction.CCW);
        rightPath.addCircle(getWidth() - radius, getHeight(), radius, Path.Direction.CCW);
        bottomPath.addRect(radius, getHeight() - radius, getWidth() - radius, getHeight(), Path.Direction.CCW);

        canvas.setDrawFilter(drawFilter);
        canvas.clipPath(leftPath, Region.Op.DIFFERENCE);
        canvas.clipPath(rightPath, Region.Op.DIFFERENCE);
        canvas.clipPath(bottomPath, Region.Op.DIFFERENCE);
        // Large screens always draw the bitmap. Elsewhere a set fallback colour takes priority,
        // with a translucent overlay colour drawn on top of it.
        if(CommonUtils.isLargeScreenDevice()) {
            if (bitmap != null) {
                // srcRect covers the whole bitmap and bitmapBounds the whole view, so the image is
                // stretched to fit.
                canvas.drawBitmap(bitmap, srcRect, bitmapBounds, paint);
            }
        }else{
            if (fallbackColor != -1) {
                canvas.drawColor(fallbackColor);
                canvas.drawColor(getResources().getColor(R.color.color_4D000000));
            } else {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, srcRect, bitmapBounds, paint);
                }
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmapBounds = new RectF(0, 0, w, h);
    }

    /**
     * A null drawable is ignored. The fallback colour keeps its previous value; the bitmap counts as
     * shared, since the drawable owns it.
     */
    public void setData(BitmapDrawable image) {
        if (image != null) {
            bitmap = image.getBitmap();
            bitmapShared = true;
            srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }
    }

    public CollapsingToolbarLayoutRound(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayoutRound(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingToolbarLayoutRound(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        initPaths();
    }

    /**
     * A null bitmap is ignored and leaves the fallback colour and the shared flag unchanged.
     * Passing mShared false hands the bitmap to this view, which recycles it on detach.
     */
    public void setData(Bitmap mBitmap,int fc, boolean mShared) {
        if (mBitmap != null) {
            bitmap = mBitmap;
            fallbackColor = fc;
            bitmapShared = mShared;
            srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }
    }

}
