package com.galviza.gcd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities of the host application, as tracked by SdkUtils.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The most recently created or resumed activity that is still alive, or null.
     */
    public static Activity getTopActivity() {
        for (int i = SdkUtils.ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = SdkUtils.ACTIVITIES.get(i);
            if (isValidActivityContext(activity)) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isValidActivityContext(Context context) {
        return SdkUtils.isValidActivityContext(context);
    }

    /**
     * Starts the intent from the top activity, or from the application as a new task.
     */
    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkUtils.getApp().startActivity(intent);
        }
    }

    /**
     * Finishes every tracked activity, newest first.
     */
    public static void finishAllActivities() {
        List<Activity> list = new ArrayList<>(SdkUtils.ACTIVITIES);
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).finish();
        }
    }
}
