/*
 * Records one fortune box. It holds the box's id, its creation time, a message, and a description
 * of its tier. It also holds how much has been received so far, both as a count and as bcoins,
 * against the totals for each. All fields are plain long or String values behind trivial
 * accessors.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveFcmFortuneBoxInfo implements Serializable {
     private long createTime;
     private String fcmMessage;
     private long fortuneBoxId;
     private String gearDesc;
     /**
      * Received and total amounts are stored separately. Nothing in this class derives one from
      * the other, computes what remains, or checks that a received amount stays within its total.
      */
     private long receivedBcoins;
     private long receivedQuantity;
     private long totalBcoins;
     private long totalQuantity;

    public long getCreateTime() {
        return createTime;
    }

    public String getFcmMessage() {
        return fcmMessage;
    }

    public long getFortuneBoxId() {
        return fortuneBoxId;
    }

    public String getGearDesc() {
        return gearDesc;
    }

    public long getReceivedBcoins() {
        return receivedBcoins;
    }

    public long getReceivedQuantity() {
        return receivedQuantity;
    }

    public long getTotalBcoins() {
        return totalBcoins;
    }

    public long getTotalQuantity() {
        return totalQuantity;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFcmMessage(String fcmMessage) {
        this.fcmMessage = fcmMessage;
    }

    public void setFortuneBoxId(long fortuneBoxId) {
        this.fortuneBoxId = fortuneBoxId;
    }

    public void setGearDesc(String gearDesc) {
        this.gearDesc = gearDesc;
    }

    public void setReceivedBcoins(long receivedBcoins) {
        this.receivedBcoins = receivedBcoins;
    }

    public void setReceivedQuantity(long receivedQuantity) {
        this.receivedQuantity = receivedQuantity;
    }

    public void setTotalBcoins(long totalBcoins) {
        this.totalBcoins = totalBcoins;
    }

    public void setTotalQuantity(long totalQuantity) {
        this.totalQuantity = totalQuantity;
    }
}
