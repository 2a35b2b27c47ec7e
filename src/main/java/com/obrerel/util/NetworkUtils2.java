package com.obrerel.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obrerel.common.base.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * {@link DeviceUtil} with the language, storage and network helpers that the pages call through
 * this name.
 */
public final class NetworkUtils2 extends DeviceUtil {

    /** Language codes in the order of the language list (R.array.language). */
    public static final String[] languages = languageCodes;

    private NetworkUtils2() {
    }

    /** The language used when none was chosen: the system's. */
    public static String getLanguage2() {
        return getLanguage();
    }

    /** The language the app shows, as a code of {@link #languages}. */
    public static String getLanguageType() {
        return getLanguageCode();
    }

    /** Saves the language and applies it to the activity's resources. */
    public static void applyLanguage(Activity activity, Configuration configuration, String language) {
        saveLanguage(activity, language);
        configuration.setLocale(new Locale(language));
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }

    public static boolean isWifi() {
        return "WIFI".equals(getNetworkType2());
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    /** The connection came back: its type is read again. */
    public static void onNetworkAvailable() {
        updateNetworkAvailability();
    }

    /** Installed from Huawei's store. */
    public static boolean isHuaweiStore() {
        return "com.huawei.appmarket".equals(getInstallSource());
    }

    /** The server put the app in restricted mode. */
    public static boolean isRestricted() {
        return AppConfig.restrictedMode > 0;
    }

    /** Low-end devices skip the themed (picture) backgrounds. */
    public static boolean skipThemedBackground() {
        return isLowEndDevice();
    }

    public static void openMarketInBrowser(String packageName) {
        openGooglePlayWeb(packageName);
    }

    /** Reads the stream to its end as UTF-8 text and closes it; "" when it cannot be read. */
    public static String readStream(InputStream in) {
        if (in == null) {
            return "";
        }
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** Makes the audio file the phone's ringtone, off the main thread. */
    public static void setAsRingtoneAsync(String path, Activity activity) {
        if (TextUtils.isEmpty(path) || activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        new Thread(() -> {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, file.getName());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            try {
                Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
                if (uri != null) {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                }
            } catch (RuntimeException ignored) {
                // no permission to write the settings
            }
        }, "set-ringtone").start();
    }
}
