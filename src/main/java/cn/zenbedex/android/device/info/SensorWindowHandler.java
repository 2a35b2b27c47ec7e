/*
 * Bundles a Context with SensorManager and WindowManager references so DeviceUtils.getSensorWindow
 * can be run later as a Task. The private constructor leaves the static create factory as the only
 * way to build one.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

import cn.zenbedex.android.device.info.task.Task;

final class SensorWindowHandler implements Task {
    private final SensorManager sensorManager;
    private final WindowManager windowManager;
    private final Context context;

    static SensorWindowHandler create(Context context, SensorManager sensorManager, WindowManager windowManager) {
        return new SensorWindowHandler(context, sensorManager, windowManager);
    }

    @Override
    public Object run() {
        // The three captured references are passed through unchanged on each run, so the result
        // reflects sensor and window state when run is called, not when the handler was created.
        return DeviceUtils.getSensorWindow(context, sensorManager, windowManager);
    }

    private SensorWindowHandler(Context context, SensorManager sensorManager, WindowManager windowManager) {
        this.context = context;
        this.sensorManager = sensorManager;
        this.windowManager = windowManager;
    }

}
