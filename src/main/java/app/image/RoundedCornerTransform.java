/*
 * Glide transformation that center-crops a bitmap to the output's aspect ratio and rounds only the
 * corners switched on through setRoundedCorners. The radius, given for the output size, is scaled
 * to the cropped bitmap, and the result is drawn into a pool bitmap through a shader. The radius
 * and a 4-bit corner mask feed equals, hashCode and the disk cache key, so differently shaped
 * results never share cache entries. setRoundedCorners must run before the request starts; a fresh
 * instance rounds no corners.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

/* <p>
 * 支持不同的四个角显示或不显示圆角效果
 */


public class RoundedCornerTransform implements Transformation {

    private BitmapPool bitmapPool;
    private float radius;


    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;

    public RoundedCornerTransform(Context context, float radius) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    public void setRoundedCorners(boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = roundBottomLeft;
        this.roundBottomRight = roundBottomRight;
    }

    /**
     * Instances with the same radius and corner flags are equal and share a hash.
     */
    @Override public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform
                && Float.floatToIntBits(((RoundedCornerTransform) o).radius) == Float.floatToIntBits(radius)
                && ((RoundedCornerTransform) o).cornerFlags() == cornerFlags();
    }

    @Override public int hashCode() {
        return -1942337739 ^ (Float.floatToIntBits(radius) * 31 + cornerFlags());
    }

    private int cornerFlags() {
        // Top-left plus top-right gives 1 | 2 = 3; all four give 15.
        return (roundTopLeft ? 1 : 0) | (roundTopRight ? 2 : 0) | (roundBottomLeft ? 4 : 0) | (roundBottomRight ? 8 : 0);
    }

    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {

        Bitmap sourceBitmap = (Bitmap) resource.get();
        int width;
        int height;
        // Takes the largest source region with the output's aspect ratio: a 1000 x 800 source and
        // a 300 x 200 output keep width 1000 and get height 666.
        if (outWidth > outHeight) {
            width = sourceBitmap.getWidth();
            height = (int) (width * ((float) outHeight / outWidth));
            // When the wide crop is taller than the source, the height is pinned instead: a 1000 x
            // 500 source with a 300 x 200 output yields 750 x 500.
            if (height > sourceBitmap.getHeight()) {
                height = sourceBitmap.getHeight();
                width = (int) (height * ((float) outWidth / outHeight));
            }
        } else if (outWidth < outHeight) {
            height = sourceBitmap.getHeight();
            width = (int) (height * ((float) outWidth / outHeight));
            if (width > sourceBitmap.getWidth()) {
                width = sourceBitmap.getWidth();
                height = (int) (width * ((float) outHeight / outWidth));
            }
        } else {
            // A square output takes the shorter source side, e.g. 800 x 800 from 1000 x 800.
            width = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            height = width;
        }
        // A 10 px radius on a 666 px crop for a 200 px output becomes about 33 px, so the corner
        // keeps its share of the image.
        float radius = this.radius * (float) height / outHeight;
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Shader shader = new BitmapShader(sourceBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // The 1000 x 800 to 1000 x 666 crop gives offsets 0 and 67, so the shader shifts up 67 px
        // to center the crop.
        int offsetWidth = (sourceBitmap.getWidth() - width) / 2;
        int offsetHeight = (sourceBitmap.getHeight() - height) / 2;
        if (offsetWidth != 0 || offsetHeight != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-offsetWidth, -offsetHeight);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        //先绘制四个角都是圆角的矩形
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius, radius, paint);
        //不需要圆角的角再用直角矩形覆盖
        if (!roundTopLeft) {
            // Each unrounded corner is painted over with a radius-sized square from the same
            // shader, restoring the image's own pixels with a sharp corner.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!roundTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!roundBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!roundBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    private static byte[] cacheKeyBytes;

    static {
        // UTF-8 is always supported, so the catch never runs. The key prefix is fixed; the radius
        // and corner flags are appended per instance.
        try {
            cacheKeyBytes = "com.bumptech.glide.transformations.CornerTransform".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // Appends 8 bytes after the prefix, the radius as a float then the corner mask as an int,
        // so the disk key tracks the same fields as equals.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerFlags()).array());
    }
}
