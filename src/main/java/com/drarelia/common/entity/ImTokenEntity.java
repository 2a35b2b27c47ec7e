/*
 * A Serializable holder for a user's identity and connection credentials. It has a user id, tokens
 * and app ids for two IM backends and one RTC backend, a VIP avatar URL, a nickname and an untyped
 * deviceId. It also has three booleans: tourist status, host status and first-time status. Every
 * field is a plain get/set pair with no checks. Until they are set, the long app ids stay 0, the
 * booleans stay false, and the strings and deviceId stay null. Being Serializable lets the whole
 * set travel as one Intent or Bundle extra.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

public class ImTokenEntity implements Serializable {

    private String userId;           // 用户ID
    private String imToken;          // IM云im token
    /**
     * A long rather than an int, and 0 until set, so 0 means no app id was supplied.
     */
    private long txImSdkAppId;       // IM云im appId
    private String txImToken;        // 腾讯强校验im token
    private long txRtcSdkAppId;      // RTC云appId
    private String txRtcToken;       // 腾讯强校验rtc token
    private String iconMagicUrl;     // 带抠图能力的VIP头像地址
    private boolean touristStatus;   // 游客登录

    private String nickName;           //昵称
    /**
     * Typed as Object, so a reader has to check or cast its runtime type before treating it as a
     * string or number.
     */
    private Object deviceId;
    private boolean hostFlag;         // 是否为主播（true:主播）
    private boolean firstStatus;      //是否是新用户

    public Object getDeviceId() {
        return deviceId;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public String getImToken() {
        return imToken;
    }

    public String getNickName() {
        return nickName;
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

    public boolean isFirstStatus() {
        return firstStatus;
    }

    public boolean isHostFlag() {
        return hostFlag;
    }

    public boolean isTouristStatus() {
        return touristStatus;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirstStatus(boolean firstStatus) {
        this.firstStatus = firstStatus;
    }

    public void setHostFlag(boolean hostFlag) {
        this.hostFlag = hostFlag;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTouristStatus(boolean touristStatus) {
        this.touristStatus = touristStatus;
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
