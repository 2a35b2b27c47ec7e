package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.Task2;

final class ContextProviderB implements Task2 {
    private Context context;

    public static ContextProviderB create(Context context) {
        return new ContextProviderB(context);
    }

    @Override
    public Object get() {
        return DeviceUtils.getAndroidId(context);
    }

    private ContextProviderB(Context context) {
        this.context = context;
    }
}
