/*
 * Holds SDK connection settings for live features: an integer config value, a server time, a token
 * expiry time, an app ID and token for each of two SDKs, and a user ID. It is a plain data holder
 * with one getter and one setter per field, and it has no validation or derived values.
 */
package com.obrerel.ui.live.model.tx_sdk;

public class LiveSdkConfigLocalBean {

    /**
     * Each field keeps its Java default until its setter is called: 0 for the numbers and null for
     * the strings.
     */
    private int sdkConf;
    private long serverTime;
    private long tokenExpiredTime;
    private long txImSdkAppId;
    private String txImToken;
    private long txRtcSdkAppId;
    private String txRtcToken;
    private String userId;

    public int getSdkConf() {
        return sdkConf;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getTokenExpiredTime() {
        return tokenExpiredTime;
    }

    public long getTxImSdkAppId() {
        return txImSdkAppId;
    }

    public String getTxImToken() {
        return txImToken;
    }

    public long getTxRtcSdkAppId() {
        return txRtcSdkAppId;
    }

    public String getTxRtcToken() {
        return txRtcToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setSdkConf(int sdkConf) {
        this.sdkConf = sdkConf;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setTokenExpiredTime(long tokenExpiredTime) {
        this.tokenExpiredTime = tokenExpiredTime;
    }

    public void setTxImSdkAppId(long txImSdkAppId) {
        this.txImSdkAppId = txImSdkAppId;
    }

    public void setTxImToken(String txImToken) {
        this.txImToken = txImToken;
    }

    public void setTxRtcSdkAppId(long txRtcSdkAppId) {
        this.txRtcSdkAppId = txRtcSdkAppId;
    }

    public void setTxRtcToken(String txRtcToken) {
        this.txRtcToken = txRtcToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
