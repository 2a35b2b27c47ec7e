/*
 * Represents a user as a list Item with profile text, follow counts and VIP and country fields,
 * and is Serializable. Identity is the numeric afid alone: equals and hashCode read only afid, so
 * lists and sets treat two People with the same afid as one user even if every other field
 * differs. getUserName and getAvatar(String) add fallbacks over the raw fields.
 */
package com.obrerel.model;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

import java.io.Serializable;

public class People extends Item implements Serializable {

    private int afid;
    private String name;
    private String avatar;
    private String sex;
    private int buzzCounts;
    private int followerCount;
    private int followingCount;
    private int activities;
    private String sign;
    private String isFollowed;
    private int colID;
    private String userName;
    private String verifiedInfo;
    private String vipType;
    private String isVip;
    private String countryName;
    private String countryCode;
    private int subType;
    private String ugcStaticAddr;


    /**
     * instanceof accepts subclasses of People too, and null fails the instanceof test, so
     * equals(null) is false. Only afid is compared, so afid 7 with name "a" equals afid 7 with
     * name "b".
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof People && afid == ((People) obj).getAfid();
    }

    public int getActivities() {
        return activities;
    }

    public int getAfid() {
        return afid;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBuzzCounts() {
        return buzzCounts;
    }

    public int getColID() {
        return colID;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public int getSubType() {
        return subType;
    }

    public String getUgcStaticAddr() {
        return ugcStaticAddr;
    }

    /**
     * Falls back to name when userName is null or "", so display code gets name for accounts
     * without a user name.
     */
    public String getUserName() {
        return TextUtils.isEmpty(userName) ? name : userName;
    }

    public String getVerifiedInfo() {
        return verifiedInfo;
    }

    public String getVipType() {
        return vipType;
    }

    /**
     * Returns afid directly to match equals; changing afid through setAfid while the object is a
     * HashSet member or HashMap key leaves it stored under its old hash, so lookups no longer find
     * it.
     */
    @Override
    public int hashCode() {
        return afid;
    }

    public void setActivities(int activities) {
        this.activities = activities;
    }

    public void setAfid(int afid) {
        this.afid = afid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBuzzCounts(int buzzCounts) {
        this.buzzCounts = buzzCounts;
    }

    public void setColID(int colID) {
        this.colID = colID;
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

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setUgcStaticAddr(String ugcStaticAddr) {
        this.ugcStaticAddr = ugcStaticAddr;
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
     * getIconMagicUrl is inherited, since People declares no such member; when it returns a
     * non-empty URL the image is sized through ImageUrlUtils with str, otherwise the plain avatar
     * is returned and str is unused.
     */
    public String getAvatar(String str) {
        if(!TextUtils.isEmpty(getIconMagicUrl())){
            return ImageUrlUtils.getImageUrl(getIconMagicUrl(), str);
        }
        return getAvatar();
    }
}
