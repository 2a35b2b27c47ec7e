package com.obrerel.model.buzz;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

/**
 * Profile of one user in a top-users list. Values arrive through setters without checks, so every
 * String field may be null.
 */
public class TopUserBean {
    private int activities;
    private String afid;
    private String avatar;
    private String buzzCounts;
    private String countryCode;
    private String countryName;
    /**
     * The follower and following counts are ints, but buzzCounts and rank are Strings kept as
     * received and never parsed here.
     */
    private int followerCount;
    private int followingCount;
    private String iconMagicUrl;
    private String name;
    private String rank;
    private String rcmdEngine;
    private String rcmdEngineVersion;
    private String sex;
    private String sign;
    private String userName;
    private String verifiedInfo;
    private String vipType;

    public int getActivities() {
        return this.activities;
    }

    public String getAfid() {
        return this.afid;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBuzzCounts() {
        return this.buzzCounts;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public int getFollowerCount() {
        return this.followerCount;
    }

    public int getFollowingCount() {
        return this.followingCount;
    }

    public String getIconMagicUrl() {
        return this.iconMagicUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getRank() {
        return this.rank;
    }

    public String getRcmdEngine() {
        return this.rcmdEngine;
    }

    public String getRcmdEngineVersion() {
        return this.rcmdEngineVersion;
    }

    public String getSex() {
        return this.sex;
    }

    public String getSign() {
        return this.sign;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getVerifiedInfo() {
        return this.verifiedInfo;
    }

    public String getVipType() {
        return this.vipType;
    }

    public void setActivities(int i) {
        this.activities = i;
    }

    public void setAfid(String str) {
        this.afid = str;
    }

    public void setAvatar(String str) {
        this.avatar = str;
    }

    public void setBuzzCounts(String str) {
        this.buzzCounts = str;
    }

    public void setCountryCode(String str) {
        this.countryCode = str;
    }

    public void setCountryName(String str) {
        this.countryName = str;
    }

    public void setFollowerCount(int i) {
        this.followerCount = i;
    }

    public void setFollowingCount(int i) {
        this.followingCount = i;
    }

    public void setIconMagicUrl(String str) {
        this.iconMagicUrl = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setRank(String str) {
        this.rank = str;
    }

    public void setRcmdEngine(String str) {
        this.rcmdEngine = str;
    }

    public void setRcmdEngineVersion(String str) {
        this.rcmdEngineVersion = str;
    }

    public void setSex(String str) {
        this.sex = str;
    }

    public void setSign(String str) {
        this.sign = str;
    }

    public void setUserName(String str) {
        this.userName = str;
    }

    public void setVerifiedInfo(String str) {
        this.verifiedInfo = str;
    }

    public void setVipType(String str) {
        this.vipType = str;
    }

    /**
     * Prefers iconMagicUrl, resized through ImageUrlUtils.resize to the requested size. When that
     * URL is null or empty, the plain avatar is returned as stored and size is ignored.
     */
    public String getAvatar(String size) {
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.resize(getIconMagicUrl(), size);
        }
        return getAvatar();
    }
}
