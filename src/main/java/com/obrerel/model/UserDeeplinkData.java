package com.obrerel.model;

import java.io.Serializable;

/**
 * What the server keeps about the link a user installed the app from; expire tells that it no
 * longer applies.
 */
public class UserDeeplinkData implements Serializable {

    private boolean expire;
    private String deeplink;

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
