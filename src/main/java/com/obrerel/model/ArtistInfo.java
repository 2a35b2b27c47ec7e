/*
 * Extends ColDetail with an artist's buzz count and its rank for today and overall, all plain ints
 * that read 0 until set.
 */
package com.obrerel.model;

import java.io.Serializable;

public class ArtistInfo extends ColDetail implements Serializable {
  private int buzzCount;
  private int todayRank;
  private int allRank;

  public int getAllRank() {
    return allRank;
  }

  public int getBuzzCount() {
    return buzzCount;
  }

  public int getTodayRank() {
    return todayRank;
  }

  public void setAllRank(int allRank) {
    this.allRank = allRank;
  }

  public void setBuzzCount(int buzzCount) {
    this.buzzCount = buzzCount;
  }

  public void setTodayRank(int todayRank) {
    this.todayRank = todayRank;
  }
}
