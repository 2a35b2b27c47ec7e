/*
 * Stacks a ClipZoomImageView and a ClipImageBorderView at full size, with the border view on top,
 * and hands both the same padding. setImage decodes a downsampled bitmap from a file path, or
 * falls back to ImageLoader. Once the image is shown it deletes the temporary camera photo whose
 * path is kept in settings, then passes the padding in pixels to both children. The padding
 * setters store dp values that take effect only at the next setImage or rebuildViews. rebuildViews
 * swaps in fresh children and reloads the last path, and getClippedBitmap asks the zoom view for
 * the crop.
 */
package com.obrerel.kit.widget.ImageCropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.prefs.AppSettings;

import app.image.ImageLoader;

import java.io.File;

/**
 * 图片裁剪的主题布局
 *
 */
public class ClipImageLayout extends RelativeLayout {
    private ClipZoomImageView zoomImageView;
    private ClipImageBorderView borderView;
    private int horizontalPadding = 0;
    private int verticalPadding = 0;

    /**
     * Kept here so it can be applied to border views made later by rebuildViews.
     */
    boolean circle;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);
        // circle still has its default false here; setCircle applies the real value afterwards.
        borderView.setCircle(circle);

        android.view.ViewGroup.LayoutParams lp = new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        // Added in this order so the border view draws over the image.
        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);

        // 计算padding的px
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        verticalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, verticalPadding, getResources()
                        .getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
        zoomImageView.setVerticalPadding(verticalPadding);
        borderView.setVerticalPadding(verticalPadding);
    }

    private String imagePath;
    private Context context;

    /**
     * 对外公布设置边距的方法,单位为dp
     *
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        // Stored in dp and converted to pixels only in setImage and rebuildViews.
        this.horizontalPadding = mHorizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    /**
     * 裁切图片
     */
    public Bitmap getClippedBitmap() {
        return zoomImageView.clip();
    }

    /**
     * 重置裁剪
     */

    public void rebuildViews() {
        // The old children are discarded instead of reset, so any zoom or pan state is lost and
        // the image loads again from imagePath.
        removeView(zoomImageView);
        removeView(borderView);
        zoomImageView = null;
        borderView = null;
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);
        borderView.setCircle(circle);
        android.view.ViewGroup.LayoutParams lp = new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);
        // 计算padding的px
        int horizontalPaddingPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        int verticalPaddingPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, verticalPadding, getResources()
                        .getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPaddingPx);
        borderView.setHorizontalPadding(horizontalPaddingPx);
        zoomImageView.setVerticalPadding(verticalPaddingPx);
        borderView.setVerticalPadding(verticalPaddingPx);
        // Reloads the most recent path, which also reapplies the padding to the new children.
        setImage(context, imagePath);
    }

    /**
     * 设置裁剪框type 默认false （圆形）true
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
        // A border view already attached is updated at once; later ones get the value from the
        // field.
        if (borderView != null) {
            borderView.setCircle(circle);
        }
    }

    public void setImage(Context context, String path) {
        this.setBackgroundColor(Color.GRAY);
        this.imagePath = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills in only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);

        // The divisor is 1280 px. For example, a 4000x3000 image gives 3 and 2, so the sample size
        // is 3; a 1920x1080 image gives 1 and 0, so it stays 2. Every image is decoded at most at
        // half size.
        int beWidth = options.outWidth / (4 * 320);
        int beHeight = options.outHeight / (4 * 320);
        int be = 2;
        if (beWidth >= 2 || beHeight >= 2) {
            be = Math.max(beWidth, beHeight);
        }
        options.inSampleSize = be;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null result means the file could not be decoded this way, so loading falls back to
        // ImageLoader.
        if (bitmap != null) {
            zoomImageView.setImageBitmap(bitmap);
            this.setBackgroundColor(Color.TRANSPARENT);
            // The camera's temporary copy is deleted only after the bitmap is in memory.
            String tmpPath = AppSettings.getString("change camera photo path", "");
            if (!TextUtils.isEmpty(tmpPath)) {
                File file = new File(tmpPath);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            }

        } else {
            ImageLoader.
                    setImageWithListener(zoomImageView, path, 0,
                            new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to the loader.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                                }

                                private boolean handleResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    setBackgroundColor(Color.TRANSPARENT);
                                    String tmpPath = AppSettings.getString(
                                            "change camera photo path", "");
                                    if (!TextUtils.isEmpty(tmpPath)) {
                                        File file = new File(tmpPath);
                                        if (file.isFile() && file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    // Returning false lets the loader still put the image into the
                                    // view itself.
                                    return false;
                                }
                            });
        }

        // 计算padding的px
        int horizontalPaddingPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        int verticalPaddingPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, verticalPadding, getResources()
                        .getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPaddingPx);
        borderView.setHorizontalPadding(horizontalPaddingPx);
        zoomImageView.setVerticalPadding(verticalPaddingPx);
        borderView.setVerticalPadding(verticalPaddingPx);
    }
}
