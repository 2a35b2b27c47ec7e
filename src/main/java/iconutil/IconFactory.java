package iconutil;

import android.content.Context;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * Builds font-icon drawables (Iconics) of a colour and a size in dp.
 */
public final class IconFactory {

    private IconFactory() {
    }

    public static IconicsDrawable createIcon(Context context, IIcon icon, int color, int sizeDp, int paddingDp) {
        IconicsDrawable drawable = new IconicsDrawable(context, icon);
        drawable.color(IconicsColor.Companion.colorInt(color));
        drawable.size(IconicsSize.Companion.dp(sizeDp));
        drawable.padding(IconicsSize.Companion.dp(paddingDp));
        return drawable;
    }

    public static IconicsDrawable createIconDrawable(Context context, IIcon icon, int color, int sizeDp) {
        return createIcon(context, icon, color, sizeDp, 0);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
