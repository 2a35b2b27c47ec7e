// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android), which no registry here serves.
// There is no attribution server: no deferred deep link ever arrives, and a deep link resolves to itself.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Adjust {
    private static AdjustConfig config;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /** Answers the link itself, as Adjust does when it cannot resolve a link. */
    public static void processAndResolveDeeplink(AdjustDeeplink deeplink, Context context,
                                                 final OnDeeplinkResolvedListener callback) {
        if (callback == null) {
            return;
        }
        final String link = deeplink == null || deeplink.url == null ? null : deeplink.url.toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onDeeplinkResolved(link));
    }
}
