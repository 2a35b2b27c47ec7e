/*
 * Task holding a Context whose run returns DeviceUtils.getInfo4WithContext for it.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.task.Task;

final class ContextTaskD implements Task {

    private Context context;

    private ContextTaskD(Context context) {
        this.context = context;
    }

    public static ContextTaskD create(Context context) {
        return new ContextTaskD(context);
    }

    /**
     * run declares Throwable, so code calling it through this type must catch or rethrow whatever
     * escapes the lookup.
     */
    @Override
    public Object run() throws Throwable {
        return DeviceUtils.getInfo4WithContext(context);
    }
}
