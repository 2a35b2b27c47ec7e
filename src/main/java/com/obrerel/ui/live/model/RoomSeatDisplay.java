/*
 * Seat display options, each tied to a fixed int code from 1 to 4.
 */
package com.obrerel.ui.live.model;

public enum RoomSeatDisplay {
    Not_Display(1),
    Paid_Gifts_Only(2),
    All_Gifts(3),
    B_start(4);

    public final int type;

    private RoomSeatDisplay(int type) {
        this.type = type;
    }
}
