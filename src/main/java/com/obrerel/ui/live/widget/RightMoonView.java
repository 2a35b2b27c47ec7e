/*
 * Draws a circular avatar bitmap at the view's top-left and can erase a disc centered on its right
 * edge (left in RTL), so only part of the avatar shows. setImageBitmap sets the sizes, shows the
 * bundled default head at once and starts a bitmap load. The Glide target then swaps in the loaded
 * avatar and redraws. Every bitmap goes through cropToCircle, which uses radius and the canvas
 * density recorded in onDraw.
 */
package com.obrerel.ui.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.util.BitmapUtils;
import com.obrerel.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;

public class RightMoonView extends View {
    private boolean showRing;
    private float ringWidth;
    private boolean ready = false;
    private boolean cleared;
    private Bitmap avatar;
    private int radius;
    private Paint paint;

    private CustomTarget<Bitmap> target;
    private int density;

    public RightMoonView(Context context) {
        this(context, null);
    }

    public RightMoonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A software layer gives the view its own offscreen bitmap, so the DST_OUT paint turns
        // only this view's pixels transparent.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }

    /**
     * Scales the input to a square with sides of 2r and draws it through a circular clip, leaving
     * the corners transparent. radius must be at least one pixel or bitmap creation throws.
     * Density comes from the last onDraw canvas, or from the display when that was not positive.
     */
    private Bitmap cropToCircle(Bitmap input) {
        if (input == null) return null;
        // 创建新的圆形位图
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(input, radius * 2, radius * 2, false);
        Bitmap output = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        if(density > 0) canvas.setDensity(density);
        else canvas.setDensity(getContext().getResources().getDisplayMetrics().densityDpi);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        Path path = new Path();
        path.addCircle(radius, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        return output;
    }

    private void drawMoon(Canvas canvas) {
        if (!cleared) {
            if (avatar == null) return;
            canvas.save();
            canvas.drawBitmap(avatar, 0, 0, null);
            // Example: radius 20px, ringWidth 2px, width 40px: the erased disc has radius 22 and
            // is centered at (40, 20), so on the middle row only x below 18 stays visible.
            if (showRing) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                if (CommonUtils.isActivityRtl()) {
                    canvas.drawCircle(0, radius, radius + ringWidth, paint);
                } else {
                    canvas.drawCircle(getWidth(), radius, radius + ringWidth, paint);
                }
            }
            canvas.restore();
        } else {
            // When cleared, the square with sides of 2r is erased in place of the avatar.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawRect(0, 0, radius * 2, radius * 2, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        density = canvas.getDensity();
        drawMoon(canvas);
    }

    public void setImageBitmap(String url, int moonRadius, float ringWidth, boolean showRing) {
        this.showRing = showRing;
        // Sizes arrive in dp and are converted here; radius must be set before the crop below uses
        // it.
        this.radius = CommonUtils.dpToPx(moonRadius);
        this.ringWidth = CommonUtils.dpToPx(ringWidth);
        cleared = false;

        // A previous load is cleared through Glide only while the host Activity is alive; the
        // reference is dropped either way, and exceptions are ignored.
        if (target != null) {
            try {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        Glide.with(activity).clear(target);
                    }
                }
                target = null;
            } catch (Exception ignored) {
            }
        }

        avatar = cropToCircle(BitmapUtils.getBitmap(getContext(), R.drawable.icon_live_default_user_head));
        target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                avatar = cropToCircle(resource);
                ready = true;
                invalidate();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the default head stays as the avatar and is redrawn.
                ready = false;
                invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                ready = false;
            }
        };
        ImageLoader.loadBitmapSquare(
                getContext(),
                url,
                R.drawable.icon_live_default_user_head, target);
    }
}
