package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.Task2;

final class ContextProviderA implements Task2 {
    private Context context;

    public static ContextProviderA create(Context context) {
        return new ContextProviderA(context);
    }

    @Override
    public Object get() {
        return DeviceUtils.getDeviceId(context);
    }

    private ContextProviderA(Context context) {
        this.context = context;
    }
}
