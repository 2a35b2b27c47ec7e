/*
 * Identifies a game room by a string id and marks the host role with an int isHost rather than a
 * boolean.
 */
package com.obrerel.ui.live.model;

public class LiveLeaderCCGameRoomInfo {
    private int isHost;
    private String roomId;

    public int getIsHost() {
        return isHost;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
