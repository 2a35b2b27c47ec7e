/*
 * Stateless task exposed as one shared instance built at class load, whose run returns
 * DeviceUtils.getInfo4.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.Task;

final class StaticTaskB implements Task {
    private static StaticTaskB INSTANCE = new StaticTaskB();

    static StaticTaskB getInstance() {
        return INSTANCE;
    }

    @Override
    public Object run() {
        return DeviceUtils.getInfo4();
    }
}
