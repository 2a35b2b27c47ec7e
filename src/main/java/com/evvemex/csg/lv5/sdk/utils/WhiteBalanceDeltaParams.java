package com.evvemex.csg.lv5.sdk.utils;

/**
 * The session values of the white-balance info.
 */
public class WhiteBalanceDeltaParams {
    public final String token;
    public final String packageName;
    public final int code;
    public final String livenessConfig;
    public final int level;
    public final long seconds;
    public final String version;
    public final int connectionType;
    public final boolean debug;

    public WhiteBalanceDeltaParams(String token, String packageName, int code, String livenessConfig, int level,
                                   long seconds, String version, int connectionType, boolean debug) {
        this.token = token;
        this.packageName = packageName;
        this.code = code;
        this.livenessConfig = livenessConfig;
        this.level = level;
        this.seconds = seconds;
        this.version = version;
        this.connectionType = connectionType;
        this.debug = debug;
    }
}
