/*
 * Two roles a voice room user can take: the room's owner or a viewer.
 */
package com.live.voice_room.live.provide;

public enum RoomOwnerType {
    VOICE_OWNER,    //房主
    VOICE_VIEWER;    //观众

}
