package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.Tasks.Task2;

/**
 * Has no state; call() keeps the Throwable clause from Task2.
 */
final class RuntimeTask implements Task2 {

    private RuntimeTask() {
    }

    public static RuntimeTask create() {
        return new RuntimeTask();
    }

    @Override
    public Object call() throws Throwable {
        return DeviceUtils.getRuntimeInfo();
    }
}
