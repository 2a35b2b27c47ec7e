package com.obrerel.ui.live.lifecycle;

import roomevent.RoomObserver;

/**
 * Room lifecycle: observer registration and the room lifecycle events.
 */
public abstract class RoomLifecycle {
    /**
     * Each constant is mapped to one RoomEventListener callback in
     * RoomLifecycleDispatcher.dispatchLegacy.
     */
    public enum Event {
        ON_CREATE,
        ON_IM_CONNECT,
        ON_JOIN_ROOM,
        ON_RESUME_ROOM,
        ON_FINISH,
    }

    public abstract void addObserver(RoomObserver observer);

    public abstract void removeObserver(RoomObserver observer);
}
