package liveness;

import app.liveness.CallbackSession;
import app.liveness.LivenessSession;
import app.liveness.NetworkChecker;

/**
 * Answer to a failure delta sent through the host's bridge: once it is answered the session's
 * collected data points are dropped, since they have been delivered.
 */
public class DeltaUploadCallback implements NetworkChecker {
    public final Object owner;

    public DeltaUploadCallback(LivenessSession session) {
        this.owner = session;
    }

    public DeltaUploadCallback(CallbackSession session) {
        this.owner = session;
    }

    @Override
    public void onResponse(int code, String response) {
        if (code == 200) {
            app.liveness.DataPointStore.cachedDataPointsJson = "";
        }
    }
}
