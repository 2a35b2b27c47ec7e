/*
 * Adapts a Context to InvokeHandler: invoke returns whatever DeviceUtils.queryValue yields for it,
 * with no typed accessor alongside, unlike the Boolean and Long handlers.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.shell.inter.InvokeHandler;

import android.content.Context;

 final class ContextStringHandler implements InvokeHandler {

    private final Context context;

    static ContextStringHandler create(Context context) {
        return new ContextStringHandler(context);
    }

    private ContextStringHandler(Context context) {
        this.context = context;
    }

    @Override
    public Object invoke() {
        return DeviceUtils.queryValue(context);
    }
}
