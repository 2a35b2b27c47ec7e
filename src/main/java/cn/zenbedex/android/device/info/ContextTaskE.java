/*
 * Task with a final Context, set once by the factory, whose run returns DeviceUtils.getInfo7 for
 * that Context.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.task.Task;

final class ContextTaskE implements Task {

    private final Context context;

    private ContextTaskE(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new task, so two tasks may wrap different Contexts.
     */
    static ContextTaskE create(Context context) {
        return new ContextTaskE(context);
    }

    @Override
    public Object run() {
        return DeviceUtils.getInfo7(context);
    }
}
