/*
 * Enum of room kinds, each with an int code and a matching RcEvent.
 */
package com.live.voice_room.live.model.bean;

import com.obrerel.model.live.RcEvent;

public enum RoomType {

    VOICE_ROOM(1);


    public int type;

    private RoomType(int type) {
        this.type = type;
    }

    /**
     * Compared by identity, so VOICE_ROOM, with type 1, returns RcEvent.LantaRen.
     */
    public RcEvent convertToRcEvent() {
        if (this == RoomType.VOICE_ROOM) {
            return RcEvent.LantaRen;
        }
        return RcEvent.NONE;
    }

    public int getType() {
        return type;
    }

}
