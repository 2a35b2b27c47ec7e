/*
 * ResultException that carries an optional BuzzRiskResultBean payload. getBuzzID reads the ID
 * through the payload and gives null until setData supplies one.
 */
package com.obrerel.net;

import java.io.Serializable;

public class BuzzRiskControlException extends ResultException implements Serializable {
    private BuzzRiskResultBean data;

    public BuzzRiskControlException(int code, String msg) {
        super(code, msg);
    }

    public String getBuzzID() {
        return data != null ? data.getBuzzID() : null;
    }

    public BuzzRiskResultBean getData() {
        return data;
    }

    public void setData(BuzzRiskResultBean data) {
        this.data = data;
    }
}
