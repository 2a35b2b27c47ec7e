package app.badge;

import android.os.Handler;
import android.os.Looper;

import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.storage.cache.UserSessionManager;

import app.core.ThreadDispatcher;

/**
 * While the app is in the background the launcher icon shows the signed-in user's unread chats:
 * schedule (on going to the background) sets the number a minute later, cancel (on coming back)
 * drops an update not made yet. Coming to the foreground clears the number (MusicApplication).
 */
public class BadgeUpdateScheduler {

    /** A quick return to the app within this time makes no update. */
    private static final long UPDATE_DELAY_MS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable updateTask = () -> ThreadDispatcher.getInstance().postToJsonThread(() -> {
        String userId = UserSessionManager.getInstance().getUserId();
        if (userId == null) {
            return;
        }
        int unread = MessageManager.getInstance().getUnreadTotal(userId);
        BadgeManager.getInstance().setBadge(MusicApplication.getInstance(), null, unread);
    });

    public static BadgeUpdateScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BadgeUpdateScheduler() {
    }

    public void schedule() {
        handler.removeCallbacks(updateTask);
        handler.postDelayed(updateTask, UPDATE_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(updateTask);
    }

    private static final class InstanceHolder {
        static final BadgeUpdateScheduler INSTANCE = new BadgeUpdateScheduler();
    }
}
