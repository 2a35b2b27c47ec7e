package cn.zenbedex.android.device.util;

import android.text.TextUtils;

/**
 * Checks of the id arrays that DeviceIdHelper gathers.
 */
public final class ArrayChecker {

    private ArrayChecker() {
    }

    /**
     * True when no entry holds a value (every entry null or empty), so that the caller makes a new
     * id.
     */
    public static boolean isValid(String[] values) {
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
