/*
 * A deferred task that, when executed, returns DeviceUtils.getDeviceId for the Context captured by
 * the static create factory.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class ContextProviderA implements Task2 {
    private Context context;

    public static ContextProviderA create(Context context) {
        return new ContextProviderA(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getDeviceId(context);
    }

    private ContextProviderA(Context context) {
        this.context = context;
    }
}
