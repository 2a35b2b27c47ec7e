/*
 * Plain mutable holder for one live notification: an avatar, the live, room and user ids, a room
 * live number, and a show-event flag. Each field is read and written only through its own
 * accessor, with no checks, so unset ids read as 0 and the avatar as null.
 */
package com.live.voice_room.live.model.bean;

public class LiveNotifyItem {

   private String avatar;
   private long liveId;
   private long roomId;
   private long roomLiveNumber;
   private long userId;
   /**
    * Starts false; setHandleShowEvent is the only writer, and isHandleShowEvent reads it.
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

    public long getUserId() {
        return userId;
    }

    public boolean isHandleShowEvent() {
        return isHandleShowEvent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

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

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
