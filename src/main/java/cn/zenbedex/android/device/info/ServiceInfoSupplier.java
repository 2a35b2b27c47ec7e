package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.Task2;

/**
 * Defers service info collection to get(), and keeps the context only for that call.
 */
final class ServiceInfoSupplier implements Task2 {
    private Context context;

    public static ServiceInfoSupplier create(Context context) {
        return new ServiceInfoSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceUtils.getServiceInfo(context);
    }

    private ServiceInfoSupplier(Context context) {
        this.context = context;
    }
}
