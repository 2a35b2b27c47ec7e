/*
 * Serializable data for a recommended-room dialog: numeric live and room ids, the room's live
 * number, and text for room name, host name, avatar, theme picture, title and subtitle. The long
 * fields default to 0. Every String field is marked @Nullable, so readers must check each one
 * before use.
 */
package com.obrerel.ui.live.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LiveRoomRecommendDialogBean implements Serializable {
    private long liveId;
    private long roomId;
    @Nullable
    private String roomName;
    @Nullable
    private String hostName;
    @Nullable
    private String avatar;
    @Nullable
    private String themePictureUrl;
    /**
     * Unlike the strings, this count cannot be null and reads 0 when unset.
     */
    private long roomLiveNumber;
    @Nullable
    private String title;
    @Nullable
    private String subTitle;

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Nullable
    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(@Nullable String roomName) {
        this.roomName = roomName;
    }

    @Nullable
    public String getHostName() {
        return hostName;
    }

    public void setHostName(@Nullable String hostName) {
        this.hostName = hostName;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public String getThemePictureUrl() {
        return themePictureUrl;
    }

    public void setThemePictureUrl(@Nullable String themePictureUrl) {
        this.themePictureUrl = themePictureUrl;
    }

    public long getRoomLiveNumber() {
        return roomLiveNumber;
    }

    public void setRoomLiveNumber(long roomLiveNumber) {
        this.roomLiveNumber = roomLiveNumber;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(@Nullable String subTitle) {
        this.subTitle = subTitle;
    }
}
