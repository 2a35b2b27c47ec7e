package app.live.room2;

/**
 * This is the handle type accepted by RoomRequests.cancel. Each implementation defines what
 * cancel2() stops.
 */
public interface Cancellable {

    void cancel2();

}
