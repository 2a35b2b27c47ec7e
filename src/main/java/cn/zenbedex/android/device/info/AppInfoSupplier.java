package cn.zenbedex.android.device.info;

import android.content.Context;


/**
 * Defers app info collection until get(), using the context given at creation.
 */
final class AppInfoSupplier implements Task2 {
    private final Context context;

    static AppInfoSupplier create(Context context) {
        return new AppInfoSupplier(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getAppInfo(context);
    }

    private AppInfoSupplier(Context context) {
        this.context = context;
    }
}
