/*
 * Wraps a Context so that invoke returns DeviceUtils.queryLong for it as a boxed Long; nothing is
 * stored besides the context, so every invoke repeats the query.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.shell.inter.InvokeHandler;

import android.content.Context;

 final class ContextLongHandler implements InvokeHandler {

    private final Context context;

    static ContextLongHandler create(Context context) {
        return new ContextLongHandler(context);
    }

    private ContextLongHandler(Context context) {
        this.context = context;
    }

    public Long queryLong() {
        return DeviceUtils.queryLong(context);
    }

    @Override
    public Object invoke() throws Throwable {
        return queryLong();
    }
}
