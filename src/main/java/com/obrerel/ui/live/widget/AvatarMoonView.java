/*
 * Draws one circular avatar loaded from a URL through ImageLoader and Glide, optionally with a
 * crescent erased on its start side where a neighbour overlaps. setImageBitmap sets the radius and
 * border, shows the rounded default head at once and starts a load. Its target replaces the bitmap
 * with a rounded copy of the result, and only the most recently created target may do so. onDraw
 * records the canvas density used when rounding, then draws. release frees the bitmap and the
 * Glide request and leaves the view erased until setImageBitmap runs again.
 */
package com.obrerel.ui.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.image.ImageLoader;
import com.obrerel.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

public class AvatarMoonView extends View {

    /**
     * The current rounded image, a square 2*radius wide: the default head until a load succeeds,
     * and null after release.
     */
    private Bitmap bitmap;

    private int radius;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The target of the load in flight; onResourceReady compares itself with this field so that
     * results from replaced loads are dropped.
     */
    private CustomTarget glideTarget;

    private boolean hasBorder;

    private float borderWidth;

    private boolean released;

    /**
     * Density of the last canvas drawn on; it stays 0 until the first onDraw.
     */
    private int density;

    /**
     * True only while bitmap came from a finished load rather than the default head; release uses
     * it to decide whether to recycle.
     */
    private boolean bitmapLoaded = false;

    public AvatarMoonView(Context context) {
        this(context, null);
    }

    public AvatarMoonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The software layer keeps DST_OUT erasing inside this view's own buffer, so the cut-out
        // and the release rectangle become transparent instead of affecting the window below.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private Bitmap createRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // radius must already be positive here, because Bitmap.createBitmap rejects a zero width;
        // setImageBitmap sets it before calling this.
        bitmap = Bitmap.createScaledBitmap(bitmap, 2*radius, 2*radius, false);
        Bitmap result = Bitmap.createBitmap(2*radius, 2*radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Uses the density seen by the last onDraw, falling back to the display's densityDpi
        // before the view has drawn.
        if (this.density > 0) {
            canvas.setDensity(this.density);
        } else {
            canvas.setDensity(getContext().getResources().getDisplayMetrics().densityDpi);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        Path path = new Path();
        path.addCircle(radius, radius, radius, Path.Direction.CW);
        // Clipping to the circle path leaves everything outside the circle transparent in the
        // ARGB_8888 result.
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }


    private void drawAvatar(Canvas canvas) {
        if (released) {
            // After release the whole 2*radius square is cleared with DST_OUT, so nothing of the
            // old image stays on screen.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawRect(0, 0, radius*2, radius*2, paint);
        } else {
            if (bitmap == null) {
                return;
            }
            canvas.save();
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The erased circle has radius radius + borderWidth and is centred at mid height on
            // the start edge: x 0 in LTR, the view's width in RTL. For radius 20 px and border 2
            // px it bites 22 px into the avatar, leaving a 2 px gap around a neighbour whose
            // centre lies on that edge.
            if (hasBorder) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                if (CommonUtils.isRtl(getContext())) {
                    canvas.drawCircle(getWidth(), radius, radius + borderWidth, paint);
                } else {
                    canvas.drawCircle(0, radius, radius + borderWidth, paint);
                }
            }
            canvas.restore();
        }

    }

    public void release() {
        released = true;
        try {
            if (bitmap != null) {
                // Only the default head is recycled here; a bitmap from a finished load is just
                // dropped.
                if (!bitmapLoaded) {
                    bitmap.recycle();
                }

                bitmap = null;
            }
            bitmapLoaded = false;
            if (glideTarget != null) {
                Glide.with(getContext()).clear(glideTarget);
                glideTarget = null;
            }
        } catch (Exception e) {
        }
        // Redraws so that drawAvatar, now seeing released set, erases the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saves the canvas density for createRoundBitmap to use on later loads.
        this.density = canvas.getDensity();
        drawAvatar(canvas);
    }

    /**
     * size is the radius in dp. The previous Glide target is cleared unless the context is a
     * destroyed or finishing Activity, and its reference is dropped either way. The default head is shown until the
     * load succeeds.
     */
    public void setImageBitmap(String url, int size, float borderWidth, boolean hasBorder) {
        this.hasBorder = hasBorder;
        this.radius = CommonUtils.dpToPx(size);
        this.borderWidth = CommonUtils.dpToPx(borderWidth);
        released = false;
        if (glideTarget != null) {
            try {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (!activity.isDestroyed() && !activity.isFinishing()){
                        Glide.with(activity).clear(glideTarget);
                    }
                } else {
                    Glide.with(getContext()).clear(glideTarget);
                }
                glideTarget = null;
            } catch (Exception e) {
            }
        }
        // Decoded and rounded on every call, so a previous URL's picture is replaced at once and
        // never lingers while the new load runs.
        bitmap = createRoundBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_live_default_user_head));
        glideTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
                bitmapLoaded = false;
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                bitmapLoaded = false;
                invalidate();
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {
                // A callback from a target that has since been replaced or cleared is ignored, so
                // a slow earlier load cannot overwrite a newer one.
                if (glideTarget != this) {
                    return;
                }
                bitmap = createRoundBitmap(resource);
                bitmapLoaded = true;
                invalidate();
            }
        };
        ImageLoader.loadBitmapSquare(getContext(), url, R.drawable.icon_live_default_user_head, glideTarget);
    }

}
