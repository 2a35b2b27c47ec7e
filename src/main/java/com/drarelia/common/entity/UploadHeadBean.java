/*
 * Holds the avatar, big avatar, picture color and level icon strings returned for a head image,
 * each stored and returned as given.
 */
package com.drarelia.common.entity;

public class UploadHeadBean {

    private String avatar;
    private String bigAvatar;
    private String picColor;

    /**
     * Returns null when unset; unlike UserBean.getIconMagicUrl, it does not substitute an empty
     * string.
     */
    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    private String iconMagicUrl;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    public void setBigAvatar(String bigAvatar) {
        this.bigAvatar = bigAvatar;
    }

    public String getPicColor() {
        return picColor;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
    }
}
