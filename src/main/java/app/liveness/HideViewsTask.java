/*
 * Hides a LoadingActivity's progress bar and loading text by setting both to GONE. It touches
 * views, so it must run on the UI thread.
 */
package app.liveness;

import android.view.View;

import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;

public class HideViewsTask implements Runnable {
    public final LoadingActivity activity;

    public HideViewsTask(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        activity.loadingText.setVisibility(View.GONE);
    }
}
