package cn.zenbedex.android.device.info;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Captures both references once; each execute() repeats the running-info query with them.
 * Neither is null-checked here.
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
     * Drops the Throwable clause that Task2.execute() allows, so direct callers need no try/catch.
     */
    @Override
    public Object execute() {
        return DeviceUtils.getRunningInfo(this.context, this.manager);
    }
}
