/*
 * Serializable profile of a post owner: an id, avatar and icon URLs, country fields, name fields
 * and a follower count. Two numeric fields are boxed Integers and the rest are Strings, all with
 * plain accessors and no defaults.
 */
package com.obrerel.model.buzz;

import java.io.Serializable;

public class TopBuzzOwner implements Serializable {
    /**
     * Boxed, so it is null until set. Assigning getAfid() to an int unboxes it and throws
     * NullPointerException when it is null.
     */
    private Integer afid;
    private String avatar;
    private String countryCode;
    private String countryName;
    /**
     * Follows the same boxing rule as afid: it is null when absent, and unboxing a null throws.
     * Check it before arithmetic such as followerCount + 1.
     */
    private Integer followerCount;
    private String iconMagicUrl;
    private String name;
    /**
     * Kept as a String; this class does not parse it.
     */
    private String picColor;
    private String sex;
    private String sign;
    /**
     * Separate from name; neither getter falls back to the other when one is null.
     */
    private String userName;
    private String vipType;

    public Integer getAfid() {
        return afid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public String getName() {
        return name;
    }

    public String getPicColor() {
        return picColor;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getUserName() {
        return userName;
    }

    public String getVipType() {
        return vipType;
    }

    public void setAfid(Integer afid) {
        this.afid = afid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFollowerCount(Integer followerCount) {
        this.followerCount = followerCount;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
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

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
