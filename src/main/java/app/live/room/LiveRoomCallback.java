package app.live.room;

/**
 * Told when a room step (leaving, logging out, a granted permission) has finished.
 */
public interface LiveRoomCallback {

    void onSuccess();
}
