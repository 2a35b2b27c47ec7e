package cn.zenbedex.android.shell.common;

import android.util.Log;

/**
 * Log of the device-info shell, written to logcat under one tag.
 */
public final class ShellLog {

    private static final String TAG = "ZenbeDex";

    public enum Level {
        INFO, ERROR
    }

    private ShellLog() {
    }

    public static void log(Level level, String message) {
        if (level == Level.ERROR) {
            Log.e(TAG, String.valueOf(message));
        } else {
            Log.i(TAG, String.valueOf(message));
        }
    }
}
