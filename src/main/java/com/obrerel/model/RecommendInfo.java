package com.obrerel.model;

import com.obrerel.lib.util.ImageUrlUtils;
import java.io.Serializable;

/**
 * A user recommended to follow, with why (comment) and the kind of recommendation (type).
 */
public class RecommendInfo implements Serializable {

    private long afid;
    private String userName;
    private String sex;
    private String avatar;
    private String iconMagicUrl;
    private String comment;
    private int type;
    private String isVip;
    private String vipType;
    private int subType;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /** The sized picture when the server gave one, else the plain avatar. */
    public String getAvatar(String size) {
        return iconMagicUrl != null && !iconMagicUrl.isEmpty() ? ImageUrlUtils.getSizedUrl(iconMagicUrl, size) : avatar;
    }
}
