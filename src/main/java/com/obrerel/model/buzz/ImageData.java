/*
 * Serializable wrapper that pairs an in-memory Bitmap with a local ImageItem.
 */
package com.obrerel.model.buzz;

import android.graphics.Bitmap;

import com.obrerel.vendor.buzzpicker.bean.ImageItem;

import java.io.Serializable;

public class ImageData implements Serializable {

  /**
   * Marked transient, so Java serialization skips it and a deserialized copy has a null bitmap.
   * Only localImage is written.
   */
  private transient Bitmap bitmap;

  /** 本地图片信息 */
  private ImageItem localImage;

  public Bitmap getBitmap() {
    return bitmap;
  }

  public ImageItem getLocalImage() {
    return localImage;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public void setLocalImage(ImageItem localImage) {
    this.localImage = localImage;
  }
}
