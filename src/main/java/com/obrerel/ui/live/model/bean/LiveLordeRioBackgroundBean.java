/*
 * Holds image addresses for a fan-club badge shown in a live room: bubble backgrounds in several
 * versions, plus left, right, left-up and right-up icons, kept separately for Android and for iOS.
 * The host and user ids are stored as ints. No logic here picks between the Android and iOS
 * values; each is its own field. The only method beyond plain accessors is toString.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

/**
 * 粉丝团挂件背景
 */
public class LiveLordeRioBackgroundBean implements Serializable {

    /**
     * 显示安卓素材背景地址
     */
    private String androidBubbleUrl;

    /**
     * 显示安卓素材背景地址 V2
     */
    public String androidBubbleUrlV2;

    /**
     * 显示安卓主播左上角素材地址
     */
    private String androidLeftIcon;

    /**
     * 安卓粉丝团图标
     */
    private String androidLeftUpIcon;

    /**
     * 显示安卓主播右上角素材
     */
    private String androidRightIcon;

    /**
     * 直播间安卓粉丝守护图标
     */
    private String androidRightUpIcon;

    /**
     * The host id is a primitive int, so it reads as 0 until set.
     */
    private int hostId;
    /**
     * 显示iOS素材背景地址 V1
     */
    private String iosBubbleUrl;

    /**
     * 显示iOS素材背景地址  V2
     */
    private String iosBubbleUrlV2;

    /**
     * 显示iOS素材背景地址  V3
     */
    private String iosBubbleUrlV3;

    /**
     * 显示iOS主播左上角素材地址
     */
    private String iosLeftIcon;

    /**
     * 显示iOS左侧背景图标
     */
    private String iosLeftUpIcon;

    /**
     * 显示iOS主播右上角素材地址
     */
    private String iosRightIcon;

    /**
     * 直播间iOS粉丝守护图标
     */
    private String iosRightUpIcon;

    /**
     * 用户Id
     */
    private int userId;

    public String getAndroidBubbleUrl() {
        return androidBubbleUrl;
    }

    public String getAndroidLeftIcon() {
        return androidLeftIcon;
    }

    public String getAndroidLeftUpIcon() {
        return androidLeftUpIcon;
    }

    public String getAndroidRightIcon() {
        return androidRightIcon;
    }

    public String getAndroidRightUpIcon() {
        return androidRightUpIcon;
    }

    public int getHostId() {
        return hostId;
    }

    public String getIosBubbleUrl() {
        return iosBubbleUrl;
    }

    /**
     * This getter returns the iOS V2 bubble. The Android V2 bubble field is public and has no
     * getter, so it is read directly.
     */
    public String getIosBubbleUrlV2() {
        return iosBubbleUrlV2;
    }

    public String getIosLeftIcon() {
        return iosLeftIcon;
    }

    public String getIosLeftUpIcon() {
        return iosLeftUpIcon;
    }

    public String getIosRightIcon() {
        return iosRightIcon;
    }

    public String getIosRightUpIcon() {
        return iosRightUpIcon;
    }

    public int getUserId() {
        return userId;
    }

    public void setAndroidBubbleUrl(String androidBubbleUrl) {
        this.androidBubbleUrl = androidBubbleUrl;
    }

    public void setAndroidLeftIcon(String androidLeftIcon) {
        this.androidLeftIcon = androidLeftIcon;
    }

    public void setAndroidLeftUpIcon(String androidLeftUpIcon) {
        this.androidLeftUpIcon = androidLeftUpIcon;
    }

    public void setAndroidRightIcon(String androidRightIcon) {
        this.androidRightIcon = androidRightIcon;
    }

    public void setAndroidRightUpIcon(String androidRightUpIcon) {
        this.androidRightUpIcon = androidRightUpIcon;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setIosBubbleUrl(String iosBubbleUrl) {
        this.iosBubbleUrl = iosBubbleUrl;
    }

    public void setIosBubbleUrlV2(String iosBubbleUrlV2) {
        this.iosBubbleUrlV2 = iosBubbleUrlV2;
    }

    public void setIosLeftIcon(String iosLeftIcon) {
        this.iosLeftIcon = iosLeftIcon;
    }

    public void setIosLeftUpIcon(String iosLeftUpIcon) {
        this.iosLeftUpIcon = iosLeftUpIcon;
    }

    public void setIosRightIcon(String iosRightIcon) {
        this.iosRightIcon = iosRightIcon;
    }

    public void setIosRightUpIcon(String iosRightUpIcon) {
        this.iosRightUpIcon = iosRightUpIcon;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The output lists the fields in a fixed order, with hostId placed last. String fields are
     * wrapped in single quotes, so null prints as 'null'. For example, with only userId set to 7,
     * the output ends in "iosRightUpIcon='null', userId=7, hostId=0}". The fields
     * androidBubbleUrlV2 and iosBubbleUrlV3 are not included in this string.
     */
    @Override
    public String toString() {
        return "LiveLordeRioBackgroundBean{" +
                "androidBubbleUrl='" + androidBubbleUrl + '\'' +
                ", androidLeftIcon='" + androidLeftIcon + '\'' +
                ", androidLeftUpIcon='" + androidLeftUpIcon + '\'' +
                ", androidRightIcon='" + androidRightIcon + '\'' +
                ", androidRightUpIcon='" + androidRightUpIcon + '\'' +
                ", iosBubbleUrl='" + iosBubbleUrl + '\'' +
                ", iosBubbleUrlV2='" + iosBubbleUrlV2 + '\'' +
                ", iosLeftIcon='" + iosLeftIcon + '\'' +
                ", iosLeftUpIcon='" + iosLeftUpIcon + '\'' +
                ", iosRightIcon='" + iosRightIcon + '\'' +
                ", iosRightUpIcon='" + iosRightUpIcon + '\'' +
                ", userId=" + userId +
                ", hostId=" + hostId +
                '}';
    }
}
