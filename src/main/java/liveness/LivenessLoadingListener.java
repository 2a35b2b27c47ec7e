package liveness;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

import app.liveness.CallbackSession;
import app.liveness.StatusListener;

/**
 * The loading page's answer to a session status: a failed start (any code but 1000 and 1006) is
 * reported to the app's callback on the main thread (it may show a toast) and closes the page.
 */
public class LivenessLoadingListener implements StatusListener {
    public final LoadingActivity activity;

    public LivenessLoadingListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(String bizToken, int status, String message) {
        activity.runOnUiThread(() -> {
            CallbackSession.InstanceHolder.instance.onError(status, message);
            if (status != 1000 && status != 1006) {
                activity.finish();
            }
        });
    }
}
