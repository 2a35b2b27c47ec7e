/*
 * Holds a room's host seat, live and room identifiers, an in-room flag and an SDK type as plain
 * getter and setter pairs, with no checks and only Java defaults until set.
 */
package com.drarelia.common.entity;

/**
 * Room session details. Unlike LantaRen, it keeps its ids and room number as strings.
 */
public class LantaRenInfoBean {
    private String hostSeatId;
    private boolean isInRoom;
    private String liveId;
    private String roomId;
    private String roomLiveNumber;
    /**
     * getSdkType and setSdkType read and write this field, so the field name and the accessor
     * names differ.
     */
    private int mSdkType;

    public String getHostSeatId() {
        return hostSeatId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomLiveNumber() {
        return roomLiveNumber;
    }

    public int getSdkType() {
        return mSdkType;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    public void setHostSeatId(String hostSeatId) {
        this.hostSeatId = hostSeatId;
    }

    public void setInRoom(boolean inRoom) {
        isInRoom = inRoom;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomLiveNumber(String roomLiveNumber) {
        this.roomLiveNumber = roomLiveNumber;
    }

    public void setSdkType(int sdkType) {
        this.mSdkType = sdkType;
    }
}
