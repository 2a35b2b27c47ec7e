package app.notification;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * App-wide notices about the user's messages.
 */
public final class AppExitHelper {

    private AppExitHelper() {
    }

    /**
     * New chat messages arrived: MainActivity (and an open live room) reload the unread counts
     * through the "notification_broadcast_action_to_message_new" event.
     */
    public static void onNewMessages() {
        LiveEventBus.get("notification_broadcast_action_to_message_new").post("");
    }
}
