/*
 * Serializable share payload: a title and URL plus a nested BuzzShareSource holding image URLs and
 * sizes. Both classes are built through all-argument constructors and stay mutable through
 * setters. The outer toString embeds the nested source's own toString.
 */
package com.obrerel.model.buzz;

import java.io.Serializable;

public class BuzzShareInfo implements Serializable {

  private String title;
  private String url;
  private BuzzShareSource source;

  /**
   * The only constructor. A null source is stored as is, and toString then prints "source=null".
   */
  public BuzzShareInfo(String title, String url, BuzzShareSource source) {
    this.title = title;
    this.url = url;
    this.source = source;
  }

  public BuzzShareSource getSource() {
    return source;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public void setSource(BuzzShareSource source) {
    this.source = source;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    return "BuzzShareInfo{" + "title='" + title + '\'' + ", url='" + url + '\'' + ", source=" + source + '}';
  }

  /**
   * Unlike the int sizes in BuzzItemDataSource, height and width here are Strings, so any
   * arithmetic on them needs a parse first.
   */
  public static class BuzzShareSource implements Serializable {
    private String height;
    private String imgUrl;
    private String width;
    private String smImgUrl;

    /**
     * Parameter order is height, imgUrl, width, smImgUrl. All four are Strings, so swapped
     * arguments still compile and land in the wrong fields.
     */
    public BuzzShareSource(String height, String imgUrl, String width, String smImgUrl) {
      this.height = height;
      this.imgUrl = imgUrl;
      this.width = width;
      this.smImgUrl = smImgUrl;
    }

    public String getHeight() {
      return height;
    }

    public String getImgUrl() {
      return imgUrl;
    }

    public String getSmImgUrl() {
      return smImgUrl;
    }

    public String getWidth() {
      return width;
    }

    public void setHeight(String height) {
      this.height = height;
    }

    public void setImgUrl(String imgUrl) {
      this.imgUrl = imgUrl;
    }

    public void setSmImgUrl(String smImgUrl) {
      this.smImgUrl = smImgUrl;
    }

    public void setWidth(String width) {
      this.width = width;
    }

    @Override
    public String toString() {
      return "BuzzShareSource{"
          + "height='"
          + height
          + '\''
          + ", imgUrl='"
          + imgUrl
          + '\''
          + ", width='"
          + width
          + '\''
          + ", smImgUrl='"
          + smImgUrl
          + '\''
          + '}';
    }
  }
}
