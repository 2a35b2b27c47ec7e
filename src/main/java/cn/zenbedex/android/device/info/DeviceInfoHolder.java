/*
 * One shared Task whose run returns DeviceUtils.getDeviceInfo(); it holds no fields, so
 * getInstance hands every caller the same eagerly created instance.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.Task;

final class DeviceInfoHolder implements Task {

    private static DeviceInfoHolder INSTANCE = new DeviceInfoHolder();

    static DeviceInfoHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object run() {
        return DeviceUtils.getDeviceInfo();
    }
}
