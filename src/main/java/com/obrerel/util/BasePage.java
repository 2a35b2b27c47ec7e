package com.obrerel.util;

import android.os.StatFs;

/**
 * Free-space check for a storage root before a download is written there.
 */
public abstract class BasePage {

    /**
     * True when the storage holding path has more free bytes than the given sizes add up to (more
     * than zero when none is given). An unreadable path gives false.
     */
    public static boolean hasEnoughSpace(String path, long... needSpace) {
        long need = 0;
        if (needSpace != null) {
            for (long size : needSpace) {
                need += size;
            }
        }
        try {
            return new StatFs(path).getAvailableBytes() > need;
        } catch (Exception e) {
            return false;
        }
    }
}
