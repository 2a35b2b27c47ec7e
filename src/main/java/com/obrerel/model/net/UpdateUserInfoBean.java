package com.obrerel.model.net;

import java.io.Serializable;

/**
 * The reply to a profile change: the result code and the name the profile now has.
 */
public class UpdateUserInfoBean extends CommonCode {

    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
