/*
 * Room enter and exit callbacks for subclasses, plus an enum naming room lifecycle events.
 */
package com.drarelia.lifecycle;

import room.Room;

public abstract class RoomLifecycle {
    public abstract void onEnter(Room room);

    public abstract void onExit(Room room);

    public enum Event {
        ON_CREATE,
        ON_IM_CONNECT,
        ON_JOIN_ROOM,
        ON_RESUME_ROOM,
        ON_FINISH
    }
}
