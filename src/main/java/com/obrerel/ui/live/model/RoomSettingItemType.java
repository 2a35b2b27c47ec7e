/*
 * Room setting item kinds with int codes. Seat display, code 1, is the only one.
 */
package com.obrerel.ui.live.model;

public enum RoomSettingItemType {
    TYPE_SEAT_DISPLAY(1);

    public int type;

    private RoomSettingItemType(int type) {
        this.type = type;
    }
}
