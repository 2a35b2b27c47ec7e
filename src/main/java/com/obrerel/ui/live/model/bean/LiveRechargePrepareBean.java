/*
 * A serializable pair of string identifiers, a trace id and an order id, stored and returned
 * unchanged with no validation; either may be null.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class LiveRechargePrepareBean implements Serializable {

    private String liveTraceId;

    private String orderId;

    public String getLiveTraceId() {
        return liveTraceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setLiveTraceId(String liveTraceId) {
        this.liveTraceId = liveTraceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
