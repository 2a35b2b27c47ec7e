/*
 * Task that wraps one Context and, each time run is called, returns DeviceUtils.getInfo6 computed
 * from it.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.task.Task;

final class ContextTaskC implements Task {

    private Context context;

    private ContextTaskC(Context context) {
        this.context = context;
    }

    /**
     * The Context is stored as given, without checks, and used only later when run is called.
     */
    public static ContextTaskC create(Context context) {
        return new ContextTaskC(context);
    }

    @Override
    public Object run() {
        return DeviceUtils.getInfo6(context);
    }
}
