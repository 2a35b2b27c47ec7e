/*
 * Plain holder for two flags and two counts with getters and setters and no logic; unset flags
 * read false and counts read 0.
 */
package com.obrerel.ui.live.model;

public class LiveCashierFloatBean {
  private boolean coinSellerStatus;

  private boolean inWhiteList;

  /**
   * An int with no unit or range check here; zero is stored like any other value.
   */
  private int intervalTime;

  private int needHandelOrderNum;

  public int getIntervalTime() {
    return intervalTime;
  }

  public int getNeedHandelOrderNum() {
    return needHandelOrderNum;
  }

  public boolean isCoinSellerStatus() {
    return coinSellerStatus;
  }

  public boolean isInWhiteList() {
    return inWhiteList;
  }

  public void setCoinSellerStatus(boolean coinSellerStatus) {
    this.coinSellerStatus = coinSellerStatus;
  }

  public void setInWhiteList(boolean inWhiteList) {
    this.inWhiteList = inWhiteList;
  }

  public void setIntervalTime(int intervalTime) {
    this.intervalTime = intervalTime;
  }

  public void setNeedHandelOrderNum(int needHandelOrderNum) {
    this.needHandelOrderNum = needHandelOrderNum;
  }
}
