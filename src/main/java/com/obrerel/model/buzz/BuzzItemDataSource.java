/*
 * Mutable serializable holder for one media source of an item: a type string, three image URLs and
 * two pairs of int sizes. The only logic is in getOriginUrl, which falls back to imgUrl when no
 * origin URL is set. Every other accessor reads or writes its field directly.
 */
package com.obrerel.model.buzz;

import android.text.TextUtils;

import java.io.Serializable;

public class BuzzItemDataSource implements Serializable {
  private String sourceType;
  private String imgUrl;
  private String originUrl;
  private String smImgUrl;
  private int width;
  private int height;
  /**
   * Kept apart from width and height. Nothing in this class derives one pair from the other, so
   * each pair holds only what a caller sets.
   */
  private int calcWidth;
  private int calcHeight;

  public int getCalcHeight() {
    return calcHeight;
  }

  public int getCalcWidth() {
    return calcWidth;
  }

  public int getHeight() {
    return height;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  /**
   * Returns imgUrl when originUrl is null or "", since TextUtils.isEmpty covers both. For example,
   * originUrl "" with imgUrl "a.jpg" gives "a.jpg"; originUrl "b.jpg" gives "b.jpg".
   */
  public String getOriginUrl() {
    if (TextUtils.isEmpty(originUrl)) {
      return imgUrl;
    } else {
      return originUrl;
    }
  }

  public String getSmImgUrl() {
    return smImgUrl;
  }

  public String getSourceType() {
    return sourceType;
  }

  public int getWidth() {
    return width;
  }

  public void setCalcHeight(int calcHeight) {
    this.calcHeight = calcHeight;
  }

  public void setCalcWidth(int calcWidth) {
    this.calcWidth = calcWidth;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setOriginUrl(String originUrl) {
    this.originUrl = originUrl;
  }

  public void setSmImgUrl(String smImgUrl) {
    this.smImgUrl = smImgUrl;
  }

  public void setSourceType(String sourceType) {
    this.sourceType = sourceType;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  @Override
  public String toString() {
    return "BuzzItemDataSource{"
        + "sourceType='"
        + sourceType
        + '\''
        + ", imgUrl='"
        + imgUrl
        + '\''
        + ", originUrl='"
        + originUrl
        + '\''
        + ", smImgUrl='"
        + smImgUrl
        + '\''
        + ", width="
        + width
        + ", height="
        + height
        + ", calcWidth="
        + calcWidth
        + ", calcHeight="
        + calcHeight
        + '}';
  }
}
