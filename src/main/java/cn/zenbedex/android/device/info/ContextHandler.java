/*
 * Wraps a Context in a Task so that whoever runs the task gets DeviceUtils.getContextInfo for that
 * context, computed when run is called rather than at creation.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.device.info.task.Task;

final class ContextHandler implements Task {

    private final Context context;

    static ContextHandler create(Context context) {
        return new ContextHandler(context);
    }

    @Override
    public Object run() {
        return DeviceUtils.getContextInfo(context);
    }

    private ContextHandler(Context context) {
        this.context = context;
    }

}
