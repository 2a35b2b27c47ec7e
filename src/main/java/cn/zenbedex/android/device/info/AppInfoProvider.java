package cn.zenbedex.android.device.info;

import android.content.Context;


/**
 * Returns the DeviceUtils.getAppInfo result for the stored context, recomputed on each execute.
 */
final class AppInfoProvider implements Task2 {

    private final Context context;

    static AppInfoProvider create(Context context) {
        return new AppInfoProvider(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getAppInfo(context);
    }

    private AppInfoProvider(Context context) {
        this.context = context;
    }

}
