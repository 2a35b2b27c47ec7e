package com.obrerel.model.live;

public enum RoomType {
    VOICE_ROOM(1);

    int type;

    RoomType(int type) {
        this.type = type;
    }

    /**
     * VOICE_ROOM maps to RcEvent.LantaRen, and any other constant maps to NONE.
     */
    public RcEvent convertToRcEvent() {
        return this == RoomType.VOICE_ROOM ? RcEvent.LantaRen : RcEvent.NONE;
    }

    public int getType() {
        return this.type;
    }
}
