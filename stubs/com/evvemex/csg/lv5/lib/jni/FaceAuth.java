/*
 * Stand-in for com.evvemex.csg.lv5.lib.jni.FaceAuth, the licence handling of the liveness SDK's
 * vendor library (native, served by no registry). Without the native library no licence can be
 * installed: setting one answers -1 ("algo_error"), the context is empty and nothing expires later
 * than now.
 */
package com.evvemex.csg.lv5.lib.jni;

public final class FaceAuth {

    private FaceAuth() {
    }

    public static String nativeGetContext(String uuid, String version) {
        return "";
    }

    public static void nativeSetLicencePath(String path) {
    }

    public static void nativeSetCloudPubkey(int publicEdition) {
    }

    public static int nativeSetLicence(String licence) {
        return -1;
    }

    public static long nativeGetExpireTime(String version) {
        return 0L;
    }
}
