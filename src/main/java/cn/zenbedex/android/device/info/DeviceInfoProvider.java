package cn.zenbedex.android.device.info;

import android.content.Context;


/**
 * Task2 that fetches device info from DeviceUtils on each execute, using the context given at
 * creation.
 */
final class DeviceInfoProvider implements Task2 {

    private Context context;

    public static DeviceInfoProvider create(Context context) {
        return new DeviceInfoProvider(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getDeviceInfo(context);
    }

    private DeviceInfoProvider(Context context) {
        this.context = context;
    }

}
