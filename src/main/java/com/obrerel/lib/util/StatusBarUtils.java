package com.obrerel.lib.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public abstract class StatusBarUtils {
    public static void setTranslucentStatus(Activity activity) {
        // The translucent flag is added only below P; on P and later the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
