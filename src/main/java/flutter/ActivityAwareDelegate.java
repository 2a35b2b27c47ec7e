/*
 * Contract for attaching to and detaching from an ActivityProvider, with separate detach and
 * reattach notifications.
 */
package flutter;

public interface ActivityAwareDelegate {
    void attachTo(ActivityProvider activityProvider);

    void detachFrom(ActivityProvider activityProvider);

    void onDetach();

    void onReattach();
}
