package cn.zenbedex.android.device.info;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Dhcp处理者
 */
class DhcpInfoHandler implements InvokeHandler {

    final WifiManager wifiManager;

    /**
     * wifiManager must be non-null, or every later getDhcpInfo() throws NullPointerException.
     */
    DhcpInfoHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * 获取Dhcp信息
     */
    public DhcpInfo getDhcpInfo() {
        return wifiManager.getDhcpInfo();
    }

    /**
     * 调用处理
     */
    @Override
    public Object invoke() {
        return getDhcpInfo();
    }
}
