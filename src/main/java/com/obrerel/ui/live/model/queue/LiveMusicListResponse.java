/*
 * Pairs a room ID with that room's LivePlayMusic list; the getters return the stored references,
 * so an unset list comes back null.
 */
package com.obrerel.ui.live.model.queue;

import java.util.List;

public class LiveMusicListResponse {
    private String roomId;
    private List<LivePlayMusic>  roomMusicInfos;

    
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<LivePlayMusic> getRoomMusicInfos() {
        return roomMusicInfos;
    }

    public void setRoomMusicInfos(List<LivePlayMusic> roomMusicInfos) {
        this.roomMusicInfos = roomMusicInfos;
    }
}
