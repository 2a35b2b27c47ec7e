/*
 * Callback interface that receives a Bitmap once image loading completes.
 */
package com.obrerel.util;

import android.graphics.Bitmap;

/**
 * 图片加载后的回调
 */
public interface BitmapCallback {
   void onBitmapLoaded(Bitmap bitmap);
}
