package com.galviza.gcd.sdk.net;

import android.util.Log;

/**
 * Log output of the SDK's network layer; quiet unless debug is on.
 */
public final class Logger {
    private static final String TAG = "GCD-Net";
    private static boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void i(Object msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(Object msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (debug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (debug) {
            Log.e(TAG, e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
    }
}
