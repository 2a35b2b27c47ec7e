/*
 * Describes one banner that scrolls across a live room. It holds the sender and receiver names,
 * avatars and frames, the gift with its count and effects, the button and message styling, the
 * room and user to link to, and the mystery-gift details. The int type picks the kind of banner
 * and is compared against the TYPE_ constants. Private fields go through plain getters and
 * setters, but gameId and the game, reward and sender fields after it are public and have no
 * accessors, so code reads and writes them directly. Every instance field is a String, a primitive
 * or a Long, so default Java serialization covers the whole object.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

/**
 * 直播间飘屏
 */
public class LiveCommonRoomRollBean implements Serializable {

    /**
     * ANDROID特效地址
     */
    private String androidEffectUrl;

    /**
     * 背景图Url
     */
    private String backgroundUrl;

    /**
     * 按钮背景颜色
     */
    private String btnColor;

    /**
     * 按钮文案
     */
    private String btnText;

    /**
     * 按钮文字颜色
     */
    private String btnTextColor;

    /**
     * 礼物特效URL
     */
    private String giftEffect;

    /**
     * 礼物图标
     */
    private String giftIcon;

    /**
     * 礼物ID
     */
    private String giftId;

    /**
     * 礼物名称
     */
    private String giftName;

    /**
     * 礼物数量
     */
    private int giftNum;

    /**
     * 灯牌特效URL
     */
    private String lightEffect;

    /**
     * 跳转直播间Id
     */
    private int linkRoomId;

    /**
     * 跳转用户Id
     */
    private int linkUserId;

    /**
     * 文字区域文案
     */
    private String msg;

    /**
     * 消息区域文字颜色
     */
    private String msgColor;

    /**
     * 神秘人图标
     */
    private String mysteryIcon;

    /**
     * 神秘人名称
     */
    private String mysteryName;

    /**
     * 神秘人数量
     */
    private int mysteryNum;

    /**
     * 接收用户头像框
     */
    private String recvAvatarFrame;

    /**
     * 接收用户头像
     */
    private String recvUserAvatar;

    /**
     * 接收用户名称
     */
    private String recvUserName;

    /**
     * 发送用户头像框
     */
    private String sendAvatarFrame;

    /**
     * 发送用户名称
     */
    private String sendUserName;

    /**
     * 发送用户头像
     */
    private String sentUserAvatar;

    /**
     * 本地接收飘屏消息的时间戳
     */
    private Long timestamp;

    /**
     * 飘屏类型:
     * 1:玫瑰节贺卡
     * 3:红包
     * 4:神秘礼物
     */
    private int type;

    // 礼包游戏id
    public String gameId;

    /**
     * These constants are the values of type that have names. Value 2 has no constant, and setType
     * accepts any int without checking it against them.
     */
    public static final int TYPE_VALENTINE_DAY = 1;
    public static final int TYPE_RED_BOX = 3;
    public static final int TYPE_MYSTERY = 4;

    /**
     * 礼包游戏类型
     */
    public int gameType;

    /**
     * 游戏名称
     */
    public String gameName;

    /**
     *游戏图标
     */
    public String gameIcon;

    /**
     *礼包游戏链接
     */
    public String gameUrl;

    /**
     * This field has no comment and no accessor; like the other public game fields, it is accessed
     * directly.
     */
    public String gameMinimizeIconUrl;
    /**
     *游戏画面特效URL;
     */
    public String gameFrameEffect;

    /**
     *奖励描述
     */
    public String rewardDesc;

    /**
     *中奖描述
     */
    public String winDesc;

    /**
     *礼包游戏大奖数量
     */
    public int winCoins;

    /**
     * The field is public with no getter or setter, so code reads and writes it directly, and an
     * unset value stays 0.
     */
    public int luckyBcoinCount;

    /**
     * The sender's id is a long here, while linkUserId is an int, so the two use different numeric
     * ranges.
     */
    public long senderUserId;

    /**
     * 游戏屏幕显示方式
     */
    public int gameScreenDisplayType;

    public String getAndroidEffectUrl() {
        return androidEffectUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public String getGiftEffect() {
        return giftEffect;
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

    public int getGiftNum() {
        return giftNum;
    }

    public String getLightEffect() {
        return lightEffect;
    }

    /**
     * The link ids are primitive ints, so a missing value shows up as 0 rather than null.
     */
    public int getLinkRoomId() {
        return linkRoomId;
    }

    public int getLinkUserId() {
        return linkUserId;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgColor() {
        return msgColor;
    }

    public String getMysteryIcon() {
        return mysteryIcon;
    }

    public String getMysteryName() {
        return mysteryName;
    }

    public int getMysteryNum() {
        return mysteryNum;
    }

    public String getRecvAvatarFrame() {
        return recvAvatarFrame;
    }

    public String getRecvUserAvatar() {
        return recvUserAvatar;
    }

    public String getRecvUserName() {
        return recvUserName;
    }

    public String getSendAvatarFrame() {
        return sendAvatarFrame;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSentUserAvatar() {
        return sentUserAvatar;
    }

    /**
     * The time is a boxed Long and is null until set, so a caller must check it before doing
     * arithmetic on it.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Callers tell banner kinds apart by comparing this value with TYPE_VALENTINE_DAY,
     * TYPE_RED_BOX or TYPE_MYSTERY. A value matching none of them, including the default 0,
     * belongs to no named kind.
     */
    public int getType() {
        return type;
    }

    public void setAndroidEffectUrl(String androidEffectUrl) {
        this.androidEffectUrl = androidEffectUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBtnColor(String btnColor) {
        this.btnColor = btnColor;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setBtnTextColor(String btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    public void setGiftEffect(String giftEffect) {
        this.giftEffect = giftEffect;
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

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setLightEffect(String lightEffect) {
        this.lightEffect = lightEffect;
    }

    public void setLinkRoomId(int linkRoomId) {
        this.linkRoomId = linkRoomId;
    }

    public void setLinkUserId(int linkUserId) {
        this.linkUserId = linkUserId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }

    public void setMysteryIcon(String mysteryIcon) {
        this.mysteryIcon = mysteryIcon;
    }

    public void setMysteryName(String mysteryName) {
        this.mysteryName = mysteryName;
    }

    /**
     * The mystery count is a primitive int and defaults to 0 when unset.
     */
    public void setMysteryNum(int mysteryNum) {
        this.mysteryNum = mysteryNum;
    }

    public void setRecvAvatarFrame(String recvAvatarFrame) {
        this.recvAvatarFrame = recvAvatarFrame;
    }

    public void setRecvUserAvatar(String recvUserAvatar) {
        this.recvUserAvatar = recvUserAvatar;
    }

    public void setRecvUserName(String recvUserName) {
        this.recvUserName = recvUserName;
    }

    public void setSendAvatarFrame(String sendAvatarFrame) {
        this.sendAvatarFrame = sendAvatarFrame;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setSentUserAvatar(String sentUserAvatar) {
        this.sentUserAvatar = sentUserAvatar;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
