/*
 * Records one mystery gift delivery: the gift's icon, name and magic icon URL, the number sent,
 * and the receiving user's name. All fields pass through plain accessors. number is an int with no
 * range check, so an unset value reads as 0.
 */
package com.obrerel.ui.live.model;

public class LiveMysteryGiftRecordBean {
    private String giftIcon;
    private String giftName;
    private String iconMagicUrl;
    private int number;
    private String recvUserName;

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public int getNumber() {
        return number;
    }

    public String getRecvUserName() {
        return recvUserName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRecvUserName(String recvUserName) {
        this.recvUserName = recvUserName;
    }
}
