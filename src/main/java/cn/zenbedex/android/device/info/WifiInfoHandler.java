package cn.zenbedex.android.device.info;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Exposes WifiManager.getConnectionInfo through InvokeHandler; the lookup runs each time invoke is
 * called.
 */
class WifiInfoHandler implements InvokeHandler {
    final WifiManager wifiManager;

    WifiInfoHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    @Override
    public Object invoke() {
        return getConnectionInfo();
    }
}
