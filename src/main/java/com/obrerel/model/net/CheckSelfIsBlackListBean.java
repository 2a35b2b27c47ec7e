/*
 * Serializable result holding a ban value and a reason. ban is a String rather than a boolean, so
 * callers must compare text.
 */
package com.obrerel.model.net;

import java.io.Serializable;

public class CheckSelfIsBlackListBean implements Serializable {

    private String ban;
    private String reason;
    public String getBan() {
        return ban;
    }

    public String getReason() {
        return reason;
    }

    public void setBan(String ban) {
        this.ban = ban;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
