/*
 * Holds the identifiers for one in-app purchase: an order id, a client product id, a unique trace
 * id and an sk string. All are Strings with plain accessors and stay null until set.
 */
package com.obrerel.ui.live.model.bean;

public class LiveInAppPurchasesBean {
    //订单ID
    private String orderId;
    //客户端产品ID
    private String clientProductId;
    //唯一流水号
    private String liveTraceId;
    private String sk;

    public String getClientProductId() {
        return clientProductId;
    }

    public String getLiveTraceId() {
        return liveTraceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSk() {
        return sk;
    }

    public void setClientProductId(String clientProductId) {
        this.clientProductId = clientProductId;
    }

    public void setLiveTraceId(String liveTraceId) {
        this.liveTraceId = liveTraceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }
}
