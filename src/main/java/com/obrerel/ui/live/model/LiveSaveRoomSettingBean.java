/*
 * Collects the values for saving a room's settings: room id, name, tag, theme picture url and a
 * giftDisplayType code.
 */
package com.obrerel.ui.live.model;

public class LiveSaveRoomSettingBean {
    /**
     * Kept as a String, unlike the long room ids in LiveRoomRecommendDialogBean.
     */
    private String roomId;
    /**
     * A plain int code that is 0 until set and has no range check here.
     */
    private int    giftDisplayType;
    private String name;
    private String roomTag;
    private String themePictureUrl;

    public int getGiftDisplayType() {
        return giftDisplayType;
    }

    public String getName() {
        return name;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public String getThemePictureUrl() {
        return themePictureUrl;
    }

    public void setGiftDisplayType(int giftDisplayType) {
        this.giftDisplayType = giftDisplayType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setThemePictureUrl(String themePictureUrl) {
        this.themePictureUrl = themePictureUrl;
    }
}
