/*
 * Represents a blog entry built on Item, compared and hashed by exID alone, with a sized icon
 * lookup that prefers the inherited magic URL.
 */
package com.obrerel.model;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

import java.io.Serializable;

public class Blog extends Item implements Serializable {

  private String buzzID;

  private int exID;
  private String title;
  private String reference;
  private String iconID;
  private String blogUrl;
  private String isInner;
  private int commentCount;
  private long addDate;

  /**
   * Two blogs with the same exID are equal even if every other field differs. Because instanceof
   * is used, a subclass instance can also equal a Blog.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Blog) {
      Blog blog = (Blog) obj;
      return blog.exID == this.exID;
    }
    return false;
  }

  public long getAddDate() {
    return addDate;
  }

  public String getBlogUrl() {
    return blogUrl;
  }

  public String getBuzzID() {
    return buzzID;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public int getExID() {
    return exID;
  }

  public String getIconID() {
    return iconID;
  }

  public String getIsInner() {
    return isInner;
  }

  public String getReference() {
    return reference;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Hashes the decimal text of exID, so equal blogs get equal hashes, as equals requires.
   */
  @Override
  public int hashCode() {
    String keyWord = "" + exID;
    return keyWord.hashCode();
  }

  public void setBuzzID(String buzzID) {
    this.buzzID = buzzID;
  }

  public void setIsInner(String isInner) {
    this.isInner = isInner;
  }

  /**
   * Uses the inherited iconMagicUrl when it is non-empty, sized by ImageUrlUtils, and otherwise
   * returns the plain iconID.
   */
  public String getIconID(String size) {
    if (!TextUtils.isEmpty(iconMagicUrl)) {
      return ImageUrlUtils.getImageUrl(iconMagicUrl, size);
    }
    return getIconID();
  }
}
