/*
 * Static helpers that measure the screen of a given activity. getRealHeight reads the full
 * physical display height. getNavigationBarHeight reports the platform navigation-bar dimension
 * only when the bar both exists and is currently showing, or 0 otherwise. getVisibleHeight
 * subtracts that from the real height.
 */
package app.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public abstract class ScreenUtils2 {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getRealHeight(Activity activity) {
        // A null activity yields 0 instead of failing.
        if(activity == null) { return 0;}
        final WindowManager wm = activity.getWindowManager();
        final Display display = wm.getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, unlike getMetrics, which reports only the area the
        // app may use.
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getVisibleHeight(Activity activity) {
        // For example, a real height of 2400 px with a shown 126 px bar gives 2274 px.
        return getRealHeight(activity) - getNavigationBarHeight(activity);
    }

    private static boolean hasNavigationBar(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Any shortfall of app metrics against real metrics in either dimension is taken as a bar:
        // real 2400 against app 2280 gives 120 > 0, so true.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    private static boolean isNavigationBarShown(Activity activity) {
        boolean shown = false;
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        View decorView = activity.getWindow().getDecorView();
        // In landscape compare the content width, otherwise the visible frame bottom, with the real screen size
        if (2 == activity.getResources().getConfiguration().orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            if (point.x != contentView.getWidth()) shown = true;
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom != point.y) shown = true;
        }
        return shown;
    }

    public static int getNavigationBarHeight(Activity activity) {
        final Resources res = activity.getResources();
        // The landscape dimension name is used whenever the orientation is not portrait; an id of
        // 0 means the platform defines no such dimension.
        final int id = res.getIdentifier(isPortrait(activity) ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
        // The id check runs first, so the window measurements are skipped when the dimension is
        // missing; the height is returned only if a bar exists and is shown.
        return id > 0 && hasNavigationBar(activity) && isNavigationBarShown(activity) ? res.getDimensionPixelSize(id) : 0;
    }
}
