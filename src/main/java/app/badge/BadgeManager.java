package app.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The number on the app's launcher icon. Launchers that count notifications read it from the
 * notification's number; the others take the BADGE_COUNT_UPDATE broadcast with the launcher activity.
 */
public class BadgeManager {

    private int badgeCount;

    public static BadgeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BadgeManager() {
    }

    /** Sets the number (0 clears it); a notification given here carries it as its number. */
    public void setBadge(Context context, Notification notification, int count) {
        badgeCount = Math.max(0, count);
        if (notification != null) {
            notification.number = badgeCount;
        }
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        try {
            context.sendBroadcast(intent);
        } catch (RuntimeException e) {
            // no launcher takes it
        }
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    private static final class InstanceHolder {
        static final BadgeManager INSTANCE = new BadgeManager();
    }
}
