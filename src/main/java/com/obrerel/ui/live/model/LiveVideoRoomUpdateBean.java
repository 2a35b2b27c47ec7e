/*
 * Holds a room update's room id, host user id and room number, and checks whether the update
 * matches the room held in LiveRoomState.
 */
package com.obrerel.ui.live.model;

import android.text.TextUtils;

import app.live.state.LiveRoomState;

public class LiveVideoRoomUpdateBean {
    private String  roomId;
    private String  userId;
    private long    roomNumber;

    public String getRoomId() {
        return roomId;
    }

    public long    getRoomNumber() {
        return roomNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomNumber(long roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isCurRoom(){
        // Both ids must match LiveRoomState's current values. TextUtils.equals treats two nulls as
        // equal, so an unset id here matches an unset state value.
        return TextUtils.equals(LiveRoomState.getInstance().getRoomId(), roomId) && TextUtils.equals(LiveRoomState.getInstance().getHostUserId(), userId);
    }


}
