/*
 * A deferred task that, when executed, returns DeviceUtils.getAndroidId for the Context captured
 * by the static create factory.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class ContextProviderB implements Task2 {
    private Context context;

    public static ContextProviderB create(Context context) {
        return new ContextProviderB(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getAndroidId(context);
    }

    private ContextProviderB(Context context) {
        this.context = context;
    }
}
