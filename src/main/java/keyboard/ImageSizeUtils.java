package keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes for the picture pages: grid cells, the system navigation bar and the soft keyboard.
 */
public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The side of one square cell of a grid of spanCount columns with spacingDp between them. */
    public static int getItemSize(Context context, int spanCount, float spacingDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int spacing = dpToPx(context, spacingDp);
        return (dm.widthPixels - (spanCount - 1) * spacing) / spanCount;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The height the soft keyboard covers at the bottom of the activity's window. */
    public static int getHeight(Activity activity) {
        Rect visible = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        return Math.max(0, screenHeight - visible.bottom);
    }
}
