/*
 * Task that keeps the Context handed to create and, on each execute call, returns the model value
 * DeviceUtils derives from it.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;


final class ContextProvider implements Task2 {

    private final Context context;

    static ContextProvider create(Context context) {
        return new ContextProvider(context);
    }

    @Override
    public Object execute() {
        return DeviceUtils.getModel(context);
    }

    private ContextProvider(Context context) {
        this.context = context;
    }
}
