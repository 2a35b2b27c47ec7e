package com.obrerel.ui.account.view.banner.util;

/**
 * Position arithmetic of the looping banner.
 */
public final class BannerUtils {

    private BannerUtils() {
    }

    /**
     * Maps an adapter position to a data index. A looping banner has one extra page at each end:
     * position 0 shows the last item and position realCount + 1 the first.
     */
    public static int getRealPosition(boolean isLoop, int position, int realCount) {
        if (!isLoop || realCount <= 0) {
            return position;
        }
        if (position == 0) {
            return realCount - 1;
        }
        if (position == realCount + 1) {
            return 0;
        }
        return position - 1;
    }
}
