/*
 * Task holding a fixed Context whose run returns DeviceUtils.getInfo3 for it, so every run queries
 * the same Context.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.task.Task;

final class ContextTaskB implements Task {
    private final Context context;

    private ContextTaskB(Context context) {
        this.context = context;
    }

    /**
     * The constructor is private, so this package-level factory is the only way to build one.
     */
    static ContextTaskB create(Context context) {
        return new ContextTaskB(context);
    }

    @Override
    public Object run() {
        return DeviceUtils.getInfo3(context);
    }
}
