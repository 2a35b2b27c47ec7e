package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.Task2;

/**
 * Defers app info collection until get(), using the context given at creation.
 */
final class AppInfoSupplier implements Task2 {
    private final Context context;

    static AppInfoSupplier create(Context context) {
        return new AppInfoSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceUtils.getAppInfo(context);
    }

    private AppInfoSupplier(Context context) {
        this.context = context;
    }
}
