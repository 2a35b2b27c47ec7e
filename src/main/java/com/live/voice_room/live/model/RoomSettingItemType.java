/*
 * A single constant carries type code 1 in a public, non-final field.
 */
package com.live.voice_room.live.model;

public enum RoomSettingItemType {
    TYPE_SEAT_DISPLAY(1);
    public int type;

    RoomSettingItemType(int type) {
        this.type = type;
    }
}
