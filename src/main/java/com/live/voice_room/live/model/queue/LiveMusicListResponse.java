/*
 * Holds a room ID with its list of LivePlayMusic entries; the list field is declared with the full
 * java.util.List name, which is the same type the imported List in the accessors refers to.
 */
package com.live.voice_room.live.model.queue;

import java.util.List;

public class LiveMusicListResponse {

    private String roomId;
    private java.util.List<LivePlayMusic> roomMusicInfos;

    public String getRoomId() {
        return roomId;
    }

    public List<LivePlayMusic> getRoomMusicInfos() {
        return roomMusicInfos;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomMusicInfos(List<LivePlayMusic> roomMusicInfos) {
        this.roomMusicInfos = roomMusicInfos;
    }
}
