package com.obrerel.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;

import java.io.File;
import java.util.Locale;

/**
 * The device, the app's install and the network: versions, channel, language, storage folders,
 * connection type, and the store pages.
 */
public class DeviceUtil {

    /** Language codes in the order of the language list (R.array.language). */
    public static final String[] languageCodes = {"en", "fr", "sw", "pt", "ar", "ha"};

    private static final String PREFS = "app_settings";
    private static final String KEY_LANGUAGE = "language";

    private static volatile String networkType = "";
    /** Known state of the connection; null until first read. refreshNetworkType reads it again. */
    private static volatile Boolean networkAvailable;
    private static volatile int playMode;

    protected DeviceUtil() {
    }

    static Context context() {
        return MusicApplication.getApplication2();
    }

    /** A flag that is off in this build. */
    public static boolean alwaysFalse() {
        return false;
    }

    // ---- install

    private static PackageInfo packageInfo() {
        try {
            Context c = context();
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getFirstInstallTime() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getLastUpdateTime() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.lastUpdateTime;
    }

    /** The installer's package name, "" when unknown. */
    public static String getInstallSource() {
        try {
            Context c = context();
            String installer = c.getPackageManager().getInstallerPackageName(c.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    /** The distribution channel from the manifest's "channel" meta-data, "official" when absent. */
    public static String getChannel() {
        try {
            Context c = context();
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object channel = meta == null ? null : meta.get("channel");
            if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                return channel.toString();
            }
        } catch (Exception ignored) {
            // no meta-data
        }
        return "official";
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSystemVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /** Whether the process was set up (the application object exists). */
    public static boolean isProcessInitialized() {
        return MusicApplication.getInstance() != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    // ---- device

    public static boolean isTabletDevice() {
        return (context().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The lowest performance tier (little memory, few or slow cores). */
    public static boolean isLowEndDevice() {
        return DevicePerformance.getPerformanceTier() <= 1;
    }

    /** Low-end devices get the simple pages (fewer effects). */
    public static boolean isSimpleMode() {
        return isLowEndDevice();
    }

    /** Systems before Android 5 keep the old style. */
    public static boolean isPreStyle() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /** Themes need the translucent system bars of Android 5. */
    public static boolean isThemeSettingHidden() {
        return isPreStyle();
    }

    /** Low-end devices draw a picture behind the page as the window's background, not as a view. */
    public static boolean useWindowBackground() {
        return isLowEndDevice();
    }

    public static boolean useRoomWindowBackground() {
        return isLowEndDevice();
    }

    public static void setPlayMode(int mode) {
        playMode = mode;
    }

    public static int getPlayMode() {
        return playMode;
    }

    // ---- language

    /** The chosen language code; "" when the system language is followed. */
    public static String getCurrentLanguage() {
        return getSavedLanguage(context());
    }

    public static String getSavedLanguage(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "");
    }

    public static void saveLanguage(Context context, String language) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).commit();
    }

    /** The system's language code, e.g. "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The chosen language, else the system's. */
    public static String getLanguageCode() {
        String language = getCurrentLanguage();
        return TextUtils.isEmpty(language) || "auto".equals(language) ? getLanguage() : language;
    }

    /** Applies the saved language to the application's resources. */
    public static void applySystemLanguage() {
        Context c = context();
        String language = getLanguageCode();
        Configuration configuration = c.getResources().getConfiguration();
        configuration.setLocale(new Locale(language));
        c.getResources().updateConfiguration(configuration, c.getResources().getDisplayMetrics());
    }

    // ---- folders

    private static String dir(File base, String name) {
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File external() {
        File ext = context().getExternalFilesDir(null);
        return ext != null ? ext : context().getFilesDir();
    }

    /** The app's cache folder (databases and caches). */
    public static String getCacheDir() {
        return dir(context().getFilesDir(), "cache");
    }

    public static String getImageDir() {
        return dir(external(), "images");
    }

    public static String getStorageDir() {
        return dir(external(), "storage");
    }

    /** Where the update of the given version is downloaded. */
    public static String getApkPath(int versionCode) {
        return dir(external(), "apk") + File.separator + versionCode + ".apk";
    }

    // ---- network

    /** Whether the device was online when the connection was last read (see refreshNetworkType). */
    public static boolean isNetworkAvailable() {
        if (networkAvailable == null) {
            refreshNetworkType();
        }
        return networkAvailable;
    }

    public static void updateNetworkAvailability() {
        refreshNetworkType();
    }

    /** Reads the connection again: online or not, and its type ("WIFI", "2G" to "5G", "Other", "" offline). */
    public static void refreshNetworkType() {
        String type = "";
        boolean online = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                online = true;
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = mobileGeneration(info.getSubtype());
                } else {
                    type = "Other";
                }
            }
        } catch (Exception ignored) {
            // no permission or no service: offline
        }
        networkType = type;
        networkAvailable = online;
    }

    private static String mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "Other";
        }
    }

    public static String getNetworkType2() {
        if (TextUtils.isEmpty(networkType)) {
            refreshNetworkType();
        }
        return networkType;
    }

    public static String getNetworkType() {
        return getNetworkType2();
    }

    public static String refreshAndGetNetworkType() {
        refreshNetworkType();
        return networkType;
    }

    public static boolean isMobileNetwork() {
        String type = getNetworkType2();
        return !TextUtils.isEmpty(type) && !"WIFI".equals(type);
    }

    // ---- store pages

    /** Opens the app's page in the given store app, or in the browser when that fails. */
    public static void openMarket(String packageName, String storePackage) {
        Context c = context();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            if (!TextUtils.isEmpty(storePackage) && isAppInstalled(c, storePackage)) {
                intent.setPackage(storePackage);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openGooglePlayWeb(packageName);
        }
    }

    public static void openAppStore(String packageName, String storePackage) {
        openMarket(packageName, storePackage);
    }

    public static void openAppStore(String packageName) {
        openMarket(packageName, "com.android.vending");
    }

    public static void openAppInMarket(String packageName, String storePackage) {
        openMarket(packageName, storePackage);
    }

    public static void openMarketApp(String packageName, String storePackage) {
        openMarket(packageName, storePackage);
    }

    public static void openMarketLink(String packageName) {
        openMarket(packageName, "com.android.vending");
    }

    public static void openAppPage(String packageName) {
        openMarket(packageName, "com.android.vending");
    }

    public static void launchMarket(Context context, String packageName) {
        openMarket(packageName, "com.android.vending");
    }

    public static void openGooglePlayWeb(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no browser
        }
    }

    /** The system settings page of the app. */
    public static void openAppDetails(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }
}
