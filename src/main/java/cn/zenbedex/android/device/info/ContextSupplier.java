package cn.zenbedex.android.device.info;

import android.content.Context;


/**
 * Defers device info collection until get() is called, using the context given at creation.
 */
final class ContextSupplier implements Task2 {
    private final Context context;

    static ContextSupplier create(Context context) {
        return new ContextSupplier(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getDeviceInfo(context);
    }

    private ContextSupplier(Context context) {
        this.context = context;
    }
}
