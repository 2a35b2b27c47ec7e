/*
 * A plain data holder for a configuration pair: an int flag named getHeInfo and a nested
 * LiveConfig, each with a getter and a setter.
 */
package com.drarelia.common.entity;

public class ConfBean {
    private int getHeInfo;              // 是否去请求HEL info的标志
    private LiveConfig liveConfig;      // 直播相关配置

    public int getGetHeInfo() {
        return getHeInfo;
    }

    public LiveConfig getLiveConfig() {
        return liveConfig;
    }

    public void setGetHeInfo(int getHeInfo) {
        this.getHeInfo = getHeInfo;
    }

    public void setLiveConfig(LiveConfig liveConfig) {
        this.liveConfig = liveConfig;
    }
}
