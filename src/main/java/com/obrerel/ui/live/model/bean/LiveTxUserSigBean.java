package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

/**
 * The server's answer to a user-signature request: the signature that signs the user in to the
 * Tencent room SDK.
 */
public class LiveTxUserSigBean implements Serializable {

    private String userSig;

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
