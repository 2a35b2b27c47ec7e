/*
 * Exposes WifiManager.isWifiEnabled through InvokeHandler; invoke returns the autoboxed Boolean
 * from isEnabled, read from the manager anew on every call.
 */
package cn.zenbedex.android.device.info;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/** Wifi Enabled */
 class WifiEnabledHandler implements InvokeHandler {

    final WifiManager wifiManager;

    WifiEnabledHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public Object invoke() {
        return isEnabled();
    }

    public Boolean isEnabled() {
        return wifiManager.isWifiEnabled();
    }
}
