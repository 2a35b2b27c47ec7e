/*
 * Lets callers fetch Wi-Fi DhcpInfo through the InvokeHandler interface: invoke delegates to
 * getDhcpInfo, which asks the held WifiManager on each call.
 */
package cn.zenbedex.android.device.info;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/** Wifi Dhcp Invoker */
class WifiDhcpInvoker implements InvokeHandler {

    final WifiManager wifiManager;

    WifiDhcpInvoker(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public Object invoke() {
        return getDhcpInfo();
    }

    public DhcpInfo getDhcpInfo() {
        return wifiManager.getDhcpInfo();
    }
}
