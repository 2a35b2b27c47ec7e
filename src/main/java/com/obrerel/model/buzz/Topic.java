package com.obrerel.model.buzz;

import com.drarelia.common.bp_base.BaseTrackBean;

import java.io.Serializable;

/**
 * A topic. It is Serializable and reports its topic ID as the tracking id from BaseTrackBean.
 */
public class Topic extends BaseTrackBean implements Serializable {
  private int buzzs;
  private String descr;
  private String imgUrl;

  /**
   * Declared explicitly because adding Topic(String) would otherwise remove the default
   * constructor.
   */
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
   * Returns null until topicID is set.
   */
  @Override
  public String getUniqueId() {
    return topicID;
  }

  public int getViews() {
    return this.views;
  }

  public void setBuzzs(int i) {
    this.buzzs = i;
  }

  public void setDescr(String str) {
    this.descr = str;
  }

  public void setImgUrl(String str) {
    this.imgUrl = str;
  }

  public void setTitle(String str) {
    this.title = str;
  }

  public void setTopicID(String str) {
    this.topicID = str;
  }

  public void setType(int i) {
    this.type = i;
  }

  public void setViews(int i) {
    this.views = i;
  }

  /**
   * Builds a topic known only by its ID. Every other field keeps its default of null or 0.
   */
  public Topic(String itemId) {
    this.topicID = itemId;
  }

}
