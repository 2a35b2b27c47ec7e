/*
 * Carries the payment details for one order as a serializable record: currency, amount, order
 * number, pay token, product name, and the SDK session id and sign key. The setters store values
 * as given and the getters return them; nothing is validated or derived here.
 */
package com.obrerel.biz.jalrevo;

import java.io.Serializable;

public class SubInfoBean implements Serializable {
  private String currency;
  /**
   * Kept as a whole-number long; this class sets no unit for it, and it stays 0 until set.
   */
  private long orderAmount;
  private String orderNo;
  private String payToken;
  private String productName;
  private String sdkSessionId;
  private String sdkSignKey;

  public String getCurrency() {
    return currency;
  }

  public long getOrderAmount() {
    return orderAmount;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public String getPayToken() {
    return payToken;
  }

  public String getProductName() {
    return productName;
  }

  public String getSdkSessionId() {
    return sdkSessionId;
  }

  public String getSdkSignKey() {
    return sdkSignKey;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setOrderAmount(long orderAmount) {
    this.orderAmount = orderAmount;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setPayToken(String payToken) {
    this.payToken = payToken;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setSdkSessionId(String sdkSessionId) {
    this.sdkSessionId = sdkSessionId;
  }

  public void setSdkSignKey(String sdkSignKey) {
    this.sdkSignKey = sdkSignKey;
  }
}
