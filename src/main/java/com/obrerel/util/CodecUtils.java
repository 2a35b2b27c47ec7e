/*
 * Shrinks, restyles and stores bitmaps for the app's image screens. The compress paths share one
 * pattern. They read the file's bounds, pick a screen-fit size, decode with a sample size and
 * redraw into an RGB_565 copy. They then re-encode with falling quality until the bytes fit a KB
 * limit, with getQualityStep setting the size of each drop. The styling methods draw into a new
 * bitmap with Porter-Duff modes and fall back to the input bitmap when memory runs out. Gallery
 * saves go through saveWithPermission, which picks MediaStore or a direct file write, may first
 * run a permission request, and hands the writing to the write thread with a toast posted to the
 * main handler.
 */
package com.obrerel.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.core.ActivityStack;
import app.core.ThreadDispatcher;
import app.permission.PermissionRequester;
import app.permission.PermissionRequester.PermissionCallback;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.storage.cache.StorageScopeHelper;
import com.obrerel.vendor.buzzpicker.bean.ImageItem;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片压缩、处理与保存工具
 */
public abstract class CodecUtils {

    /**
     * 设置透明度
     *
     * @param alpha  取值 0-100
     */
    static Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        // Delegates to applyAlphaToPixels; a null bitmap gives null.
        return applyAlphaToPixels(bitmap, alpha);
    }

    /**
     * Entry to the MediaStore writer; it returns at once because the actual write is posted to the
     * write thread.
     */
    static void saveToGallery(Context context, Bitmap bitmap, String displayName, CompressFormat compressFormat) {
        saveToMediaStore(context, bitmap, displayName, compressFormat);
    }

    /**
     * 压缩图片
     */
    public static Bitmap compressImageFile(ImageItem imageItem, int sizeKB) {
        // The screen size in pixels, read through the application context, is the fit box for the
        // decoded image.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) MusicApplication.getInstance().getBaseContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        Options options = new Options();
        // With inJustDecodeBounds set, this decode fills only outWidth and outHeight and returns
        // no pixels, so the full image is never loaded just to measure it.
        options.inJustDecodeBounds = true;
        Bitmap loadedBitmap = BitmapFactory.decodeFile(imageItem.path, options);
        int w = options.outWidth;
        int h = options.outHeight;

        float hh = dm.heightPixels; // 设置高度
        float ww = dm.widthPixels; // 设置宽度
        float beWidth = 1;
        // The scale factor comes from width alone, even when only the height is too large.
        // Example: a 4000x3000 file on a 1080x1920 screen gives beWidth about 3.70 and a 1080x810
        // target. A 1000x2500 file on the same screen gives 1000/1080, about 0.93, which makes the
        // target 1080x2700.
        if (w > ww || h > hh) {
            beWidth = w / ww;
        }

        int width = Math.round((float) w / beWidth);
        int height = Math.round((float) h / beWidth);

        // The returned bitmap is decoded from this RGB_565 copy, which has no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, width, height);

        // inSampleSize is the truncated factor, 3 for 3.70, and BitmapFactory rounds it down to a
        // power of two. So the 4000x3000 example decodes at 2000x1500, and drawBitmap below scales
        // that into the target rect. A factor below 2 decodes at full size.
        options.inSampleSize = (int) beWidth;
        options.inJustDecodeBounds = false;
        loadedBitmap = BitmapFactory.decodeFile(imageItem.path, options);
        // The sampled decode is stretched over the whole canvas, so the copy has exactly the
        // target width and height.
        canvas.drawBitmap(loadedBitmap, null, rect, null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        CompressFormat compressFormat = Bitmap.CompressFormat.WEBP;
        // The first encode is WEBP at quality 100; the format picked from the file extension below
        // is used for each re-encode inside the loop.
        bitmap.compress(compressFormat, quality, baos);
        int pos = imageItem.path.lastIndexOf(".");
        String lastPoto = ".webp";
        // The extension includes the dot and is matched case-sensitively, so anything other than
        // .jpg, .png or .webp, ".JPG" included, keeps WEBP.
        if (pos > -1) {
            lastPoto = imageItem.path.substring(pos);
        }
        if (lastPoto.equals(".jpg")) {
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else if (lastPoto.equals(".png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (lastPoto.equals(".webp")) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        }
        int bigsize = sizeKB * 1024;
        // Each pass lowers quality by a step sized from the current encode in KB, then re-encodes.
        // When quality would reach zero or less the loop stops and keeps the last encode, even if
        // it is still over the limit. Example with sizeKB 200: a 900 KB encode drops quality to
        // 60, a 400 KB result drops it to 50, then by 10 each time. Bitmap.compress ignores
        // quality for PNG, so the size never shrinks and the loop runs until quality runs out.
        while (baos.toByteArray().length > bigsize) {
            quality -= getQualityStep(baos.toByteArray().length / 1024);
            if (quality <= 0) {
                break;
            }
            baos.reset();
            bitmap.compress(compressFormat, quality, baos);
        }
        // Decoding the final bytes makes the returned bitmap carry the compression result; if
        // decoding fails, the uncompressed copy is returned instead.
        Bitmap compressed = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        if (compressed != null) {
            bitmap.recycle();
            bitmap = compressed;
        }

        try {
            // Closing a ByteArrayOutputStream has no effect, so the empty catch is never reached
            // in practice.
            baos.close();
        } catch (Exception se) {
        }
        // The sampled decode only served as the canvas source and is freed once the copy exists.
        if (loadedBitmap != null) {
            loadedBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * 按屏幕宽度缩放图片，并以JPEG格式压缩到指定大小
     *
     * @param filePath
     * @param fileSizeKB
     */
    public static Bitmap loadCompressedBitmap(final String filePath, int fileSizeKB) {
        // Follows the same measure, sample, redraw and shrink steps as compressImageFile, but
        // encodes JPEG from the first pass, so the extension of filePath plays no part.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) MusicApplication.getInstance().getBaseContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        Options options = new Options();
        options.inJustDecodeBounds = true;
        Bitmap loadedBitmap = BitmapFactory.decodeFile(filePath, options);
        int w = options.outWidth;
        int h = options.outHeight;

        float hh = dm.heightPixels; // 设置高度
        float ww = dm.widthPixels; // 设置宽度
        float beWidth = 1;
        if (w > ww || h > hh) {
            // The float cast keeps the fraction, e.g. 3000/1080 gives about 2.78, so inSampleSize
            // is 2 and the 3000-pixel-wide decode comes out 1500 wide before being stretched to
            // 1080.
            beWidth = (float) w / ww;
        }

        int width = Math.round((float) w / beWidth);
        int height = Math.round((float) h / beWidth);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, width, height);

        options.inSampleSize = (int) beWidth;
        options.inJustDecodeBounds = false;
        loadedBitmap = BitmapFactory.decodeFile(filePath, options);
        canvas.drawBitmap(loadedBitmap, null, rect, null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        bitmap.compress(compressFormat, quality, baos);
        // fileSizeKB*1024 is the byte limit; a limit of zero or below can never be met, so the
        // loop only ends when quality runs out.
        int bigsize = fileSizeKB * 1024;
        while (baos.toByteArray().length > bigsize) {
            quality -= getQualityStep(baos.toByteArray().length / 1024);
            if (quality <= 0) {
                break;
            }
            baos.reset();
            bitmap.compress(compressFormat, quality, baos);
        }
        Bitmap compressed = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
        if (compressed != null) {
            bitmap.recycle();
            bitmap = compressed;
        }

        try {
            baos.close();
        } catch (Exception se) {
        }
        if (loadedBitmap != null) {
            loadedBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * Drawable 转 Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A drawable with no intrinsic size, such as a plain color drawable, reports -1, which
        // makes createBitmap throw. The exception is swallowed and null is returned.
        Bitmap bitmap = null;

        if (drawable == null) {
            return null;
        }

        try {
            Canvas canvas = new Canvas();
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            // Without bounds a drawable draws nothing; matching them to the intrinsic size makes
            // it fill the whole new bitmap.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * 将所有像素的透明度设为指定值
     *
     * @param alpha        取值 0-100
     */
    private static Bitmap applyAlphaToPixels(Bitmap sourceBitmap, int alpha) {
        if (sourceBitmap == null) {
            return null;
        }

        // Every pixel is copied into one int array, costing width*height*4 bytes on top of the
        // bitmaps, e.g. about 8.3 MB for 1080x1920.
        int[] pixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
        sourceBitmap.getPixels(pixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(),
                sourceBitmap.getHeight());

        // alpha 0-100 maps to 0-255 with integer math: 50 gives 127, 100 gives 255.
        int scaleA = (alpha * 255 / 100);
        final int len = pixels.length;
        for (int i = 0; i < len; ++i) {
            int color = pixels[i];
            // The mask keeps the RGB bits and the OR writes the new alpha into the top byte. Every
            // pixel therefore ends with the same alpha, including ones that were fully transparent
            // before.
            color = color & 0x00FFFFFF;
            color = color | (scaleA << 24);
            pixels[i] = color;
        }

        // The result is a new ARGB_8888 bitmap; the source bitmap is not changed.
        return Bitmap.createBitmap(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * 异步设置透明度，结果在主线程回调
     *
     * @param alpha        取值 0-100
     */
    public static void applyAlphaAsync(final Bitmap sourceBitmap, final int alpha,
                                       final BitmapCallback callback) {
        // The alpha work runs off the main thread and the result arrives on the main thread.
        // On an error, including a null result, the callback receives null.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                // Runs on an io thread; the emitter never signals completion, so onComplete below
                // is never reached.
                Bitmap bitmap = applyAlpha(sourceBitmap, alpha);
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {

            @Override
            public void onError(Throwable e) {
                onBitmapLoaded(null);
            }

            @Override
            public void onComplete() {
            }

            // The Disposable is not kept, so the work cannot be cancelled and the callback fires
            // whenever the result arrives.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Bitmap result) {
                onBitmapLoaded(result);
            }

            // A null callback is allowed; the result is then dropped.
            public void onBitmapLoaded(Bitmap result) {
                if (callback != null) {
                    callback.onBitmapLoaded(result);
                }
            }

        });
    }

    /**
     * The output has the input's size and tries ARGB_8888, then RGB_565. When both allocations run
     * out of memory the input itself is returned.
     */
    public static Bitmap addGradientOverlay(Bitmap bitmap, int alpha) {
        Bitmap output = null;
        if (bitmap != null) {
            try {
                output = Bitmap.createBitmap(bitmap.getWidth(),
                        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oom) {
                try {
                    output = Bitmap.createBitmap(bitmap.getWidth(),
                            bitmap.getHeight(), Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError oo) {
                    return bitmap;
                }
            }

        }
        // For a null input, output stays null, the drawing steps throw, the exception is swallowed
        // and null is returned.
        try {
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            LinearGradient linearGradient = new LinearGradient(0, 0,
                    bitmap.getWidth(), 0, Color.parseColor("#00d9d9d9"),
                    Color.parseColor("#66d9d9d9"), Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);// 设置线性渐变
            // A paint shader is applied only when drawing ALPHA_8 bitmaps, so this draw copies the
            // input unchanged.
            canvas.drawBitmap(bitmap, rect, rect, paint);
            // The rect is then filled with the horizontal gradient under MULTIPLY, darkening the
            // copy by an amount that changes from the left edge to the right edge.
            paint.setXfermode(new PorterDuffXfermode(Mode.MULTIPLY));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        } catch (Exception e) {

        }
        return output;
    }

    /**
     * Allocation falls back from ARGB_8888 to RGB_565 and then to returning the input, as in
     * addGradientOverlay; cornersRadius is in pixels and is used for both x and y.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int cornersRadius) {
        Bitmap output = null;
        if (bitmap != null) {
            try {
                output = Bitmap.createBitmap(bitmap.getWidth(),
                        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oom) {
                try {
                    output = Bitmap.createBitmap(bitmap.getWidth(),
                            bitmap.getHeight(), Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError oo) {
                    return bitmap;
                }
            }

        }

        try {
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);// 消除锯齿
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            // The rounded rectangle is drawn first with the plain paint, filling the rounded
            // shape.
            canvas.drawRoundRect(rectF, cornersRadius, cornersRadius, paint);
            // With SRC_IN the bitmap shows only where the rounded shape was drawn, so the area
            // outside the corners stays empty.
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));//图片重叠模式
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception e) {
        }

        return output;
    }

    public static Bitmap overlayResourceImage(Bitmap background,
                                              Resources resources, int resourceImageId) {
        Bitmap output = null;
        Bitmap foreground;
        Bitmap tempBackgroundBitmap;
        try {
            // The foreground's size becomes the output size; the background is resized to match
            // it.
            foreground = BitmapFactory.decodeResource(resources, resourceImageId); //加载顶层图像
            int widthForThumb = background.getWidth();
            int heightForThumb = background.getHeight();

            // These factors map the background onto the foreground's size: a 200x200 background
            // with a 400x300 foreground gives 2.0 and 1.5, so tempBackgroundBitmap comes out
            // 400x300, filtered because of the true flag.
            float scaleWidth = ((float) foreground.getWidth()) / widthForThumb;
            float scaleHeight = ((float) foreground.getHeight()) / heightForThumb;
            Matrix matrix = new android.graphics.Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            tempBackgroundBitmap = Bitmap.createBitmap(background, 0, 0,
                    widthForThumb,
                    heightForThumb,
                    matrix, true);


            output = Bitmap.createBitmap(foreground.getWidth(),
                    foreground.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return background;
        }

        try {
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect rect = new Rect(0, 0, foreground.getWidth(), foreground.getHeight());
            LinearGradient linearGradient = new LinearGradient(
                    0, 0,
                    0, foreground.getHeight(),
                    Color.parseColor("#001F222D"), //top
                    Color.parseColor("#4D0A6FBF"), //bottom
                    Shader.TileMode.CLAMP);

            paint.setShader(linearGradient);// 设置线性渐变
            // As in addGradientOverlay, the shader does not affect this bitmap draw, so the
            // resized background is copied in at foreground size.
            canvas.drawBitmap(tempBackgroundBitmap, rect, rect, paint);

            // DST_ATOP gives each pixel the alpha of what is being drawn and keeps the existing
            // pixels inside it, so this pass fades the background by the vertical gradient's alpha
            // from top to bottom.
            paint.setXfermode(new PorterDuffXfermode(Mode.DST_ATOP));
            canvas.drawRect(0, 0, foreground.getWidth(), foreground.getHeight(), paint);

            // The second DST_ATOP pass sets the final alpha to the foreground's. Only the
            // foreground's shape remains, filled with the content from the earlier passes, plus
            // foreground color where that content was transparent.
            paint.setXfermode(new PorterDuffXfermode(Mode.DST_ATOP));
            canvas.drawBitmap(foreground, rect, rect, paint);
        } catch (Exception e) {

        }
        return output;
    }

    public static void saveDownloadedPicture(Context context, Bitmap bitmap, int picType) {
        // picType 1 gives a .jpg name and any other value a .gif name, both stamped with the
        // current time in milliseconds. The content is always JPEG-encoded by saveJpegToGallery.
        String lastPoto = (picType == 1 ? "pic_down" + System.currentTimeMillis() + ".jpg" : "pic_down" + System.currentTimeMillis() + ".gif");
        saveJpegToGallery(context, bitmap, lastPoto);
    }

    public static void saveJpegToGallery(Context context, Bitmap bitmap, String displayName) {
        // JPEG at quality 100 through the permission-aware save.
        saveWithPermission(context, bitmap, displayName, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 保存图片到相册（必要时申请存储权限）
     *
     * @param context        上下文
     * @param bitmap         图片
     * @param displayName    显示名称
     * @param compressFormat 压缩格式
     */
    public static void saveWithPermission(Context context, Bitmap bitmap, String displayName, CompressFormat compressFormat) {
        // 使用分区存储时，通过MediaStore API保存
        if (StorageScopeHelper.shouldUseScopeStorage()) {
            // With scoped storage enabled, the MediaStore save starts without any permission
            // check.
            if (StorageScopeHelper.isScopeStorageEnabled()) {
                saveToGallery(context, bitmap, displayName, compressFormat);
                return;
            } else {
                // 需要存储权限
                String permissionType = PermissionUtils2.getPermissionByType(711);
                // The permission is checked against the application context, so no request is made
                // when it is already granted.
                if (PermissionUtils2.hasPermission(MusicApplication.getInstance(), permissionType)) {
                    saveToGallery(context, bitmap, displayName, compressFormat);
                } else {
                    // 权限流程
                    try {
                        // Any exception from here on, including a top activity that is not a
                        // BaseActivity, is swallowed; nothing is saved and no message is shown.
                        final BaseActivity baseActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
                        
                        // 创建回调对象，以便在setPermissionHandler之前定义
                        PermissionCallback callback = new PermissionCallback() {
                            @Override
                            public void onRationaleShown(String permission, int result) {
                            }

                            @Override
                            public void onPermissionStateChanged(String permission, int requestCode, int result, boolean isGranted) {
                                // On grant, the save runs from the callback, then
                                // LocalMediaCacheManager's ensureIdle and ensureNotBusy are called
                                // in that order.
                                if (isGranted) {
                                    saveToGallery(context, bitmap, displayName, compressFormat);
                                    LocalMediaCacheManager.getInstance().ensureIdle();
                                    LocalMediaCacheManager.getInstance().ensureNotBusy();
                                } else {
                                    // For result 1 with the setting flag on, the denied toast
                                    // appears only when the activity would no longer show a
                                    // rationale. Any other result stores the flag for this
                                    // permission and shows the toast.
                                    if (result == 1) {
                                        if (PermissionUtils2.isSettingEnabled(permission)) {
                                            if (!baseActivity.shouldShowRequestPermissionRationale(permission)) {
                                                ToastUtils2.showToastByResId(R.string.permission_denied);
                                            }
                                        }
                                    } else if (result != 1) {
                                        PermissionUtils2.saveSettingFlag(permission, true);
                                        ToastUtils2.showToastByResId(R.string.permission_denied);
                                    }
                                }
                            }
                        };
                        
                        // 设置权限requestCode回调
                        baseActivity.setPermissionHandler(new PermissionRequester.ActivityResultListener() {

                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                // Results reaching the activity are handed back to
                                // requestPermission with the same callback: 3 for an activity
                                // result, 2 for a permission result. The handler is installed
                                // before the first request, which uses 711 and 1.
                                PermissionRequester.requestPermission(baseActivity, requestCode, 3, callback);
                            }

                            @Override
                            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                                // Both handler methods and the first request share the callback
                                // above, which is why it is built before the handler.
                                PermissionRequester.requestPermission(baseActivity, requestCode, 2, callback);
                            }
                        });
                        // 进行权限申请
                        PermissionRequester.requestPermission(baseActivity, 711, 1, callback);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // 不使用分区存储时，直接写入外部存储目录
            saveToExternalPictures(context, bitmap, displayName, compressFormat);
        }
    }

    /**
     * 保存图片到外部存储Pictures目录
     */
    private static void saveToExternalPictures(final Context context, final Bitmap bitmap, final String displayName, final CompressFormat compressFormat) {
        // Runs on the write thread. A failed file write ends the job before the gallery insert,
        // scan broadcast and saved toast.
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                // The folder sits under Pictures on external storage. mkdirs creates missing
                // parents and its result is not checked, so a folder that cannot be created
                // surfaces as the stream open failing, which ends the job.
                String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Obrerel";
                File appDir = new File(storePath);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // An existing file with the same displayName is overwritten.
                File file = new File(appDir, displayName);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(compressFormat, 100, fos);
                    fos.flush();
                    // The try-with-resources closes the stream again after this, and the second
                    // close has no effect.
                    fos.close();
                } catch (Exception e) {
                    return;
                }
                try {
                    // insertImage adds the written file to MediaStore as its own entry. A failure
                    // here is ignored, and the scan broadcast and toast still follow.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), displayName, null);
                } catch (Exception e) {
                }
                // 最后通知图库更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                // Posted to the main handler because this code runs on the write thread.
                MusicApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showPictureSavedToast(context);
                    }
                });
            }
        });

    }

    /**
     * 保存图片到MediaStore
     *
     * @param context        上下文
     * @param bitmap         图片
     * @param displayName    显示名称
     * @param compressFormat 压缩格式
     */
    private static void saveToMediaStore(final Context context, final Bitmap bitmap, String displayName, final CompressFormat compressFormat) {
        // A null or empty name becomes "Image". finalDisplayName exists because the anonymous
        // Runnable can only capture effectively final locals.
        if (TextUtils.isEmpty(displayName)) {
            displayName = "Image";
        }
        final String finalDisplayName = displayName;
        
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the catch can delete a row that was inserted before
                // a failure.
                Uri imageUri = null;
                // 使用秒为单位，而不是毫秒
                long dateSeconds = System.currentTimeMillis() / 1000;
                
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, finalDisplayName);
                // Only PNG gets image/png; JPEG and WEBP are both labeled image/jpeg.
                values.put(MediaStore.Images.Media.MIME_TYPE,
                        (compressFormat == CompressFormat.PNG) ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds);
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 the row is inserted pending, which hides it from other apps
                    // until the write completes. The expiry one day ahead (86400000 ms, stored in
                    // seconds) lets the system remove a row left pending.
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);
                    // 设置过期时间（1天后）
                    values.put("date_expires", (System.currentTimeMillis() + 86400000L) / 1000L);
                    // 设置相对路径
                    values.put(MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + File.separator + "Obrerel");
                }
                
                try {
                    imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (null == imageUri) {
                        // A null insert ends the job quietly, with no toast and nothing to delete.
                        return;
                    }
                    
                    // The stream closes before the pending flag is cleared, so the row is
                    // published only after the bytes are written.
                    try (OutputStream out = context.getContentResolver().openOutputStream(imageUri)) {
                        bitmap.compress(compressFormat, 100, out);
                    }
                    
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 使用0表示完成
                        ContentValues updateValues = new ContentValues();
                        updateValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                        // 清除过期时间
                        updateValues.putNull("date_expires");
                        // Clearing IS_PENDING and the expiry together makes the entry visible and
                        // keeps it from being removed.
                        context.getContentResolver().update(imageUri, updateValues, null, null);
                    }
                    
                    // The toast is posted only after every step above succeeded.
                    MusicApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showPictureSavedToast(context);
                        }
                    });
                    
                } catch (Exception e) {
                    // 失败时删除记录
                    if (imageUri != null) {
                        // Any failure after the insert removes the row, so no empty entry stays in
                        // the gallery.
                        context.getContentResolver().delete(imageUri, null, null);
                    }
                }
            }
        });
    }

    /**
     * 以JPEG格式保存 bitmap 到缓存目录
     */
    public static String saveBitmapAsJpegFile(Context context, Bitmap bitmap, String displayName) {
        // Writes JPEG at quality 100 under displayName as given and returns the absolute path, or
        // null when the write fails.
        return saveBitmapToCacheFile(bitmap, displayName, Bitmap.CompressFormat.JPEG);
    }
    
    /**
     * 压缩 bitmap 到指定大小并保存到缓存目录
     * 
     * @param bitmap 要压缩的 bitmap
     * @param displayName 显示名称
     * @param maxSizeKB 最大大小（KB）
     * @return 保存后的文件路径
     */
    public static String saveCompressedToCache(Bitmap bitmap, String displayName, int maxSizeKB) {
        // Always encodes JPEG, whatever extension displayName has; the extension only names the
        // file.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            bitmap.compress(compressFormat, quality, baos);
            
            // 压缩到指定大小
            int maxSize = maxSizeKB * 1024;
            // Same quality-stepping loop as compressImageFile; if quality runs out, the last
            // over-size encode is saved anyway.
            while (baos.toByteArray().length > maxSize) {
                quality -= getQualityStep(baos.toByteArray().length / 1024);
                if (quality <= 0) {
                    break;
                }
                baos.reset();
                bitmap.compress(compressFormat, quality, baos);
            }
            
            // 获取缓存目录
            File cacheDir = new File(NetworkUtils2.getImageDir());
            if (!cacheDir.exists()) {
                // mkdir creates only the last directory level, so a missing parent makes the file
                // open fail and the method return null.
                cacheDir.mkdir();
            }
            
            // 获取文件扩展名
            int pos = displayName.lastIndexOf(".");
            String lastPoto = ".jpg";
            if (pos > -1) {
                lastPoto = displayName.substring(pos);
            }
            
            // 创建文件
            File file = new File(cacheDir, System.currentTimeMillis() + lastPoto);
            
            // 保存文件
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            }
            // After a successful write the input bitmap is recycled, and the caller must not use
            // it again; on any exception it is left as is and null is returned.
            baos.close();
            
            // 释放 bitmap
            bitmap.recycle();
            
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 保存 bitmap 到缓存目录（通用方法）
     * 
     * @param bitmap 要保存的 bitmap
     * @param displayName 显示名称
     * @param compressFormat 压缩格式
     * @return 保存后的文件路径
     */
    public static String saveBitmapToCacheFile(Bitmap bitmap, String displayName, CompressFormat compressFormat) {
        // 获取缓存目录
        File cacheDir = new File(NetworkUtils2.getImageDir());
        if (!cacheDir.exists()) {
            // mkdir creates only the last directory level; a missing parent makes the stream open
            // fail and return null.
            cacheDir.mkdir();
        }
        // An existing file named displayName is replaced.
        File pictureFile = new File(cacheDir, displayName);
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // Always quality 100, with no size limit.
            bitmap.compress(compressFormat, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            return null;
        }
        // Returns null when the write failed; the bitmap is not recycled here.
        return pictureFile.getAbsolutePath();
    }

    public static void compressAndUpdateItem(Bitmap bitmap, ImageItem imageItem, int maxSizeKB) {
        // Any exception is swallowed, leaving imageItem's tempPath and name unchanged and the
        // bitmap not recycled.
        try {
            int pos = imageItem.path.lastIndexOf(".");
            String lastPoto = ".webp";
            if (pos > -1) {
                lastPoto = imageItem.path.substring(pos);
            }
            // Extension matching follows compressImageFile: case-sensitive, dot included, WEBP for
            // anything unrecognised.
            CompressFormat compressFormat = Bitmap.CompressFormat.WEBP;
            if (lastPoto.equals(".jpg")) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            } else if (lastPoto.equals(".png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else if (lastPoto.equals(".webp")) {
                compressFormat = Bitmap.CompressFormat.WEBP;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(compressFormat, quality, baos);
            int maxSize = maxSizeKB * 1024;
            // Same quality-stepping loop as the other compressors; a PNG choice keeps its size and
            // runs until quality runs out.
            while (baos.toByteArray().length > maxSize) {
                quality -= getQualityStep(baos.toByteArray().length / 1024);
                if (quality <= 0) {
                    break;
                }
                baos.reset();
                bitmap.compress(compressFormat, quality, baos);
            }
            // 获取缓存目录
            File cacheDir = new File(NetworkUtils2.getImageDir());
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            // name and tempPath are set only after the write succeeds. On success the bitmap is
            // recycled and must not be used afterwards.
            String name = System.currentTimeMillis() + lastPoto;
            // The new file name is the current time in milliseconds plus the source path's
            // extension, so it never overwrites the original file.
            File file = new File(cacheDir, name);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            baos.close();
            imageItem.tempPath = file.getPath();
            imageItem.name = name;
            bitmap.recycle();
        } catch (Exception e) {

        }
    }

    /**
     * Takes the encoded size in KB and returns the quality drop: 60 above 1000, 40 for 751 to
     * 1000, 20 for 501 to 750, otherwise 10. Starting at 100, a 1200 KB encode drops quality to
     * 40. A second result above 1000 KB would take it to -20, which ends the caller's loop.
     */
    private static int getQualityStep(int size) {
        if (size > 1000) return 60;

        if (size > 750 && size <= 1000) return 40;

        if (size > 500 && size <= 750) return 20;

        return 10;
    }
}
