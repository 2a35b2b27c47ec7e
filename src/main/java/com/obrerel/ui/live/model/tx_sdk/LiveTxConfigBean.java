/*
 * Pairs a user-info bean with an SDK-config bean. Both start null, and the setters store the given
 * references directly, so callers share the same objects.
 */
package com.obrerel.ui.live.model.tx_sdk;

public class LiveTxConfigBean {

    private LiveUserInfoBean baseUserInfo;
    private LiveSdkConfigLocalBean txConfigInfo;

    public LiveUserInfoBean getBaseUserInfo() {
        return baseUserInfo;
    }

    public LiveSdkConfigLocalBean getTxConfigInfo() {
        return txConfigInfo;
    }

    public void setBaseUserInfo(LiveUserInfoBean baseUserInfo) {
        this.baseUserInfo = baseUserInfo;
    }

    public void setTxConfigInfo(LiveSdkConfigLocalBean txConfigInfo) {
        this.txConfigInfo = txConfigInfo;
    }
}
