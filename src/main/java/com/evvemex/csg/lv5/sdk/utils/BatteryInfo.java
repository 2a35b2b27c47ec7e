package com.evvemex.csg.lv5.sdk.utils;

/**
 * Battery level, charging state and charger type (-1 where unknown).
 */
public class BatteryInfo {
    public final int level;
    public final int charging;
    public final int chargingType;

    public BatteryInfo(int level, int charging, int chargingType) {
        this.level = level;
        this.charging = charging;
        this.chargingType = chargingType;
    }
}
