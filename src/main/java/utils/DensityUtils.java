package utils;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen density conversions and the small screen/device checks that the views and web pages use.
 */
public final class DensityUtils {

    private static final long FAST_CLICK_GAP_MS = 500L;
    private static long lastClickTime;

    private DensityUtils() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** dp in pixels, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    /** dp in pixels, rounded. */
    public static int toPx(int dp) {
        return dp2px(dp);
    }

    /** dp in pixels with the context's own density, rounded. */
    public static int dpToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5d);
    }

    /** True for a screen of xxhdpi or denser. */
    public static boolean isHighDensity() {
        return metrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
    }

    /** True for a screen whose shorter side is 600dp or more. */
    public static boolean isTablet() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density >= 600f;
    }

    /** False when the system animator scale is off. */
    public static boolean isAnimationEnabled() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    /** True when the system animator scale runs animations faster than normal. */
    public static boolean isShortInterval() {
        return ValueAnimator.getDurationScale() < 1f;
    }

    /** True when the context lays out right to left. */
    public static boolean m(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** A colour string such as "#RRGGBB", with or without '#'. */
    public static int parseColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    /** True when called again within 500 ms of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_GAP_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Hands a URL that the web view does not load (a scheme other than http/https) to the system. */
    public static boolean openUrl(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the URL in the app that handles it. */
    public static boolean openExternalUrl(Context context, String url) {
        return openUrl(context, url);
    }

    /** The app's name and version, appended to the web view's user agent. */
    public static String getUserAgentExtra(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return " Drarelia/" + version;
    }
}
