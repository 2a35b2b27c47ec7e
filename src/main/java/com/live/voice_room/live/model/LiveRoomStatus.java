/*
 * Carries a live status and a host flag as boxed values, so either may be null when unset.
 * Unboxing a null result from isRoomHostFlag throws.
 */
package com.live.voice_room.live.model;

import java.io.Serializable;

public class LiveRoomStatus implements Serializable {
    private Integer liveStatus;
    private Boolean roomHostFlag;

    public Integer getLiveStatus() {
        return liveStatus;
    }

    public Boolean isRoomHostFlag() {
        return roomHostFlag;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setRoomHostFlag(Boolean roomHostFlag) {
        this.roomHostFlag = roomHostFlag;
    }
}
