package com.obrerel.lib.util;

/**
 * Time rules of the chat screen: when a date divider goes between two messages.
 */
public final class BufferedEvlDispatcher {

    /** Messages more than five minutes apart are separated by a time row. */
    private static final long TIME_GAP_MS = 5 * 60 * 1000L;

    private BufferedEvlDispatcher() {
    }

    /** True when the two timestamps (ms, either order) are far enough apart for a time row. */
    public static boolean shouldShowTime(long timestamp, long otherTimestamp) {
        return Math.abs(timestamp - otherTimestamp) > TIME_GAP_MS;
    }
}
