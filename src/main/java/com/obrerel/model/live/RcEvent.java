package com.obrerel.model.live;

/**
 * The room kind a room-change event is about: a live voice room, or none.
 */
public enum RcEvent {
    NONE, LantaRen
}
