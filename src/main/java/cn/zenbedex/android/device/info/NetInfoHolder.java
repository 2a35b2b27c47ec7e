package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.InfoTask;

/**
 * 网络信息持有者
 */
final class NetInfoHolder implements InfoTask {

    /**
     * Shared eager singleton; get() delegates each time and caches nothing.
     */
    private static NetInfoHolder INSTANCE = new NetInfoHolder();

    static NetInfoHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 获取网络信息
     */
    @Override
    public Object get() {
        return DeviceUtils.getNetInfo();
    }
}
