package com.obrerel.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.obrerel.common.base.MusicApplication;

/**
 * Blurred bitmaps for share cards, masks and backgrounds. The blur runs in Java: three box-blur
 * passes of the given radius over a copy scaled by scale (0.5f blurs a half-size copy, which is
 * faster and softer). A colour of -1 means no overlay; any other colour is drawn over the result.
 */
public abstract class BitmapUtils2 {

    private static final int NO_OVERLAY = -1;

    /** A blurred copy of the bitmap at its own size; the source itself for a radius below 1. */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Blurs a copy scaled by scale and draws overlayColor over it (unless it is -1). */
    public static Bitmap blurBitmap(Context context, Bitmap source, float radius, float scale, int overlayColor) {
        if (source == null) {
            return null;
        }
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap blurred = blur(context, scaled, Math.round(radius));
        if (overlayColor != NO_OVERLAY) {
            new Canvas(blurred).drawColor(overlayColor);
        }
        return blurred;
    }

    /** Shows the blurred bitmap in the view; nothing happens without a view or a bitmap. */
    public static void blurIntoView(ImageView view, Bitmap source, float radius, float scale, int overlayColor) {
        if (view == null || source == null) {
            return;
        }
        view.setImageBitmap(blurBitmap(view.getContext(), source, radius, scale, overlayColor));
    }

    /** The drawable decoded at 1/sampleSize of its size; null when it cannot be decoded. */
    public static Bitmap decodeSampledResource(Resources resources, int resId, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /** The app's drawable decoded at 1/sampleSize and blurred; null when it cannot be decoded. */
    public static Bitmap loadBlurredResource(int resId, int sampleSize, float radius, float scale, int overlayColor) {
        Context context = MusicApplication.getInstance();
        if (context == null) {
            return null;
        }
        Bitmap sampled = decodeSampledResource(context.getResources(), resId, sampleSize);
        return sampled == null ? null : blurBitmap(context, sampled, radius, scale, overlayColor);
    }

    /** One box-blur pass of the given radius along rows (horizontal) or columns, per channel. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int leaving = in[index(line, clamp(i - radius, length), w, horizontal)];
                int entering = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
