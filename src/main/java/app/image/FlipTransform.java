/*
 * Mirrors a bitmap left to right as a Glide transformation: transform unwraps the decoded bitmap,
 * flipBitmap draws a mirrored copy, and the copy is wrapped back into a resource tied to the app's
 * bitmap pool. Every instance is equal, hashes the same and writes the same fixed disk cache key,
 * so all flipped requests for one source and size share cache entries.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class FlipTransform implements Transformation {

    private BitmapPool bitmapPool;

    public FlipTransform(Context context) {
        bitmapPool = Glide.get(context).getBitmapPool();
    }

    public static Bitmap flipBitmap(Bitmap source) {
        // A null source gives a null result instead of a copy.
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors horizontally; createBitmap shifts the mirrored bounds back to
        // start at 0,0, so the copy keeps the source's width and height, with filtering on.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FlipTransform;
    }

    @Override
    public int hashCode() {
        return 88620612;
    }

    @Override
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        Bitmap bitmap = flipBitmap((Bitmap) resource.get());
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    private static byte[] cacheKeyBytes;

    static {
        try {
            cacheKeyBytes = "com.bumptech.glide.transformations.RtlTransform".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
    }
}
