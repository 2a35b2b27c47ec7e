/*
 * Shared, stateless task instance created when the class loads; each run returns
 * DeviceUtils.getInfo3WithoutContext, needing no Context.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.Task;

final class StaticTaskC implements Task {
    private static StaticTaskC INSTANCE = new StaticTaskC();

    static StaticTaskC getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object run() {
        return DeviceUtils.getInfo3WithoutContext();
    }
}
