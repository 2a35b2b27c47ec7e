/*
 * Records an order id with its payment failure time, stored as a long with no unit conversion.
 */
package com.obrerel.ui.live.model;

public class LivePayFailRecordBean {
    private String orderId;
    private long payFailureTime;

    public String getOrderId() {
        return orderId;
    }

    public long getPayFailureTime() {
        return payFailureTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayFailureTime(long payFailureTime) {
        this.payFailureTime = payFailureTime;
    }
}
