/*
 * Callback that, on a liveness result, reports code 1000 "LIVENESS_FINISH" through the session's
 * onError. It then hands the result token and the session config's options to the reporter.
 */
package app.liveness;

import android.content.Context;

public class LivenessFinishCallback implements LivenessCallback {
    public final CallbackSession session;
    public final Context context;

    public LivenessFinishCallback(CallbackSession callbackSession, Context context) {
        this.session = callbackSession;
        this.context = context;
    }

    @Override
    public void onResult(String resid, LivenessResult result) {
        this.session.onError(1000, "LIVENESS_FINISH");
        // Runs after onError, and only if onError returns normally. result and result.data must be
        // non-null.
        ResultReporter.report(this.context, result.data.token, this.session.config.options, null);
    }
}
