/*
 * Runnable that shows the given LoadingActivity's progress bar and loading text. Because it
 * changes views, it must run on the UI thread.
 */
package app.liveness;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

/**
 * Show loading screen Runnable.
 */
public class ShowLoadingRunnable implements Runnable {
    public final LoadingActivity activity;

    public ShowLoadingRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(android.view.View.VISIBLE);
        activity.loadingText.setVisibility(android.view.View.VISIBLE);
    }
}
