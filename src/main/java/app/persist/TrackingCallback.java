package app.persist;

/**
 * The callback a TaskTracker is created with; the tracker keeps no hooks yet, so it has no members.
 */
public interface TrackingCallback {
}
