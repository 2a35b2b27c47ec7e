/*
 * Task that keeps the Context given to its factory and, on each run, returns DeviceUtils.getInfo1
 * for that Context.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.task.Task;

final class ContextTaskA implements Task {

    private Context context;

    private ContextTaskA(Context context) {
        this.context = context;
    }

    /**
     * No null check is made here, so a null Context reaches DeviceUtils unchanged.
     */
    public static ContextTaskA create(Context context) {
        return new ContextTaskA(context);
    }

    @Override
    public Object run() {
        return DeviceUtils.getInfo1(context);
    }
}
