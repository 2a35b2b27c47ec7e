package com.obrerel.lib.util;

import android.util.Log;

/**
 * Log output with a default tag; a null message is logged as "null".
 */
public final class LogUtil {

    private static final String TAG = "obrerel";

    private LogUtil() {
    }

    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void log(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void logWithTag(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void logMessage(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void print(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void show(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, text(msg));
    }

    /** Timing lines. */
    public static void f(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void info(Object msg) {
        Log.i(TAG, text(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void warn(Object msg) {
        Log.w(TAG, text(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, text(msg));
    }

    public static void logError(Object msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, text(msg));
    }
}
