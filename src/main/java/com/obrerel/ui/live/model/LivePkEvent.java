/*
 * Reports the start or end of a PK for one room. The only constructor takes both values, so no
 * empty instance can be created, though the setters can change either value later.
 */
package com.obrerel.ui.live.model;

public class LivePkEvent {
    private int isOnPk;// 0结束，1开始
    private String roomId;

    public LivePkEvent(int isOnPk, String roomId) {
        this.isOnPk = isOnPk;
        this.roomId = roomId;
    }

    public int getIsOnPk() {
        return isOnPk;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setIsOnPk(int isOnPk) {
        this.isOnPk = isOnPk;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
