/*
 * Carries one entry of a top-users list as plain fields with getters and setters, several of them
 * text even where the value looks numeric, such as buzzCounts and rank. The only logic is
 * getAvatar(String): it prefers iconMagicUrl over avatar when picking an image address, and it
 * asks ImageUrlUtils.resize for a sized copy of that address. Instances share no state and need no
 * call order beyond setting fields before reading them. A field left unset reads as null, or 0 for
 * the three ints.
 */
package com.obrerel.model.buzz;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

public class TopUserBean {
    private int activities;
    private String afid;
    private String avatar;
    private String buzzCounts;
    private String countryCode;
    private String countryName;
    private int followerCount;
    private int followingCount;
    /**
     * Preferred source for getAvatar(String); a null or empty value makes that method fall back to
     * avatar.
     */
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

    /**
     * Returns the raw avatar field; getAvatar(String) is the variant that may use iconMagicUrl
     * instead.
     */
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

    public void setActivities(int activities) {
        this.activities = activities;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBuzzCounts(String buzzCounts) {
        this.buzzCounts = buzzCounts;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRcmdEngine(String rcmdEngine) {
        this.rcmdEngine = rcmdEngine;
    }

    public void setRcmdEngineVersion(String rcmdEngineVersion) {
        this.rcmdEngineVersion = rcmdEngineVersion;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerifiedInfo(String verifiedInfo) {
        this.verifiedInfo = verifiedInfo;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * Picks the image address for a requested size: a non-empty iconMagicUrl goes through
     * ImageUrlUtils.resize with size, otherwise the stored avatar is returned as is and size is
     * ignored.
     */
    public String getAvatar(String size) {
        // TextUtils.isEmpty treats null and "" alike, so both skip the resize path.
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.resize(getIconMagicUrl(), size);
        }
        // This fallback can itself be null when neither field was set.
        return getAvatar();
    }
}
