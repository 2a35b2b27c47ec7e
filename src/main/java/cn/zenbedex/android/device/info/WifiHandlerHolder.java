package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.InfoTask;

/**
 * Wi-Fi处理者持有者
 */
final class WifiHandlerHolder implements InfoTask {

    /**
     * One eagerly created instance is shared; it holds no state, so sharing it across callers is
     * harmless.
     */
    private static WifiHandlerHolder INSTANCE = new WifiHandlerHolder();

    static WifiHandlerHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 获取Wi-Fi处理者
     */
    @Override
    public Object get() {
        return DeviceUtils.getWifiHandler();
    }
}
