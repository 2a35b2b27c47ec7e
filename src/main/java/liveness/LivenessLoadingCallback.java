package liveness;

import android.content.Intent;

import com.evvemex.csg.lv5.sdk.detect.distance.DistanceFlashFaceLivenessDetectActivity;
import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

import app.liveness.LivenessCallback;
import app.liveness.LivenessResult;

/**
 * The loading page's answer to a ready detector: it opens the detect page and closes itself.
 */
public class LivenessLoadingCallback implements LivenessCallback {
    public final LoadingActivity activity;

    public LivenessLoadingCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String bizToken, LivenessResult result) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            LoadingActivity.runOnUi(activity);
            activity.startActivity(new Intent(activity, DistanceFlashFaceLivenessDetectActivity.class));
            activity.finish();
        });
    }
}
