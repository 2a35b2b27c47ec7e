/*
 * Binds a Context and a WifiManager at creation, and execute hands both to DeviceUtils.getWifiInfo
 * and returns its result.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.net.wifi.WifiManager;


final class WifiContextTask implements Task2 {

    static WifiContextTask create(Context context, WifiManager manager) {
        return new WifiContextTask(context, manager);
    }

    private final Context context;
    /**
     * Taken from the caller, not looked up here, so execute uses whichever manager create
     * received.
     */
    private final WifiManager wifiManager;

    private WifiContextTask(Context context, WifiManager manager) {
        this.context = context;
        wifiManager = manager;
    }

    @Override
    public Object execute() {
        return DeviceUtils.getWifiInfo(context, wifiManager);
    }

}
