package cn.zenbedex.android.packagelists.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether this app may list the installed apps.
 */
public final class AppListPermission {

    private AppListPermission() {
    }

    /**
     * Before Android 11 every app may; from Android 11 on, only with QUERY_ALL_PACKAGES granted.
     */
    public static boolean isAllowed(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        return context.checkSelfPermission("android.permission.QUERY_ALL_PACKAGES")
                == PackageManager.PERMISSION_GRANTED;
    }
}
