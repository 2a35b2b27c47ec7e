package com.obrerel.ui.live.model;

/**
 * The user sitting on a seat, as the seat list shows them: id, name, avatar and the gift count
 * shown under the seat.
 */
public class UiMemberModel {
    private String uid;
    private String userName;
    private String portrait;
    private int giftCount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
