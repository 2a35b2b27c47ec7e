package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

/**
 * A store purchase waiting to be confirmed with the server: its token, order id, product and
 * purchase state.
 */
public class LiveRechargeRequestParams implements Serializable {
    private String token;
    private String orderId;
    private String clientProductId;
    private int state;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClientProductId() {
        return clientProductId;
    }

    public void setClientProductId(String clientProductId) {
        this.clientProductId = clientProductId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
