/*
 * Holds a Context fixed at creation through the package-private factory, and on execute returns
 * DeviceUtils.getDeviceInfo for that Context.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class DeviceInfoTask implements Task2 {

    static DeviceInfoTask create(Context context) {
        return new DeviceInfoTask(context);
    }

    private final Context context;

    private DeviceInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public Object execute() {
        return DeviceUtils.getDeviceInfo(context);
    }

}
