/*
 * Stand-in for cn.zenbedex.android.shell.FMAgent, the entry point of the device-fingerprint SDK
 * that the payment SDK starts through com.galviza.gcd.sdk.util.ZenbeDexUtil. The SDK's collector
 * core (ShellCore and its native part) is not in the tree and no registry serves it, so this
 * stand-in does the core's work with what the tree holds: init starts the sensor collector, and
 * onEvent gathers the in-tree collectors' values (DeviceProfile) into the black box, plainly
 * encoded as Base64 of their JSON (no cipher of the vendor's).
 */
package cn.zenbedex.android.shell;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import cn.zenbedex.android.device.info.DeviceProfile;
import cn.zenbedex.android.device.info.SensorCollector;

public final class FMAgent {

    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "product";

    private static final int[] SENSORS = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GRAVITY, Sensor.TYPE_LIGHT};

    private static volatile String productName;
    private static SensorCollector collector;

    private FMAgent() {
    }

    public static synchronized void init(Context context, String appProductName) {
        productName = appProductName;
        if (collector != null) {
            return;
        }
        collector = new SensorCollector();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return;
        }
        for (int type : SENSORS) {
            Sensor sensor = manager.getDefaultSensor(type);
            if (sensor != null) {
                manager.registerListener(collector, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /** The black box: the device profile as Base64 of its JSON. */
    public static String onEvent(Context context) {
        String profile = DeviceProfile.collect(context).toString();
        return Base64.encodeToString(profile.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
