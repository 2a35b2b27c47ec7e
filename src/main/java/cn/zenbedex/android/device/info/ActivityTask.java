package cn.zenbedex.android.device.info;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.device.info.Tasks.Task2;

/**
 * Captures both references once; each call() repeats the running-info query with them.
 */
final class ActivityTask implements Task2 {

    private final Context context;
    private final ActivityManager manager;

    private ActivityTask(Context context, ActivityManager manager) {
        this.context = context;
        this.manager = manager;
    }

    static ActivityTask create(Context context, ActivityManager manager) {
        return new ActivityTask(context, manager);
    }

    /**
     * Drops the Throwable clause that Task2.call() allows, so direct callers need no try/catch.
     */
    @Override
    public Object call() {
        return DeviceUtils.getRunningInfo(this.context, this.manager);
    }
}
