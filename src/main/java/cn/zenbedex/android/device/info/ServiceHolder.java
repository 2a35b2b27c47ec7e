/*
 * Stateless shared Task whose run returns DeviceUtils.getServices(); getInstance always returns
 * the same eagerly created instance.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.Task;

final class ServiceHolder implements Task {

    private static ServiceHolder INSTANCE = new ServiceHolder();

    static ServiceHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object run() {
        return DeviceUtils.getServices();
    }
}
