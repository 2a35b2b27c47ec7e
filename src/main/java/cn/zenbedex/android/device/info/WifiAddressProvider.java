package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.device.info.task.InfoTask;

/**
 * Wi-Fi地址提供者
 */
final class WifiAddressProvider implements InfoTask {

    private final Context context;
    private final WifiManager wifiManager;

    private WifiAddressProvider(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    /**
     * 创建
     */
    static WifiAddressProvider create(Context context, WifiManager wifiManager) {
        return new WifiAddressProvider(context, wifiManager);
    }

    /**
     * 获取地址
     */
    @Override
    public Object get() throws Throwable {
        return getWifiAddress();
    }

    /**
     * 获取Wi-Fi地址
     */
    public String getWifiAddress() {
        return DeviceUtils.getWifiAddress(context, wifiManager);
    }
}
