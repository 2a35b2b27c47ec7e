/*
 * Wraps a Context so that each invoke call returns the Boolean from DeviceUtils.queryBoolean for
 * that context; the handler keeps no result of its own, so every call queries again.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.shell.inter.InvokeHandler;

import android.content.Context;

final class ContextBooleanHandler implements InvokeHandler {

    private final Context context;

    static ContextBooleanHandler create(Context context) {
        return new ContextBooleanHandler(context);
    }

    private ContextBooleanHandler(Context context) {
        this.context = context;
    }

    public Boolean queryBoolean() {
        return DeviceUtils.queryBoolean(context);
    }

    @Override
    public Object invoke() throws Throwable {
        return queryBoolean();
    }
}
