/*
 * Sets up Glide's caches for the app: the memory cache and bitmap pool are sized with
 * MemorySizeCalculator in screen units, and a 100 MB disk cache is placed according to the Android
 * version. Glide reads this module once, through the @GlideModule annotation, before it creates
 * its singleton.
 */
package com.obrerel.util.glide;

import android.content.Context;
import android.os.Build;

import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MusicAppGlideModule extends AppGlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // When isResetGlideSize is true, both pools fall back to one screen each, whatever isMidScreen
    // says.
    boolean isResetGlideSize = DeviceUtil.alwaysFalse();
    boolean isMidScreen = CommonUtils.isMidScreenDevice();
    // A screen is the byte size of one full-screen ARGB_8888 bitmap. Only when isResetGlideSize is
    // false and isMidScreen is true does the memory cache get 2 screens and the bitmap pool 3; in
    // every other case each gets 1.
    MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator.Builder(context)
        .setMemoryCacheScreens(!isResetGlideSize && isMidScreen ? 2 : 1) //memoryCache
        .setBitmapPoolScreens(!isResetGlideSize && isMidScreen ? 3 : 1) //bitmapPool
        .build();
    builder.setMemoryCache(new LruResourceCache(memorySizeCalculator.getMemoryCacheSize()));
    builder.setBitmapPool(new LruBitmapPool(memorySizeCalculator.getBitmapPoolSize()));

    // 100 * 1024 * 1024 = 104,857,600 bytes, shared by both disk cache choices below.
    int diskCacheSize = 100 * 1024 * 1024;
    // Above Android 10 (Q) the cache lives in the app's internal cache dir. On Q and below it
    // prefers the external cache dir, in a "glide" subfolder.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
    } else {
      builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "glide", diskCacheSize));
    }
  }
}
