/*
 * InvokeHandler that reports whether Wi-Fi is enabled by asking the WifiManager passed to its
 * constructor on every invoke call, so it never caches a result.
 */
package cn.zenbedex.android.device.info;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * wifi状态handler
 */
class WifiStateHandler implements InvokeHandler {

    final WifiManager wifiManager;

    WifiStateHandler(WifiManager manager) {
        wifiManager = manager;
    }

    public Boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public Object invoke() {
        return isWifiEnabled();
    }

}
