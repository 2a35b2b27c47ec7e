/*
 * Converts dp to pixels and reports the physical screen size. The real display metrics are cached
 * on the first size request, so every later call reuses the values read through the first Context.
 */
package com.obrerel.ui.live.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public abstract class DisplayUtils {
    /**
     * dp转像素
     */
    public static int dpToPx(float dpVal) {
        final float scale = AppContextUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 7 dp gives
        // 19.25 + 0.5 = 19.75, which becomes 19.
        return (int) (dpVal * scale + 0.5f);
    }

    /**
     * Set once by getRealDisplayMetrics; after that every width and height call returns these same
     * values.
     */
    static DisplayMetrics displayMetrics;

    private static DisplayMetrics getRealDisplayMetrics(Context context) {
        if (displayMetrics != null) return displayMetrics;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        //使用realMetrics获取真实的屏幕宽高
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenHeight(Context context) {
        return getRealDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getRealDisplayMetrics(context).widthPixels;
    }

    /**
     * True on screens at least 1080 pixels wide, which get the larger cover sizes.
     */
    public static boolean isWideScreen() {
        return getScreenWidth(AppContextUtils.getContext()) >= 1080;
    }
}
