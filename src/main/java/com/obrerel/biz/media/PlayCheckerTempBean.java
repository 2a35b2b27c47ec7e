/*
 * Serializable holder for the outcome of a play check: the item and its index, a result code where
 * 0 means success, the source event data, and counters of VIP episodes and VIP music.
 */
package com.obrerel.biz.media;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.model.Item;

import java.io.Serializable;

public class PlayCheckerTempBean implements Serializable {
  private int index;
  private Item item;
  /**
   * isResultOK treats only 0 as success, so a fresh bean counts as OK until setResult changes this
   * value.
   */
  private int result;
  private SourceEvtData sourceEvtData;
  private int vipEpisodeCount;
  private int vipMusicCount;

  /**
   * Adds one per call, starting from 0; with no setter, only a new bean starts this count over.
   */
  public void countVipEpisodes() {
    this.vipEpisodeCount++;
  }

  public void countVipMusics() {
    this.vipMusicCount++;
  }

  public int getIndex() {
    return this.index;
  }

  public Item getItem() {
    return this.item;
  }

  public int getResult() {
    return this.result;
  }

  public SourceEvtData getSourceEvtData() {
    return this.sourceEvtData;
  }

  public int getVipEpisodeCount() {
    return this.vipEpisodeCount;
  }

  public int getVipMusicCount() {
    return this.vipMusicCount;
  }

  public boolean isResultOK() {
    return this.result == 0;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setItem(Item item) {
    this.item = item;
  }

  public void setResult(int result) {
    this.result = result;
  }

  public void setSourceEvtData(SourceEvtData sourceEvtData) {
    this.sourceEvtData = sourceEvtData;
  }

  public void setVipMusicCount(int vipMusicCount) {
    this.vipMusicCount = vipMusicCount;
  }
}
