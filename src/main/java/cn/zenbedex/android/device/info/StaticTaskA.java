/*
 * Stateless task shared through one instance created when the class loads; run returns
 * DeviceUtils.getInfo2.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.Task;

final class StaticTaskA implements Task {
    private static StaticTaskA INSTANCE = new StaticTaskA();

    static StaticTaskA getInstance() {
        return INSTANCE;
    }

    @Override
    public Object run() {
        return DeviceUtils.getInfo2();
    }
}
