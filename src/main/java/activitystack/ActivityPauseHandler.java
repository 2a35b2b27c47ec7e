package activitystack;

import android.app.Activity;

import com.drarelia.base.utils.ActivityReleaser;
import com.drarelia.base.utils.ActivityStackManager;

/**
 * Runs when one of the second app's pages pauses: a top page that is finishing lets go of what
 * still points at it (see ActivityReleaser).
 */
public final class ActivityPauseHandler {

    private ActivityPauseHandler() {
    }

    public static void handlePause() {
        if (ActivityStackManager.INSTANCE.getActivityStack().isEmpty()) {
            return;
        }
        Activity top = ActivityStackManager.INSTANCE.getActivityStack().peek();
        if (top != null && top.isFinishing()) {
            new ActivityReleaser().release(top);
        }
    }
}
