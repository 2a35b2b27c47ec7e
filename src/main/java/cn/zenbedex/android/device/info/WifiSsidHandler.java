/*
 * When invoked, returns the SSID reported by the WifiInfo captured at construction, through
 * getSsid.
 */
package cn.zenbedex.android.device.info;

import android.net.wifi.WifiInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

class WifiSsidHandler implements InvokeHandler {

    final WifiInfo wifiInfo;

    WifiSsidHandler(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }


    public String getSsid() {
        return wifiInfo.getSSID();
    }

    @Override
    public Object invoke() {
        return getSsid();
    }
}
