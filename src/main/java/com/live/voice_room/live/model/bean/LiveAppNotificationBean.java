/*
 * Holds the fields of one live notification: an avatar, a user id, room and live ids, a room live
 * number, and title, subtitle and topic text. It is a plain holder; each getter returns its field
 * as set, with defaults of null, 0 or false.
 */
package com.live.voice_room.live.model.bean;

public class LiveAppNotificationBean {
    private String avatar;
    /**
     * False until setHandleShowEvent(true) is called; the is/set pair names the bean property
     * handleShowEvent.
     */
    private boolean isHandleShowEvent;
    private long liveId;
    /**
     * roomId and roomLiveNumber are stored separately, so a caller must read the one it needs.
     */
    private long roomId;
    // 房间直播号
    private long roomLiveNumber;
    private String subTitle;
    private String title;
    private String topic;
    /**
     * userId is a String while the room and live ids are longs.
     */
    private String userId;

    public String getAvatar() {
        return avatar;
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

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHandleShowEvent() {
        return isHandleShowEvent;
    }

    public void setAvatar(String avatar) {
        this.avatar=avatar;
    }

    public void setHandleShowEvent(boolean isHandleShowEvent) {
        this.isHandleShowEvent=isHandleShowEvent;
    }

    public void setLiveId(long liveId) {
        this.liveId=liveId;
    }

    public void setRoomId(long roomId) {
        this.roomId=roomId;
    }

    public void setRoomLiveNumber(long roomLiveNumber) {
        this.roomLiveNumber=roomLiveNumber;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle=subTitle;
    }

    public void setTitle(String title) {
        this.title=title;
    }

    public void setTopic(String topic) {
        this.topic=topic;
    }

    public void setUserId(String userId) {
        this.userId=userId;
    }
}
