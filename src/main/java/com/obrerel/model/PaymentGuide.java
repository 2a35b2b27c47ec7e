/*
 * Serializable pair of a prompt message and a recharge URL, with no logic beyond getters and
 * setters; both fields start null.
 */
package com.obrerel.model;

import java.io.Serializable;

public class PaymentGuide implements Serializable {

    private String promptMessage;
    private String rechargeUrl;

    public String getPromptMessage() {
        return promptMessage;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public void setPromptMessage(String promptMessage) {
        this.promptMessage = promptMessage;
    }

    public void setRechargeUrl(String rechargeUrl) {
        this.rechargeUrl = rechargeUrl;
    }
}
