/*
 * Stand-in for the part of the device-fingerprint SDK's collector core (ShellCore, not in the tree)
 * that runs this package's collectors and gathers their values into one profile. It runs the in-tree
 * collectors that compile (build, device, runtime, app, network, SIM, battery, sensor samples) and
 * gives their values as a JSON object, with no cipher of the vendor's; FMAgent encodes it.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;

import org.json.JSONObject;

public final class DeviceProfile {

    private DeviceProfile() {
    }

    /** Each collector's value under its name; a collector that fails is left out. */
    public static JSONObject collect(Context context) {
        JSONObject profile = new JSONObject();
        put(profile, "device", CachedDeviceTask.getInstance());
        put(profile, "manufacturer", ConstantProvider.getInstance());
        put(profile, "brand", SingletonProvider.getInstance());
        put(profile, "model", ContextProvider.create(context));
        put(profile, "os", SystemInfoProvider2.getInstance());
        put(profile, "basic", SingletonInfoProvider.getInstance());
        put(profile, "hardware", ExtendedInfoSingleton.getInstance());
        put(profile, "runtime", RuntimeTask.create());
        put(profile, "app", AppInfoProvider.create(context));
        put(profile, "androidId", ContextProviderB.create(context));
        put(profile, "sim", SimInfoProvider.create(context));
        put(profile, "network", NetworkStateProvider2.create(context));
        put(profile, "battery", ContextInfoTask.create(context));
        try {
            profile.put("accel", SensorCollector.getAccelData());
            profile.put("gyro", SensorCollector.getGyroData());
            profile.put("magnetic", SensorCollector.getMagneticData());
            profile.put("gravity", SensorCollector.getGravityData());
            profile.put("light", SensorCollector.getLightData());
        } catch (Exception ignored) {
        }
        return profile;
    }

    private static void put(JSONObject profile, String name, Task2 task) {
        try {
            profile.put(name, task.execute());
        } catch (Throwable ignored) {
        }
    }
}
