/*
 * Stateless shared Task whose run returns DeviceUtils.getReceivers(); getInstance always returns
 * the same eagerly created instance.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.Task;

final class ReceiverHolder implements Task {

    private static ReceiverHolder INSTANCE = new ReceiverHolder();

    static ReceiverHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object run() {
        return DeviceUtils.getReceivers();
    }
}
