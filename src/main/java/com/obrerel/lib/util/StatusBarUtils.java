package com.obrerel.lib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public abstract class StatusBarUtils {
    public static void setTranslucentStatus(Activity activity) {
        // The translucent flag is added only below P; on P and later the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** The status bar's height in pixels from the platform dimen; 0 when the platform has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
