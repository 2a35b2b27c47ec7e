/*
 * Holds a static cancel method that takes a Cancellable handle.
 */
package app.live.room2;

public abstract class RoomRequests {

    public static void cancel(Cancellable cancellable) {
    }

}
