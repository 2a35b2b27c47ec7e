package liveness;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

import app.liveness.DefaultResultHandler;
import app.liveness.StatusListener;

/**
 * Status listener of the loading page in session mode: a failed start (any code but 1000 and
 * 1006) goes to the default result handler and closes the page.
 */
public class BankListAdapter implements StatusListener {
    public final LoadingActivity activity;

    public BankListAdapter(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatus(String bizToken, int status, String message) {
        if (status != 1000 && status != 1006) {
            DefaultResultHandler.InstanceHolder.instance.onError(status, message);
            activity.runOnUiThread(activity::finish);
        }
    }
}
