package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;


/**
 * Keeps the system services given at creation so that a later get() reads network state through
 * those same managers. Nothing here checks them for null. Each reference goes to
 * DeviceUtils.getNetworkInfo as given.
 */
final class NetworkInfoSupplier implements Task2 {
    private final Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private final TelephonyManager telephonyManager;

    static NetworkInfoSupplier create(Context context,
                                      WifiManager wifiManager,
                                      ConnectivityManager connectivityManager,
                                      TelephonyManager telephonyManager) {
        return new NetworkInfoSupplier(context, wifiManager, connectivityManager, telephonyManager);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getNetworkInfo(context, wifiManager, connectivityManager, telephonyManager);
    }

    private NetworkInfoSupplier(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }
}
