/*
 * One shared Task returning DeviceUtils.getProbe(). Unlike the other holders, run declares
 * Throwable, so anything getProbe throws reaches the task's caller.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.Task;

final class ProbeHolder implements Task {

    private static ProbeHolder INSTANCE = new ProbeHolder();

    static ProbeHolder getInstance() {
        return INSTANCE;
    }


    @Override
    public Object run() throws Throwable {
        return DeviceUtils.getProbe();
    }
}
