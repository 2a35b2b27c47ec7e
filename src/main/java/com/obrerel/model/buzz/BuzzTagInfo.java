/*
 * Serializable description of a tagged page: an id, a page type, a title, a type string and a list
 * of BuzzTagSource media entries. The outer class and the nested source are both built through
 * all-argument constructors and stay mutable through plain setters. No method here validates or
 * copies anything.
 */
package com.obrerel.model.buzz;

import java.io.Serializable;
import java.util.List;

public class BuzzTagInfo implements Serializable {
  private int id;
  private int pageType;
  private List<BuzzTagSource> sources;
  private String title;
  private String type;

  public BuzzTagInfo(int id, int pageType, List<BuzzTagSource> sources, String title, String type) {
    this.id = id;
    this.pageType = pageType;
    // Keeps the caller's list object itself, so later changes to that list show through
    // getSources. A null list is stored as is.
    this.sources = sources;
    this.title = title;
    this.type = type;
  }

  public int getId() {
    return id;
  }

  public int getPageType() {
    return pageType;
  }

  public List<BuzzTagSource> getSources() {
    return sources;
  }

  public String getTitle() {
    return title;
  }

  public String getType() {
    return type;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPageType(int pageType) {
    this.pageType = pageType;
  }

  public void setSources(List<BuzzTagSource> sources) {
    this.sources = sources;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Has the same fields as BuzzItemDataSource minus the calc sizes. However, getOriginUrl here
   * returns the field as is, with no fallback to imgUrl.
   */
  public static class BuzzTagSource implements Serializable {
    private int height;
    private String imgUrl;
    private String originUrl;
    private String smImgUrl;
    private String sourceType;
    private int width;

    /**
     * The argument order (height, smImgUrl, sourceType, width, imgUrl, originUrl) differs from the
     * field order. The four String arguments can be swapped without a compile error.
     */
    public BuzzTagSource(
        int height, String smImgUrl, String sourceType, int width, String imgUrl, String originUrl) {
      this.height = height;
      this.smImgUrl = smImgUrl;
      this.sourceType = sourceType;
      this.width = width;
      this.imgUrl = imgUrl;
      this.originUrl = originUrl;
    }

    public int getHeight() {
      return height;
    }

    public String getImgUrl() {
      return imgUrl;
    }

    public String getOriginUrl() {
      return originUrl;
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
  }
}
