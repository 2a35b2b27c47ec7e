/*
 * Gives the default display's size from the application context, measured once and cached in a
 * static Point. The width and height getters both read through getScreenSize.
 */
package com.obrerel.ui.live.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenSizeUtils {

    private static Point cachedScreenSize = null;

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    public static Point getScreenSize() {
        // The size is measured only on the first call. Later rotation or window changes are not
        // reflected.
        if (cachedScreenSize == null) {
            cachedScreenSize = new Point(0, 0);
            WindowManager wm = (WindowManager) AppContextUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getSize(cachedScreenSize);
        }
        // Returns the cached Point itself, so a caller that changes its fields changes what every
        // later caller sees.
        return cachedScreenSize;
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }
}
