/*
 * Carries one session's messaging and real-time login data: a plain imToken, app ids and tokens
 * for the tx IM and RTC SDKs, and user details such as id, nickname, avatar border, icon URL, and
 * host, tourist and first-time flags. Every member is a simple getter or setter with no checks, so
 * callers decide which fields must be present.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class ImTokenEntity implements Serializable {

    private String imToken;
    /**
     * App ids are held as long and read 0 until set; txImSdkAppId sits beside txImToken, and
     * txRtcSdkAppId beside txRtcToken.
     */
    private long txImSdkAppId;
    private long txRtcSdkAppId;
    private String txImToken;
    private String txRtcToken;
    //是否为主播
    private boolean hostFlag;
    //是否为游客
    private boolean touristStatus;
    //是否是首次
    private boolean firstStatus;
    private String avatarBorder;
    private String userId;

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    private String iconMagicUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarBorder() {
        return avatarBorder;
    }

    public void setAvatarBorder(String avatarBorder) {
        this.avatarBorder = avatarBorder;
    }

    /**
     * Typed Object, so any value can be stored and callers must cast it. Because the class is
     * Serializable, Java serialization throws NotSerializableException if this field holds a
     * non-serializable object.
     */
    private Object deviceId;

    public Object getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }


    public boolean isTouristStatus() {
        return touristStatus;
    }

    public void setTouristStatus(boolean touristStatus) {
        this.touristStatus = touristStatus;
    }

    public boolean isFirstStatus() {
        return firstStatus;
    }

    public void setFirstStatus(boolean firstStatus) {
        this.firstStatus = firstStatus;
    }

    /**
     * hostFlag, touristStatus and firstStatus all default to false, so an entity that never had
     * them set reads as not host, not tourist and not first time.
     */
    public boolean isHostFlag() {
        return hostFlag;
    }

    public void setHostFlag(boolean hostFlag) {
        this.hostFlag = hostFlag;
    }


    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public long getTxImSdkAppId() {
        return txImSdkAppId;
    }

    public void setTxImSdkAppId(long txImSdkAppId) {
        this.txImSdkAppId = txImSdkAppId;
    }

    public long getTxRtcSdkAppId() {
        return txRtcSdkAppId;
    }

    public void setTxRtcSdkAppId(long txRtcSdkAppId) {
        this.txRtcSdkAppId = txRtcSdkAppId;
    }

    public String getTxImToken() {
        return txImToken;
    }

    public void setTxImToken(String txImToken) {
        this.txImToken = txImToken;
    }

    public String getTxRtcToken() {
        return txRtcToken;
    }

    public void setTxRtcToken(String txRtcToken) {
        this.txRtcToken = txRtcToken;
    }
}
