/*
 * Groups four text values tied to one in-app purchase (client product id, trace id, order id and
 * sk) with no checks or derived values; each reads null until its setter runs.
 */
package com.drarelia.common.recharge.bean;

public class LiveInAppPurchasesBean {
    private String clientProductId;
    private String liveTraceId;
    private String orderId;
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
