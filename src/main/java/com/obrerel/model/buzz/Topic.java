/*
 * Describes one topic with counters, text and an image address, and plugs into BaseTrackBean by
 * reporting topicID as its unique id. Either constructor may be used: the empty one leaves every
 * field null or 0, while Topic(String) fills only topicID.
 */
package com.obrerel.model.buzz;

import com.drarelia.common.bp_base.BaseTrackBean;

import java.io.Serializable;

public class Topic extends BaseTrackBean implements Serializable {
  private int buzzs;
  private String descr;
  private String imgUrl;

  public Topic() {}

  private String title;
  private String topicID;
  private int type;
  private int views;

  public int getBuzzs() {
    return this.buzzs;
  }

  public String getDescr() {
    return this.descr;
  }

  public String getImgUrl() {
    return this.imgUrl;
  }

  public String getTitle() {
    return this.title;
  }

  public String getTopicID() {
    return this.topicID;
  }

  public int getType() {
    return this.type;
  }


  /**
   * Returns topicID directly, so a Topic built with Topic(String) or given setTopicID reports that
   * id, and one with no id reports null.
   */
  @Override
  public String getUniqueId() {
    return topicID;
  }

  public int getViews() {
    return this.views;
  }

  public void setBuzzs(int buzzs) {
    this.buzzs = buzzs;
  }

  public void setDescr(String descr) {
    this.descr = descr;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTopicID(String topicID) {
    this.topicID = topicID;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setViews(int views) {
    this.views = views;
  }

  public Topic(String itemId) {
    this.topicID = itemId;
  }

}
