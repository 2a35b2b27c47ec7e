/*
 * Stand-in for com.evvemex.csg.lv5.sdk.utils.NDKUtils, the liveness SDK's native assembler of the
 * request data and result infos (vendor library, served by no registry). Without the native
 * library nothing is assembled: every call answers an empty string.
 */
package com.evvemex.csg.lv5.sdk.utils;

public final class NDKUtils {

    private NDKUtils() {
    }

    public static String generateRequestDataNative(Object... fields) {
        return "";
    }

    public static String nativeAssembleDeltaInfo(Object... fields) {
        return "";
    }

    public static String nativeAssembleDeltaInfoForUploadLog(Object... fields) {
        return "";
    }

    public static String nativeAssembleWhiteBalanceDeltaInfo(Object... fields) {
        return "";
    }
}
