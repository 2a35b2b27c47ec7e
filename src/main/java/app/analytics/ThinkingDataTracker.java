package app.analytics;

import com.drarelia.common.event.model.BPEvent;
import com.obrerel.storage.cache.UserSessionManager;

/**
 * The events that go to the ThinkingData analytics SDK. That SDK is not in the build (no registry
 * here serves it), so no event leaves the app: the tracker only follows the account the events
 * would be sent under (the signed-in user, or none) and counts the events it was given.
 */
public class ThinkingDataTracker {

    private boolean initialized;
    private String accountId;
    private int trackedCount;

    public void init() {
        initialized = true;
        onAccountChanged();
    }

    /** A user signed in: the events are the new account's. */
    public void onAccountChanged() {
        accountId = UserSessionManager.getInstance().getUserId();
    }

    /** The user signed out: the events belong to no account. */
    public void onUserChanged() {
        accountId = null;
    }

    public void trackEvent(BPEvent event) {
        if (initialized && event != null) {
            trackedCount++;
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public int getTrackedCount() {
        return trackedCount;
    }
}
