/*
 * Describes a gift sent in a chat room: who receives it, which gift, its icon, per-platform and
 * full-screen effect strings, and two counts plus a flag for combo sending, all on top of the base
 * message fields. Instances come either from the no-argument constructor followed by setters or
 * from the eleven-argument constructor, which leaves extra unset.
 */
package com.drarelia.model.message.tx;

/**
 * 聊天室-礼物消息
 */
public class LiveTxChatroomGift extends LiveTxBaseMessage{

    //接收者ID
    private String receiveId;
    //接收者名称
    private String receiveName;
    //礼物ID
    private String giftId;
    //礼物名称
    private String giftName;
    //礼物链接
    private String giftIcon;
    //礼物特效 andriod iOS
    private String giftiOSEffect;
    /**
     * Android counterpart of giftiOSEffect; the class never falls back from one to the other, so
     * each stays null unless set.
     */
    private String giftAndroidEffect;
    //礼物特效 直播间全屏播放
    private String giftScreen;
    //礼物数量
    private int giftCount;
    //连击数量
    private int comboGiftCount;
    //是否连击中
    private boolean isContinuousClick;
    /**
     * Free-form string not covered by the full constructor; only setExtra assigns it.
     */
    private String extra;

    public LiveTxChatroomGift() {}

    /**
     * Argument order matters: the eight strings come first, receiver then gift fields, then
     * giftCount, comboGiftCount and the combo flag, so swapping the two ints still compiles.
     */
    public LiveTxChatroomGift(String receiveId, String receiveName, String giftId, String giftName, String giftIcon, String giftiOSEffect, String giftAndroidEffect, String giftScreen, int giftCount, int comboGiftCount, boolean isContinuousClick) {
        this.receiveId = receiveId;
        this.receiveName = receiveName;
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftIcon = giftIcon;
        this.giftiOSEffect = giftiOSEffect;
        this.giftAndroidEffect = giftAndroidEffect;
        this.giftScreen = giftScreen;
        this.giftCount = giftCount;
        this.comboGiftCount = comboGiftCount;
        this.isContinuousClick = isContinuousClick;
    }

    public int getComboGiftCount() {
        return comboGiftCount;
    }

    public String getExtra() {
        return extra;
    }

    public String getGiftAndroidEffect() {
        return giftAndroidEffect;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftScreen() {
        return giftScreen;
    }

    public String getGiftiOSEffect() {
        return giftiOSEffect;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    /**
     * The getter and setter drop the is prefix, so JavaBeans-style tools see a property named
     * continuousClick while the field is isContinuousClick.
     */
    public boolean isContinuousClick() {
        return isContinuousClick;
    }

    public void setComboGiftCount(int comboGiftCount) {
        this.comboGiftCount = comboGiftCount;
    }

    public void setContinuousClick(boolean continuousClick) {
        isContinuousClick = continuousClick;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGiftAndroidEffect(String giftAndroidEffect) {
        this.giftAndroidEffect = giftAndroidEffect;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftScreen(String giftScreen) {
        this.giftScreen = giftScreen;
    }

    public void setGiftiOSEffect(String giftiOSEffect) {
        this.giftiOSEffect = giftiOSEffect;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }
}
