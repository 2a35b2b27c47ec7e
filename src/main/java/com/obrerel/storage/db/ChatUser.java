package com.obrerel.storage.db;

import android.text.TextUtils;

import com.obrerel.lib.util.ImageUrlUtils;

import java.io.Serializable;

/**
 * The other side of a chat, stored with each chat as JSON.
 */
public class ChatUser implements Serializable {

    private long afid;
    private String userName;
    private String name;
    private String sex;
    private String avatar;
    private String iconMagicUrl;
    private String picColor;
    private String vipType;
    private String verifiedInfo;

    public ChatUser() {
    }

    /**
     * afid is the user's id as text; a value that is no number leaves afid at 0.
     */
    public ChatUser(String afid, String userName, String name, String sex, String avatar) {
        try {
            this.afid = Long.parseLong(afid);
        } catch (NumberFormatException e) {
            this.afid = 0;
        }
        this.userName = userName;
        this.name = name;
        this.sex = sex;
        this.avatar = avatar;
    }

    public long getAfid() {
        return afid;
    }

    public void setAfid(long afid) {
        this.afid = afid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Prefers a sized URL built from iconMagicUrl, as User does; without one it returns the plain
     * avatar and ignores sz.
     */
    public String getAvatar(String sz) {
        if (!TextUtils.isEmpty(iconMagicUrl)) {
            return ImageUrlUtils.getSizedUrl(iconMagicUrl, sz);
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public String getPicColor() {
        return picColor;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVerifiedInfo() {
        return verifiedInfo;
    }

    public void setVerifiedInfo(String verifiedInfo) {
        this.verifiedInfo = verifiedInfo;
    }
}
