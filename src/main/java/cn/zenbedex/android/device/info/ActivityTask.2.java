package cn.zenbedex.android.device.info;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.device.info.Task2;

/**
 * Keeps the context and a caller-supplied ActivityManager. Each execute passes both to
 * DeviceUtils.getActivityInfo, and neither is null-checked here.
 */
final class ActivityTask implements Task2 {

    static ActivityTask create(Context context, ActivityManager manager) {
        return new ActivityTask(context, manager);
    }

    private final Context context;
    private final ActivityManager activityManager;

    private ActivityTask(Context context, ActivityManager manager) {
        this.context = context;
        activityManager = manager;
    }

    @Override
    public Object execute() {
        return DeviceUtils.getActivityInfo(context, activityManager);
    }

}
