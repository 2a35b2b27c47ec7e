/*
 * Task with no state; each getInstance call builds a new object whose run returns
 * DeviceUtils.getInfo5.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.Task;

final class PlainTask implements Task {

    private PlainTask() {
    }

    static PlainTask getInstance() {
        return new PlainTask();
    }


    @Override
    public Object run() {
        return DeviceUtils.getInfo5();
    }
}
