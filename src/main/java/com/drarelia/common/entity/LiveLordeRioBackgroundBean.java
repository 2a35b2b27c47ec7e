/*
 * Serializable bean of chat bubble and icon image URLs, kept separately for Android and iOS, plus
 * a user id and a host id, all set and read through plain accessors. Each iOS string has a getter
 * and a setter, while androidBubbleUrlV2 is a public field with no accessor and is read and
 * written directly. toString lists every field except androidBubbleUrlV2, so its output cannot
 * show whether that value was set.
 */
package com.drarelia.common.entity;

import java.io.Serializable;

/**
 * Serializable, so every non-transient field here, the public V2 field included, goes into a
 * Java-serialized copy.
 */
public class LiveLordeRioBackgroundBean implements Serializable {

    private String androidBubbleUrl;
    /** The newer bubble art; when empty the plain bubble URL is used. */
    public String androidBubbleUrlV2;
    private String androidLeftIcon;
    /**
     * The four Android icon fields, left, left-up, right and right-up, each have an iOS field of
     * the same name further down.
     */
    private String androidLeftUpIcon;
    private String androidRightIcon;
    private String androidRightUpIcon;
    private String iosBubbleUrl;
    private String iosBubbleUrlV2;
    private String iosLeftIcon;
    private String iosLeftUpIcon;
    private String iosRightIcon;
    private String iosRightUpIcon;
    /**
     * Primitive ints, so an unset id reads as 0 rather than null.
     */
    private int userId;
    private int hostId;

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
     * The iOS V2 bubble URL is reached only through these accessors, unlike the Android V2 field
     * above.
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
     * Joins the fields into one line and wraps each string in single quotes, so a null string
     * shows as 'null', the same as the literal text null. The ints print bare, for example
     * userId=5, hostId=9 just before the closing brace.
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
