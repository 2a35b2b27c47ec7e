package roomevent;

/**
 * Anything that can be added to a room's lifecycle; the dispatcher tells RoomLifecycleObserver and
 * RoomEventListener apart.
 */
public interface RoomObserver {
}
