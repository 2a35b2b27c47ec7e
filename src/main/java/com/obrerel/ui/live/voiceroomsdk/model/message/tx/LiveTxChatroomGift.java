/*
 * Gift message that carries the receiver, the gift's identity and icon, separate iOS and Android
 * effect strings, counts, combo and mystery-box details, and effect-priority data, on top of the
 * base sender fields. The big constructor fills eighteen fields. staticEffect,
 * staticEffectDuration and displayTime are filled afterwards from a LiveChatroomGift through
 * setOtherField, or through their own setters. extra, fortuneBoxId, luckyCoin and type are set
 * neither by the constructor nor by setOtherField, so they keep their defaults unless assigned
 * directly or through setExtra. Several fields are public, so they can change without going
 * through a setter.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;

public class LiveTxChatroomGift extends LiveTxBaseMessage {

    private String receiveId;
    private String receiveName;
    private String giftId;
    private String giftName;
    private String giftIcon;
    /**
     * Effects for the two platforms are kept apart; only the field matching the running platform
     * is likely to be read, but both travel in the message.
     */
    private String giftiOSEffect;
    private String giftAndroidEffect;
    private String giftScreen;
    /**
     * giftCount and comboGiftCount are separate ints with no link enforced here, for example 10 in
     * one send and a combo total of 30.
     */
    private int giftCount;
    private int comboGiftCount;
    private boolean isContinuousClick;
    /**
     * Public and also exposed by getter and setter, so a direct assignment and setMysteryGiftsInfo
     * have the same effect.
     */
    public String mysteryGiftsInfo;

    /**
     * Public with no getter or setter; it can only be read or written directly, and no constructor
     * sets it.
     */
    public int fortuneBoxId;

    private String extra;
    /**
     * Public field that is also set by the big constructor and by setFanFlag.
     */
    public int fanFlag;
    private boolean isFromMystery;
    private int mergeEffect;
    private int shouldnotPlay;
    /**
     * Stored as one string rather than a list; this class does not parse or split it.
     */
    private String belongIds;
    private int giftEffectPriority;


    /**
     * These three are not constructor parameters; setOtherField copies them from a
     * LiveChatroomGift, otherwise they stay null or 0.
     */
    private String staticEffect;
    private int staticEffectDuration;
    private int displayTime;

    /**
     * luckyCoin and type are public with no accessors and are not set by any constructor, so they
     * start at 0.
     */
    public int luckyCoin;
    public int type;


    /**
     * No-arg constructor leaves every field at its default, so an instance built this way depends
     * entirely on setters or direct field writes.
     */
    public LiveTxChatroomGift() {
    }

    /**
     * Assigns each parameter to the field of the same name, one to one; inherited base fields and
     * the later-filled fields are left unset.
     */
    public LiveTxChatroomGift(String receiveId, String receiveName, String giftId,
                              String giftName, String giftIcon, String giftiOSEffect,
                              String giftAndroidEffect, String giftScreen, int giftCount,
                              int comboGiftCount, boolean isContinuousClick, String mysteryGiftsInfo,
                              int fanFlag, boolean isFromMystery, int mergeEffect, int shouldnotPlay,
                              String belongIds, int giftEffectPriority) {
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
        this.mysteryGiftsInfo = mysteryGiftsInfo;
        this.fanFlag = fanFlag;
        this.isFromMystery = isFromMystery;
        this.mergeEffect = mergeEffect;
        this.shouldnotPlay = shouldnotPlay;
        this.belongIds = belongIds;
        this.giftEffectPriority = giftEffectPriority;
    }

    public int getStaticEffectDuration() {
        return staticEffectDuration;
    }

    public String getBelongIds() {
        return belongIds;
    }

    public int getComboGiftCount() {
        return comboGiftCount;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public String getExtra() {
        return extra;
    }

    public int getFanFlag() {
        return fanFlag;
    }

    public String getGiftAndroidEffect() {
        return giftAndroidEffect;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getGiftEffectPriority() {
        return giftEffectPriority;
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

    public int getMergeEffect() {
        return mergeEffect;
    }

    public String getMysteryGiftsInfo() {
        return mysteryGiftsInfo;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public int getShouldnotPlay() {
        return shouldnotPlay;
    }

    public String getStaticEffect() {
        return staticEffect;
    }

    public boolean isContinuousClick() {
        return isContinuousClick;
    }


    public boolean isFromMystery() {
        return isFromMystery;
    }

    public void setBelongIds(String belongIds) {
        this.belongIds = belongIds;
    }

    public void setComboGiftCount(int comboGiftCount) {
        this.comboGiftCount = comboGiftCount;
    }

    public void setContinuousClick(boolean continuousClick) {
        isContinuousClick = continuousClick;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFanFlag(int fanFlag) {
        this.fanFlag = fanFlag;
    }

    public void setGiftAndroidEffect(String giftAndroidEffect) {
        this.giftAndroidEffect = giftAndroidEffect;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftEffectPriority(int giftEffectPriority) {
        this.giftEffectPriority = giftEffectPriority;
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

    public void setMergeEffect(int mergeEffect) {
        this.mergeEffect = mergeEffect;
    }

    public void setMysteryGiftsInfo(String mysteryGiftsInfo) {
        this.mysteryGiftsInfo = mysteryGiftsInfo;
    }

    public void setFromMystery(boolean fromMystery) {
        isFromMystery = fromMystery;
    }

    /**
     * Copies only staticEffect, staticEffectDuration and displayTime from the given gift,
     * replacing any values set earlier through their setters.
     */
    public void setOtherField(LiveChatroomGift gift) {
        // A null gift is ignored, and the three fields keep their current values.
        if (gift == null) return;
        this.staticEffect = gift.getStaticEffect();
        this.staticEffectDuration = gift.getStaticEffectDuration();
        this.displayTime = gift.getDisplayTime();
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setShouldnotPlay(int shouldnotPlay) {
        this.shouldnotPlay = shouldnotPlay;
    }

    public void setStaticEffect(String staticEffect) {
        this.staticEffect = staticEffect;
    }

    public void setStaticEffectDuration(int staticEffectDuration) {
        this.staticEffectDuration = staticEffectDuration;
    }
}
