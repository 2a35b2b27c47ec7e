/*
 * Describes one scrolling notice: the message and its colour, a background image, a jump button's
 * text and colours, and the room and user it links to. It implements Serializable, and every field
 * is a String, int or Long, all of which serialize. Nothing is checked or computed; getters return
 * fields as set, and colours stay raw strings with no parsing.
 */
package com.live.voice_room.live.model.bean;

import java.io.Serializable;

public class LiveCommonRoomRollBean implements Serializable {
    /**
     * 背景图
     */
    private String backgroundUrl;
    /**
     * 跳转按钮背景色
     */
    private String btnColor;
    /**
     * 跳转按钮文案
     */
    private String btnText;
    /**
     * 跳转按钮文字颜色
     */
    private String btnTextColor;
    /**
     * 要跳转的房间id
     */
    private int linkRoomId;
    /**
     * 要跳转的用户id
     */
    private int linkUserId;
    /**
     * 滚动文案
     */
    private String msg;
    /**
     * 滚动文字颜色
     */
    private String msgColor;
    /**
     * type has no named constants in this class; it defaults to 0 when unset.
     */
    private int type;
    /**
     * timestamp is a boxed Long, so unlike the int fields it can be null and getTimestamp may
     * return null; unboxing that into a long throws NullPointerException.
     */
    private Long timestamp;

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

    /**
     * Both link ids default to 0 when never set.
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

    public Long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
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

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
