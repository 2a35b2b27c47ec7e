/*
 * Static registration hook that takes a PackageActionListener for live-room package events.
 */
package app.live.callback;

public abstract class LiveRoomPackageHelper {

    public static void registerListener(PackageActionListener listener) {
    }

}
