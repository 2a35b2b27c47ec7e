package com.evvemex.csg.lv5.sdk.utils;

/**
 * The phone as the request data describes it.
 */
public class PhoneInfo {
    public final String platform;
    public final String version;
    public final String model;
    public final String brand;
    public final String sdkVersion;
    public final String cpuType;
    public final String exposureHigh;
    public final String exposureLow;
    public final String deviceDescriptor;
    public final int chargingType;
    public final String deviceUuid;

    public PhoneInfo(String platform, String version, String model, String brand, String sdkVersion, String cpuType,
                     String exposureHigh, String exposureLow, String deviceDescriptor, int chargingType,
                     String deviceUuid) {
        this.platform = platform;
        this.version = version;
        this.model = model;
        this.brand = brand;
        this.sdkVersion = sdkVersion;
        this.cpuType = cpuType;
        this.exposureHigh = exposureHigh;
        this.exposureLow = exposureLow;
        this.deviceDescriptor = deviceDescriptor;
        this.chargingType = chargingType;
        this.deviceUuid = deviceUuid;
    }
}
