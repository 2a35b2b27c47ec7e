package com.galviza.gcd.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from any thread; empty text shows nothing.
 */
public final class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        HANDLER.post(() -> Toast.makeText(SdkUtils.getApp(), text, duration).show());
    }
}
