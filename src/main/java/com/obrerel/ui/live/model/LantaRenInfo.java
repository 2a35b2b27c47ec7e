package com.obrerel.ui.live.model;

/**
 * The room as the voice SDK reports it: its id, name and owner, and how many are in it.
 */
public class LantaRenInfo {
    private String roomId;
    private String roomName;
    private String ownerId;
    private int memberCount;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    @Override
    public String toString() {
        return "LantaRenInfo{roomId=" + roomId + ", roomName=" + roomName + ", ownerId=" + ownerId
                + ", memberCount=" + memberCount + "}";
    }
}
