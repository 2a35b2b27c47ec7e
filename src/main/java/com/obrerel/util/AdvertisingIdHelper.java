/*
 * Looks up the device's Google advertising id through Play services and caches it in AppSettings
 * under FormatUtils.googleAdIdKey. The id is stored only when Play services report SUCCESS,
 * limited ad tracking is off and the id is non-empty. Every failure is swallowed and leaves the
 * stored value as it was. fetchAdvertisingId does nothing once an id is cached, while
 * fetchAdvertisingIdFromApp always asks again and overwrites it.
 */
package com.obrerel.util;

import android.content.Context;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;

import app.prefs.AppSettings;

public abstract class AdvertisingIdHelper {

    public static void fetchAdvertisingId(final Context ctx) {
        if (ctx == null) return;

        String googleAdId = AppSettings.getString(FormatUtils.googleAdIdKey, "");

        if (!TextUtils.isEmpty(googleAdId)) return;

        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx);

        if (availability != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            return;
        }

        try {
            // getAdvertisingIdInfo blocks and refuses to run on the main thread, so these methods
            // must be called from a background thread.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(ctx);

            if (info != null && !info.isLimitAdTrackingEnabled()) {
                String id = info.getId();

                if (!TextUtils.isEmpty(id)) {
                    AppSettings.putString(FormatUtils.googleAdIdKey, id);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void fetchAdvertisingIdFromApp() {
        Context ctx = MusicApplication.getApplication2();
        if (ctx == null) return;

        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx.getApplicationContext());

        if (availability != com.google.android.gms.common.ConnectionResult.SUCCESS) {
            return;
        }

        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(ctx.getApplicationContext());

            if (info != null && !info.isLimitAdTrackingEnabled()) {
                String id = info.getId();

                if (!TextUtils.isEmpty(id)) {
                    AppSettings.putString(FormatUtils.googleAdIdKey, id);
                }
            }
        } catch (Exception e) {
        }
    }

}
