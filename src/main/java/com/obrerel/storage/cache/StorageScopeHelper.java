/*
 * Decides whether the app keeps files under scoped, app-specific storage or in the older shared
 * external-storage folder. Each decision is cached in a static field and, once true, also in
 * AppSettings, so a true answer persists across launches. shouldUseScopeStorage builds on
 * isScopeStorageEnabled and on whether the old or new download folders exist. On some device
 * makers it also runs a write probe on shared storage. Both answers are computed on the first call
 * and reused for the rest of the process.
 */
package com.obrerel.storage.cache;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.prefs.AppSettings;

public abstract class StorageScopeHelper {

    /**
     * Null until the first isScopeStorageEnabled call computes it; the fields are not
     * synchronized, so concurrent first calls may each compute a value.
     */
    private static Boolean scopeStorageEnabled = null;

    private static Boolean useScopeStorage = null;

    // Tries to create and delete a temporary file in external storage
    private static boolean isExternalStorageWritable() {

        // The probe is named after the current millisecond time so it does not clash with an
        // existing name. It is placed inside the download folder when that folder exists.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + System.currentTimeMillis());
        try {
            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "Boom Player").exists()) {

                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "Boom Player" + File.separator + System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
        try {
            // createNewFile returns false when the file cannot be created, and the finally block
            // attempts the delete in every case.
            return file.createNewFile() && file.exists() && file.canWrite();
        } catch (Exception e) {
            return false;
        } finally {
            try {
                file.delete();
            } catch (Exception e) {
            }
        }
    }

    public static String getStorageRoot() {
        return CacheFileManager.getExternalFilesDirPath();
    }

    private static boolean isScopedStorageVendor() {

        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        String[] vendors = new String[]{
                "XiaomiRedmi",
                "OPPO",
                "OnePlus",
                "vivo"
        };
        for (String vendor : vendors) {
            // Matching is a case-insensitive substring test, so a manufacturer string containing a
            // listed name anywhere counts.
            if (manufacturer.toLowerCase().contains(vendor.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** The app holds "all files" access (Android 11 and later). */
    public static boolean hasFullStorageAccess() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
    }

    public static boolean isScopeStorageEnabled() {//是否打开了 scope storage
        if (scopeStorageEnabled != null) {
            return scopeStorageEnabled;
        }
        // Below API level R the answer is false and is cached without touching AppSettings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            scopeStorageEnabled = false;
            return scopeStorageEnabled;
        }

        if (AppSettings.getBoolean("scope_storage_enabled", false)) {
            scopeStorageEnabled = true;
            return true;
        }

        // isExternalStorageLegacy is true while the app still runs with legacy external storage,
        // so scoped storage counts as enabled only when it is false.
        scopeStorageEnabled = !Environment.isExternalStorageLegacy();
        if (scopeStorageEnabled) {
            AppSettings.putBoolean("scope_storage_enabled", true);
        }
        return scopeStorageEnabled;
    }

    public static boolean shouldUseScopeStorage() {//是否需要使用scop storage

        if (useScopeStorage != null) {
            return useScopeStorage;
        }
        if (AppSettings.getBoolean("use_scope_storage", false)) {
            useScopeStorage = true;
            return useScopeStorage;
        }
        boolean hasOldDownloadFiles = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "Boom Player").exists();
        boolean hasNewDownloadFiles = new File(getStorageRoot() + File.separator + "Boom Player").exists();

        // True if scoped storage is enabled, if the download folder already exists under the
        // app-specific root, or if there is no old shared folder. For example, legacy storage with
        // only the old folder present gives false here.
        useScopeStorage = isScopeStorageEnabled() || hasNewDownloadFiles || !hasOldDownloadFiles;
        // On API R and later, for the listed makers, a false answer becomes true when the write
        // probe into shared storage fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !useScopeStorage && isScopedStorageVendor()) {
            if (!isExternalStorageWritable()) {
                useScopeStorage = true;
            }
        }
        if (useScopeStorage) {
            AppSettings.putBoolean("use_scope_storage", true);
        }
        return useScopeStorage;
    }

}
