/*
 * Each constant carries a fixed int code, 1 to 4, in declaration order.
 */
package com.live.voice_room.live.model;

public enum RoomSeatDisplay {
    Not_Display(1),
    Paid_Gifts_Only(2),
    All_Gifts(3),
    B_start(4);
    public final int type;

    RoomSeatDisplay(int type) {
        this.type = type;
    }
}
