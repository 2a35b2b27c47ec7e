/*
 * Holds one order's status as a serializable record: an order number, an integer status with its
 * text description, and a third-party order number. The setters store each value unchanged, null
 * included, and the getters return it with no checks.
 */
package com.obrerel.biz.jalrevo;

import java.io.Serializable;

public class CheckOrderStatusBean implements Serializable {
  private String orderNo;
  private int status;
  private String statusDesc;
  private String thirdPartyOrderNo;

  public String getOrderNo() {
    return orderNo;
  }

  public int getStatus() {
    return status;
  }

  public String getStatusDesc() {
    return statusDesc;
  }

  public String getThirdPartyOrderNo() {
    return thirdPartyOrderNo;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setStatusDesc(String statusDesc) {
    this.statusDesc = statusDesc;
  }

  public void setThirdPartyOrderNo(String thirdPartyOrderNo) {
    this.thirdPartyOrderNo = thirdPartyOrderNo;
  }
}
