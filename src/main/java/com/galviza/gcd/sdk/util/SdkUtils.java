package com.galviza.gcd.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds the application the SDK runs in and tracks its started activities, newest last.
 */
public final class SdkUtils {
    private static Application sApp;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private SdkUtils() {
    }

    /**
     * Keeps the application of the given context; only the first call for an application registers
     * the activity tracking.
     */
    public static void init(Context context) {
        if (context == null || sApp == context.getApplicationContext()) {
            return;
        }
        sApp = (Application) context.getApplicationContext();
        sApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    private static void moveToTop(Activity activity) {
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new IllegalStateException("Init sdk first");
        }
        return sApp;
    }

    /**
     * The label of the host application.
     */
    public static String getAppName() {
        if (sApp == null) {
            return "";
        }
        ApplicationInfo info = sApp.getApplicationInfo();
        CharSequence label = sApp.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    /**
     * The device fingerprint of the risk library; null when it gave none.
     */
    public static String getBlackBox() {
        return ZenbeDexUtil.onEvent(getApp());
    }

    /**
     * Whether the context is an activity that is neither finishing nor destroyed.
     */
    public static boolean isValidActivityContext(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
