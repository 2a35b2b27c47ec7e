package com.obrerel.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Starts the app's pages with their extras; from a non-activity context the page gets a new task.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    private static Intent intent(Context context, Class<?> page, Bundle extras) {
        Intent intent = new Intent(context, page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startActivity(Context context, Class<?> page, Bundle extras) {
        if (context == null || page == null) {
            return;
        }
        context.startActivity(intent(context, page, extras));
    }

    public static void start(Context context, Class<?> page) {
        startActivity(context, page, null);
    }

    public static void start(Context context, Class<?> page, Bundle extras) {
        startActivity(context, page, extras);
    }

    public static void launch(Context context, Class<?> page, Bundle extras) {
        startActivity(context, page, extras);
    }

    public static void startWithExtras(Context context, Class<?> page, Bundle extras) {
        startActivity(context, page, extras);
    }

    public static void startForResult(Activity activity, Class<?> page, Bundle extras, int requestCode) {
        if (activity == null || page == null) {
            return;
        }
        activity.startActivityForResult(intent(activity, page, extras), requestCode);
    }

    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    /** Opens the system page of the app's settings (permissions); the result comes back with requestCode. */
    public static void openAppDetailsSettings(Activity activity, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(appDetails(activity), requestCode);
        }
    }

    public static void openAppDetailsSettingsFromFragment(Fragment fragment, int requestCode) {
        if (fragment != null && fragment.getContext() != null) {
            fragment.startActivityForResult(appDetails(fragment.getContext()), requestCode);
        }
    }
}
