package com.obrerel.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Picture work of the share, preview and upload pages: blurring, rounding, overlays, compressing
 * pictures for upload and saving pictures to the app's folder or the gallery.
 */
public final class BitmapUtils3 {

    private BitmapUtils3() {
    }

    /** A copy with corners rounded by radius pixels. */
    public static Bitmap roundCorners(Bitmap source, int radius) {
        return source == null ? null : BitmapUtils.roundCorners(source, radius);
    }

    /**
     * Blurs the picture (box blur of the given radius, at a quarter size) off the main thread and
     * hands the result to the callback on the main thread.
     */
    public static void applyAlphaAsync(Bitmap source, int radius, BitmapCallback callback) {
        if (source == null) {
            callback.onBitmapLoaded(null);
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 4), Math.max(1, source.getHeight() / 4), true);
            Bitmap blurred = boxBlur(small, Math.max(1, radius / 4));
            main.post(() -> callback.onBitmapLoaded(blurred));
        }, "bitmap-blur").start();
    }

    private static Bitmap boxBlur(Bitmap bitmap, int radius) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        out.getPixels(a, 0, w, 0, 0, w, h);
        pass(a, b, w, h, radius, 1, w);
        pass(b, a, h, w, radius, w, 1);
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    private static void pass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int sa = 0, sr = 0, sg = 0, sb = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[base + k * step];
                    sa += p >>> 24;
                    sr += (p >> 16) & 0xFF;
                    sg += (p >> 8) & 0xFF;
                    sb += p & 0xFF;
                    n++;
                }
                out[base + i * step] = ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
            }
        }
    }

    /** The picture with a dark gradient from the bottom (startAlpha at the top, opaque-ish at the bottom). */
    public static Bitmap addGradientOverlay(Bitmap source, int startAlpha) {
        if (source == null) {
            return null;
        }
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, out.getHeight(), (startAlpha << 24), 0xB3000000, Shader.TileMode.CLAMP));
        new Canvas(out).drawRect(0, 0, out.getWidth(), out.getHeight(), paint);
        return out;
    }

    /** The picture with the drawable drawn over it, stretched to its size. */
    public static Bitmap overlayResourceImage(Bitmap source, Resources resources, int drawableRes) {
        if (source == null) {
            return null;
        }
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap overlay = BitmapFactory.decodeResource(resources, drawableRes);
        if (overlay != null) {
            Canvas canvas = new Canvas(out);
            canvas.drawBitmap(Bitmap.createScaledBitmap(overlay, out.getWidth(), out.getHeight(), true), 0, 0, null);
        }
        return out;
    }

    /** The picture of the item, decoded small enough that its JPEG stays near maxKb. */
    public static Bitmap compressImageFile(ImageItem item, int maxKb) {
        if (item == null || item.path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, bounds);
        int sample = 1;
        long pixels = (long) bounds.outWidth * bounds.outHeight;
        while (pixels / ((long) sample * sample) > maxKb * 1024L * 4) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(item.path, options);
    }

    /**
     * Writes the picture as a JPEG of at most about maxKb into the app's cache and points the
     * item's tempPath (and size) at it.
     */
    public static void compressAndUpdateItem(Bitmap bitmap, ImageItem item, int maxKb) {
        if (bitmap == null || item == null) {
            return;
        }
        File dir = new File(DeviceUtil.getImageDir(), "upload");
        dir.mkdirs();
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
        int quality = 90;
        try {
            do {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                quality -= 10;
            } while (file.length() > maxKb * 1024L && quality > 10);
            item.tempPath = file.getAbsolutePath();
            item.size = file.length();
        } catch (IOException ignored) {
            // the original picture is used
        }
    }

    /** Saves the picture as a JPEG in the app's pictures folder; its path, or null on failure. */
    public static String saveBitmapAsJpegFile(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(DeviceUtil.getImageDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Saves the picture in the phone's gallery (Pictures); false on failure. */
    public static boolean saveJpegToGallery(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves a picture the user downloaded to the gallery as a JPEG, whatever its imageType. */
    public static boolean saveDownloadedPicture(Context context, Bitmap bitmap, int imageType) {
        return saveJpegToGallery(context, bitmap, "obreRel_" + System.currentTimeMillis() + ".jpg");
    }
}
