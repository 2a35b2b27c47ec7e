package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.task.InfoTask;

/**
 * shell信息工厂
 */
final class ShellInfoFactory implements InfoTask {

    private ShellInfoFactory() {
    }

    /**
     * 获取shell信息工厂
     */
    static ShellInfoFactory create() {
        return new ShellInfoFactory();
    }

    /**
     * 获取操作
     */
    @Override
    public Object get() {
        return DeviceUtils.getShellInfo();
    }
}
