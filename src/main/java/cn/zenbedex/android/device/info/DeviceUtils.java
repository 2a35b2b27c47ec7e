package cn.zenbedex.android.device.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

/**
 * The device queries that the deferred tasks of this package run. Each method reads the value at
 * the time of the call; a query the system refuses (missing permission, absent service) gives null.
 */
final class DeviceUtils {

    private DeviceUtils() {
    }

    static String getDevice() {
        return Build.DEVICE;
    }

    static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    static String getBrand() {
        return Build.BRAND;
    }

    static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * OS release and API level, e.g. "15,35".
     */
    static String collectSystemInfo() {
        return Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
    }

    /**
     * Brand, model and device, the basic identity of the handset.
     */
    static String collectBasicInfo() {
        return Build.BRAND + "," + Build.MODEL + "," + Build.DEVICE;
    }

    /**
     * Hardware, board and build fingerprint.
     */
    static String collectExtendedInfo() {
        return Build.HARDWARE + "," + Build.BOARD + "," + Build.FINGERPRINT;
    }

    /**
     * Processor count and the heap limit of this process in bytes.
     */
    static String getRuntimeInfo() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.availableProcessors() + "," + runtime.maxMemory();
    }

    static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The telephony device id; null where the system withholds it.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    static String getDeviceId(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? null : manager.getDeviceId();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Names of the running app processes, comma separated.
     */
    static String getRunningInfo(Context context, ActivityManager manager) {
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(process.processName);
        }
        return builder.toString();
    }

    /**
     * Package name, version name and version code of this app.
     */
    @SuppressWarnings("deprecation")
    static String getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + "," + info.versionName + "," + info.versionCode;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Battery level in percent, from the sticky battery broadcast.
     */
    static Integer getPowerInfo(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? null : level * 100 / scale;
    }

    /**
     * 1 when the GPS or the network location provider is on, else 0.
     */
    static Integer getLocationInfo(Context context, LocationManager manager) {
        boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return enabled ? 1 : 0;
    }

    /**
     * Type name of the active network, or null when there is none.
     */
    @SuppressWarnings("deprecation")
    static String getConnectivityInfo(Context context, ConnectivityManager manager) {
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    /**
     * Type name of the active network when it is connected, else null.
     */
    @SuppressWarnings("deprecation")
    static String getNetworkState(Context context, ConnectivityManager connectivityManager,
                                  WifiManager wifiManager) {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : null;
    }

    static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : getNetworkState(context, manager, null);
    }

    /**
     * Active network type, Wi-Fi address and mobile operator, comma separated.
     */
    static String getNetworkInfo(Context context, WifiManager wifiManager,
                                 ConnectivityManager connectivityManager,
                                 TelephonyManager telephonyManager) {
        return getConnectivityInfo(context, connectivityManager) + ","
                + getWifiAddress(context, wifiManager) + ","
                + collectTelephonyInfo(context, telephonyManager);
    }

    /**
     * Name of the registered mobile operator.
     */
    static String collectTelephonyInfo(Context context, TelephonyManager manager) {
        return manager.getNetworkOperatorName();
    }

    /**
     * SIM operator and SIM state.
     */
    static String collectSimInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getSimOperator() + "," + manager.getSimState();
    }

    static Boolean isWifiEnabled(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * SSID and BSSID of the current Wi-Fi connection.
     */
    @SuppressWarnings("deprecation")
    static String getWifiInfo(Context context, WifiManager manager) {
        WifiInfo info = manager.getConnectionInfo();
        return info == null ? null : info.getSSID() + "," + info.getBSSID();
    }

    /**
     * DHCP gateway and DNS of the Wi-Fi connection, as dotted addresses.
     */
    @SuppressWarnings("deprecation")
    static String getWifiDetails(Context context, WifiManager manager) {
        DhcpInfo dhcp = manager.getDhcpInfo();
        return dhcp == null ? null : formatIp(dhcp.gateway) + "," + formatIp(dhcp.dns1);
    }

    /**
     * IPv4 address of the Wi-Fi connection, e.g. "192.168.1.5".
     */
    @SuppressWarnings("deprecation")
    static String getWifiAddress(Context context, WifiManager manager) {
        if (manager == null) {
            return null;
        }
        WifiInfo info = manager.getConnectionInfo();
        return info == null ? null : formatIp(info.getIpAddress());
    }

    /**
     * Screen size in pixels and the number of sensors, e.g. "1080x2340,24".
     */
    @SuppressWarnings("deprecation")
    static String getSensorWindow(Context context, SensorManager sensorManager, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        return metrics.widthPixels + "x" + metrics.heightPixels + "," + (sensors == null ? 0 : sensors.size());
    }

    /**
     * The address in the little-endian int form that WifiInfo and DhcpInfo use, as dotted text.
     */
    private static String formatIp(int address) {
        return String.format(Locale.US, "%d.%d.%d.%d", address & 0xff, (address >> 8) & 0xff,
                (address >> 16) & 0xff, (address >> 24) & 0xff);
    }
}
