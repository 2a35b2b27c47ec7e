/*
 * Holds the text, image strings and identifiers for one room recommendation as a serializable
 * value object. It has plain getters and setters and no logic of its own.
 */
package com.live.voice_room.live.model;

import java.io.Serializable;

public class LiveRoomRecommendDialogBean implements Serializable {
    private String avatar;
    private String hostName;
    /**
     * liveId, roomId and roomLiveNumber are primitive longs, so an unset one reads as 0 rather
     * than null. Callers that need to detect a missing id cannot rely on null here.
     */
    private long liveId;
    private long roomId;
    private long roomLiveNumber;
    private String roomName;
    private String subTitle;
    /**
     * avatar and themePictureUrl are stored exactly as set. No URL building or resolution happens
     * in this class.
     */
    private String themePictureUrl;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public String getHostName() {
        return hostName;
    }

    public long getLiveId() {
        return liveId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getRoomLiveNumber() {
        return roomLiveNumber;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThemePictureUrl() {
        return themePictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomLiveNumber(long roomLiveNumber) {
        this.roomLiveNumber = roomLiveNumber;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThemePictureUrl(String themePictureUrl) {
        this.themePictureUrl = themePictureUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
