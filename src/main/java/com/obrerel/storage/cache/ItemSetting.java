/*
 * Plain holder for a set of settings values. The constructor sets the data version and the country
 * code the values belong to, and every other field keeps its Java default (null, 0 or false) until
 * its setter runs. Getters and setters read and write the fields directly, with no checks, copies
 * or derived values.
 */
package com.obrerel.storage.cache;

import com.obrerel.biz.sub.SubDetailInfo;
import com.obrerel.model.NewClientVersionInfo;
import com.obrerel.model.SmsPayInfo;
import com.obrerel.model.net.PlacementBean;
import com.obrerel.model.net.TabBean;

import java.util.List;

public class ItemSetting {

    /**
     * Int codes for two home display modes; isTrending below is a String, so code comparing it
     * with these has to convert it first.
     */
    public final static int HOME_DISPLAY_CLASSIC = 0;
    public final static int HOME_DISPLAY_TRENDING = 1;
    /**
     * This String flag, like isFirstShow and isShowBoomSing, holds null until it is set, a state
     * distinct from any text value.
     */
    private String isTrending;

    /**
     * Fixed at construction, but setNowDataVersion can replace it.
     */
    private int nowDataVersion;
    /**
     * Each URL version is held apart from its URL, here and for forArtistUrl; setting one never
     * changes the other, so whoever sets them keeps the pair matched.
     */
    private int pointsMallUrlVersion;
    private String pointsMallUrl;
    private String searchkey;
    private String mtnWebbilling;
    private String fortumaBilling;
    /**
     * No unit or range is checked; the value is 0 until set.
     */
    private int playVideoCoin;

    /**
     * Defaults to false; it is written through setOpenGoogleSub and read through isOpenGoogleSub.
     */
    private boolean isOpenGoogleSub;

    /**
     * Lists are stored and returned by reference, not copied, so a caller that changes a returned
     * list changes this object too.
     */
    private List<SmsPayInfo> smsPayInfos;
    private String isFirstShow;
    private String isShowBoomSing;
    private String cacheCountryCode;//表示缓存的是哪个国家返回的

    private List<TabBean> tabs;
    private List<PlacementBean> placements;

    //sub info
    private SubDetailInfo subDetailInfo;
    /**
     * Like subDetailInfo, this is held by reference and is null until set.
     */
    private NewClientVersionInfo newClientVersionInfo;


    private int forArtistUrlVersion;
    /**
     * for Artist
     */
    private String forArtistUrl;

    // 数据拉取冷却间隔
    private long pullCooldownInterval;
    // 操作冷却间隔
    private long operationCoolDownInterval;
    // 轮询间隔
    private long pollIntervalTime;
    // 弹窗间隔
    private long popTime;
    /**
     * This is the only constructor, so the data version and country code are always supplied
     * together; every interval field starts at 0 and has no unit in this class.
     */
    public ItemSetting(int nowDataVersion, String cacheCountryCode) {
        this.nowDataVersion = nowDataVersion;
        this.cacheCountryCode=cacheCountryCode;
    }

    public String getCacheCountryCode() {
        return cacheCountryCode;
    }

    public void setCacheCountryCode(String cacheCountryCode) {
        // Replaces the country code given to the constructor without touching any other field.
        this.cacheCountryCode = cacheCountryCode;
    }

    public String getForArtistUrl() {
        return forArtistUrl;
    }

    public int getForArtistUrlVersion() {
        return forArtistUrlVersion;
    }

    public String getFortumaBilling() {
        return fortumaBilling;
    }

    public String getIsFirstShow() {
        return isFirstShow;
    }

    public String getIsShowBoomSing() {
        return isShowBoomSing;
    }

    public String getIsTrending() {
        return isTrending;
    }
    public String getMtnWebbilling() {
        return mtnWebbilling;
    }

    public NewClientVersionInfo getNewClientVersionInfo() {
        return newClientVersionInfo;
    }

    public int getNowDataVersion() {
        return nowDataVersion;
    }
    public long getOperationCoolDownInterval() {
        return operationCoolDownInterval;
    }
    public List<PlacementBean> getPlacements() {
        return placements;
    }

    public int getPlayVideoCoin() {
        return playVideoCoin;
    }

    public String getPointsMallUrl() {
        return pointsMallUrl;
    }

    public int getPointsMallUrlVersion() {
        return pointsMallUrlVersion;
    }

    public long getPollIntervalTime() {
        return pollIntervalTime;
    }
    public long getPopTime() {
        return popTime;
    }
    public long getPullCooldownInterval() {
        return pullCooldownInterval;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public List<SmsPayInfo> getSmsPayInfos() {
        return smsPayInfos;
    }

    public SubDetailInfo getSubDetailInfo() {
        return subDetailInfo;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    public boolean isOpenGoogleSub() {
        return isOpenGoogleSub;
    }

    public void setForArtistUrl(String forArtistUrl) {
        this.forArtistUrl = forArtistUrl;
    }

    public void setForArtistUrlVersion(int forArtistUrlVersion) {
        this.forArtistUrlVersion = forArtistUrlVersion;
    }

    public void setIsFirstShow(String isFirstShow) {
        this.isFirstShow = isFirstShow;
    }

    public void setIsShowBoomSing(String isShowBoomSing) {
        this.isShowBoomSing = isShowBoomSing;
    }

    public void setIsTrending(String isTrending) {
        this.isTrending = isTrending;
    }

    public void setMtnWebbilling(String mtnWebbilling) {
        this.mtnWebbilling = mtnWebbilling;
    }

    public void setNewClientVersionInfo(NewClientVersionInfo newClientVersionInfo) {
        this.newClientVersionInfo = newClientVersionInfo;
    }

    /**
     * Overwrites the version given to the constructor; no code here compares versions.
     */
    public void setNowDataVersion(int nowDataVersion) {
        this.nowDataVersion = nowDataVersion;
    }

    public void setOpenGoogleSub(boolean openGoogleSub) {
        isOpenGoogleSub = openGoogleSub;
    }

    public void setOperationCoolDownInterval(long operationCoolDownInterval) {
        this.operationCoolDownInterval = operationCoolDownInterval;
    }

    public void setPlacements(List<PlacementBean> placements) {
        this.placements = placements;
    }

    public void setPlayVideoCoin(int playVideoCoin) {
        this.playVideoCoin = playVideoCoin;
    }

    public void setPointsMallUrl(String pointsMallUrl) {
        this.pointsMallUrl = pointsMallUrl;
    }

    public void setPointsMallUrlVersion(int pointsMallUrlVersion) {
        this.pointsMallUrlVersion = pointsMallUrlVersion;
    }

    /**
     * Takes an int and widens it to the long field, so unlike the other interval setters it cannot
     * set values above Integer.MAX_VALUE, 2147483647.
     */
    public void setPollIntervalTime(int pollIntervalTime) {
        this.pollIntervalTime = pollIntervalTime;
    }

    public void setPopTime(long popTime) {
        this.popTime = popTime;
    }

    public void setPullCooldownInterval(long pullCooldownInterval) {
        this.pullCooldownInterval = pullCooldownInterval;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public void setSmsPayInfos(List<SmsPayInfo> smsPayInfos) {
        this.smsPayInfos = smsPayInfos;
    }

    public void setSubDetailInfo(SubDetailInfo subDetailInfo) {
        this.subDetailInfo = subDetailInfo;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }
}
