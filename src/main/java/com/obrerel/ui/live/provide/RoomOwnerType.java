/*
 * Distinguishes two voice room roles: the owner and a viewer.
 */
package com.obrerel.ui.live.provide;

public enum RoomOwnerType {
    VOICE_OWNER,
    VOICE_VIEWER
}
