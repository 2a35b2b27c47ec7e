/*
 * Ends a LoadingActivity when a liveness result arrives. It calls LoadingActivity.runOnUi,
 * finishes the activity, passes LIVENESS_FINISH to the shared DefaultResultHandler, and reports
 * the response code with the session config through ResultReporter.
 */
package app.liveness;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.ExitReason;

public class LoadingResultHandler implements LivenessCallback {
    public final LoadingActivity activity;

    public LoadingResultHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String resultCode, LivenessResult result) {
        LoadingActivity.runOnUi(activity);
        activity.finish();
        DefaultResultHandler.InstanceHolder.instance.handleResult(ExitReason.LIVENESS_FINISH);
        // result and result.response must be non-null here, because the code is read from them
        // directly.
        ResultReporter.report(activity.appContext, result.response.code, null, LoadingActivity.sessionConfig);
    }
}
