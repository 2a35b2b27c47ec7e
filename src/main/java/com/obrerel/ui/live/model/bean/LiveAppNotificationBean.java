/*
 * Holds the data for a notice that a live broadcast has started. It carries the title and main
 * text to show, the creator's avatar and user id, the room id, the session id, the room's head
 * count and a topic. It is a plain mutable bean with one getter and one setter per field and no
 * logic. Every field keeps its Java default (null, 0 or false) until something sets it.
 */
package com.obrerel.ui.live.model.bean;

/**
 *  直播开播通知
 */
public class LiveAppNotificationBean {

    /**
     * 头像地址
     */
    private String avatar;

    /**
     * 直播场次
     */
    private long liveId;

    /**
     * 直播间Id
     */
    private long roomId;

    /**
     * 直播间人数
     */
    private long roomLiveNumber;

    /**
     * 通知主内容
     */
    private String subTitle;

    /**
     * 通知标题
     */
    private String title;

    /**
     * 话题
     */
    private String topic;

    /**
     * 直播间创建者
     */
    private String userId;

    /**
     *  是否处理显示事件
     */
    private boolean isHandleShowEvent;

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
        this.avatar = avatar;
    }

    /**
     * The accessor pair is named for a property called handleShowEvent, while the field itself is
     * isHandleShowEvent. Tools that go through getters and setters see the first name, and tools
     * that read fields directly see the second.
     */
    public void setHandleShowEvent(boolean handleShowEvent) {
        isHandleShowEvent = handleShowEvent;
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

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
