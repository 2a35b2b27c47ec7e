package cn.zenbedex.android.device.info;

import android.content.Context;


/**
 * Defers service info collection to get(), and keeps the context only for that call.
 */
final class ServiceInfoSupplier implements Task2 {
    private Context context;

    public static ServiceInfoSupplier create(Context context) {
        return new ServiceInfoSupplier(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getServiceInfo(context);
    }

    private ServiceInfoSupplier(Context context) {
        this.context = context;
    }
}
