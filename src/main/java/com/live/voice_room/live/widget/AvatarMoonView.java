/*
 * Draws one circular avatar, loaded by URL, with an optional circular bite cut from its start edge
 * so that a neighbouring avatar appears to sit in front of it. setImageBitmap sets the sizes,
 * shows the default head picture at once and starts a Glide load whose result replaces that
 * picture. onDraw records the canvas density and calls drawContent, which paints the current
 * bitmap and the cut. release marks the view released and drops the bitmap and the request, so the
 * next draw erases the view's area.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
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

import com.drarelia.module.room.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.drarelia.base.utils.ImageLoader;

import android.text.TextUtils;


public class AvatarMoonView extends View {
    public Bitmap bitmap;
    public Paint paint;
    public float borderWidth;
    public int radius;
    public boolean hasBorder;

    /**
     * True only while bitmap came from a finished network load; release recycles the bitmap only
     * when this is false.
     */
    public boolean hasLoadedImage = false;

    public boolean released;
    /**
     * Canvas density seen in the last onDraw; it is 0 before the first draw, and makeCircleBitmap
     * then uses the display density.
     */
    public int density;

    public CustomTarget<Bitmap> target;

    public AvatarMoonView(Context context) {
        this(context, null);
    }

    public AvatarMoonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarMoonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public boolean isRtl() {
        // The direction comes from the configuration locale, not from the view's own layout
        // direction.
        return TextUtils.getLayoutDirectionFromLocale(this.getContext().getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * radius must be set first. The source is scaled to a 2*radius square, ignoring its aspect
     * ratio, and drawing is clipped to the inscribed circle so the corners stay transparent.
     */
    public final Bitmap makeCircleBitmap(Bitmap bitmap) {

        Bitmap bitmapFinal = Bitmap.createScaledBitmap(bitmap, radius * 2, radius * 2, false);
        Bitmap desBmp = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(desBmp);
        if (density > 0) {
            canvas.setDensity(density);
        } else {
            canvas.setDensity(getContext().getResources().getDisplayMetrics().densityDpi);
        }
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setAntiAlias(true);        //设置抗锯齿
        Path path = new Path();       //由圆心和半径确定的一个圆形Path
        path.addCircle(radius, radius, radius, Path.Direction.CW);
        canvas.clipPath(path); //设置Path的裁剪模式
        canvas.drawBitmap(bitmapFinal, 0, 0, circlePaint);
        return desBmp;
    }

    public final void drawContent(Canvas canvas) {
        if (!released) {
            // 画内容
            if (bitmap == null) {
                return;
            }
            canvas.save();
            // 显示圆形头像
            canvas.drawBitmap(bitmap, 0, 0, null);
            if (hasBorder) {
                // DST_OUT removes the avatar pixels already drawn wherever the circle is painted,
                // and it does so on this view's software layer.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // 设置抠图
                if (isRtl()) {
                    // The cut circle is centred on the start edge at mid-height, with radius +
                    // borderWidth. In AvatarMoonListView that edge is the centre of the
                    // neighbouring child, so a transparent ring borderWidth wide is left around
                    // it. With radius 36 and borderWidth 3, pixels within 39 px of (0, 36) are
                    // removed.
                    canvas.drawCircle(getWidth(), radius, radius + borderWidth, paint);
                } else {
                    canvas.drawCircle(0, radius, radius + borderWidth, paint);
                }

            }
            canvas.restore();
        } else {
            // Once released, the whole 2*radius square is erased so no stale image shows; paint
            // keeps DST_OUT after this.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawRect(0, 0, radius * 2, radius * 2, paint);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Set first, so the invalidate at the end makes drawContent take the erase branch;
        // setImageBitmap clears the flag again.
        released = true;
        try {
            if (bitmap != null) {
                if (!hasLoadedImage) {
                    bitmap.recycle();
                }
                bitmap = null;
            }
            hasLoadedImage = false;
            if (target != null) {
                Glide.with(getContext()).clear(target);
                target = null;
            }
        } catch (Exception e) {

        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The density captured here feeds later makeCircleBitmap calls.
        density = canvas.getDensity();
        drawContent(canvas);
    }

    /**
     * 设置月牙内容
     *
     * @param imgUrl       头像链接
     * @param moonWidth    月牙宽度，单位dp
     * @param strokeWidth  边界线宽度，单位dp
     * @param needBoarder  是否需要边界
     */
    public void setImageBitmap(String imgUrl, int moonWidth, float strokeWidth, boolean needBoarder) {
        hasBorder = needBoarder;
        // Both sizes are converted from dp to px before makeCircleBitmap below reads radius;
        // hasBorder decides whether drawContent cuts the bite.
        radius = SizeUtils.dp2px(moonWidth);
        borderWidth = SizeUtils.dp2px(strokeWidth);
        released = false;
        // The earlier request is cleared unless the context is an Activity that is destroyed
        // or finishing. The old target reference is dropped in every case.
        if (target != null) {
            try {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        Glide.with(activity).clear(target);
                    }
                } else {
                    Glide.with(getContext()).clear(target);
                }
                target = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //先加载默认头像
        int errorImg = R.drawable.icon_live_default_user_head;
        // The default head picture shows at once and remains if the load fails, since onLoadFailed
        // only resets the flag and redraws.
        bitmap = makeCircleBitmap(BitmapFactory.decodeResource(getResources(), errorImg));
        //加载网络图片之后进行处理
        target = new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hasLoadedImage = false;
                invalidate();
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A result for a target that a newer setImageBitmap call has replaced is ignored,
                // so a slow earlier load cannot overwrite the current avatar.
                if (target != this) {
                    return;
                }
                bitmap = makeCircleBitmap(resource);
                hasLoadedImage = true;
                invalidate();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Only the flag is reset here; the displayed bitmap is kept, and with the flag
                // false a later release recycles it.
                hasLoadedImage = false;
            }
        };
        ImageLoader.loadBitmap(getContext(), imgUrl, errorImg, target);
    }
}
