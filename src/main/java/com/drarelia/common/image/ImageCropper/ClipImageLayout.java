/*
 * Shows a picked image in a zoomable view with a crop border drawn over it, and returns the
 * cropped bitmap. The constructor stacks a ClipZoomImageView under a ClipImageBorderView, both
 * filling the layout. setImage decodes the file downsampled, or falls back to ImageLoader when
 * that fails, then pushes the dp padding fields to both views as pixels. The padding setters only
 * store values, so they must be called before setImage or recreate to take effect. Once an image
 * is shown, the camera photo file whose path is kept in SpUtils is deleted.
 */
package com.drarelia.common.image.ImageCropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrerel.kit.widget.ImageCropper.ClipImageBorderView;
import com.obrerel.kit.widget.ImageCropper.ClipZoomImageView;

import com.drarelia.base.utils.ImageLoader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import com.drarelia.base.utils.SpUtils;

public class ClipImageLayout extends RelativeLayout {

    public ClipZoomImageView zoomImageView;
    public ClipImageBorderView borderView;

    /**
     * The setters store these in dp; setImage and recreate convert them to pixels each time they
     * run.
     */
    public int horizontalPadding = 0;
    public int verticalPadding = 0;
    public Context context;
    /**
     * Kept by setImage so that recreate can reload the same picture.
     */
    public String imagePath;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The zoom view is added first so the border view is drawn on top of the image.
        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);

        // Both fields start at 0 here, so these conversions give 0 px.
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                verticalPadding, getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);

        zoomImageView.setVerticalPadding(verticalPadding);
        borderView.setVerticalPadding(verticalPadding);

    }

    /**
     * Swaps both child views for new instances, applies the stored padding to them and loads
     * imagePath again, so setImage must have run before this.
     */
    public void recreate() {
        this.removeView(zoomImageView);
        this.removeView(borderView);
        zoomImageView = null;
        borderView = null;

        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);

        int horizontalPaddingPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        int verticalPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                verticalPadding, getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPaddingPx);
        borderView.setHorizontalPadding(horizontalPaddingPx);

        zoomImageView.setVerticalPadding(verticalPaddingPx);
        borderView.setVerticalPadding(verticalPaddingPx);

        setImage(context, imagePath);
    }

    /**
     * 对外公布设置边距的方法,单位为dp
     *
     * @param horizontalPadding 左右边框padding的宽度
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * 对外公布设置边距的方法,单位为dp
     *
     * @param verticalPadding 上下边框padding的宽度
     */
    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setImage(Context context, String imagePath) {
        // Gray shows while nothing is loaded and is cleared to transparent only after a bitmap is
        // displayed.
        this.setBackgroundColor(Color.GRAY);
        this.imagePath = imagePath;
        // 解析获得bitmap对象
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder returns no bitmap and only fills outWidth and
        // outHeight, so the size is read without allocating pixels.
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // 先只读取图片尺寸
        BitmapFactory.decodeFile(imagePath, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        // Integer division by 1280: a 4000x3000 photo gives scaleX 3 and scaleY 2, so scale
        // becomes 3, which the decoder rounds down to a power of two and samples by 2; a 2000x1000
        // photo gives 1 and 0, both under 2, so scale is set to 2.
        int scaleX = width / 1280;
        int scaleY = height / 1280;
        int scale;
        if (scaleX < 2 && scaleY < 2) {
            scale = 2;
        } else {
            scale = Math.max(scaleX, scaleY);
        }
        BitmapFactory.Options sampleOpts = new BitmapFactory.Options();
        sampleOpts.inSampleSize = scale;
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        sampleOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, sampleOpts);
        // A null result means BitmapFactory could not decode this path, so the Glide-based
        // ImageLoader is tried instead.
        if (bitmap != null) {
            zoomImageView.setImageBitmap(bitmap);
            this.setBackgroundColor(Color.TRANSPARENT);

            // 判断api 并且删除拍照生成的图片
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // An empty stored value skips deletion; otherwise the photo file is removed once
                // its image has been decoded into memory.
                String path = SpUtils.getString("change camera photo path", "");
                if(!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            }
        } else {
            // Both callbacks return false, so Glide still hands the result to the view itself; on
            // failure the background stays gray.
            ImageLoader.load(zoomImageView, imagePath, 0, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    ClipImageLayout.this.setBackgroundColor(Color.TRANSPARENT);

                    // 判断api 并且删除拍照生成的图片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String path = SpUtils.getString("change camera photo path", "");
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                        }
                    }

                    return false;
                }
            });
        }

        // This runs right after the load starts, even on the Glide path, so padding set beforehand
        // reaches both views; for example 20 dp at density 2.0 gives 40 px.
        int horizontalPaddingPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());
        int verticalPaddingPx =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalPadding,
                        getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPaddingPx);
        borderView.setHorizontalPadding(horizontalPaddingPx);

        zoomImageView.setVerticalPadding(verticalPaddingPx);
        borderView.setVerticalPadding(verticalPaddingPx);
    }

    /**
     * 裁切图片
     */
    public Bitmap getClippedBitmap() {
        // Delegates the crop to the zoom view that holds the displayed image.
        return zoomImageView.clip();
    }
}
