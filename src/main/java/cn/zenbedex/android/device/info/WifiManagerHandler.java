/*
 * Captures a Context and WifiManager so a Task runner can later fetch Wi-Fi details through
 * DeviceUtils.getWifiDetails.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.info.task.Task;

final class WifiManagerHandler implements Task {

    private final WifiManager wifiManager;
    private final Context context;

    public static WifiManagerHandler create(Context context, WifiManager wifiManager) {
        return new WifiManagerHandler(context, wifiManager);
    }

    @Override
    public Object run() {
        // Nothing is cached here. Each run calls getWifiDetails again with the stored references
        // instead of reusing an earlier result.
        return DeviceUtils.getWifiDetails(context, wifiManager);
    }

    private WifiManagerHandler(Context context, WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        this.context = context;
    }
}
