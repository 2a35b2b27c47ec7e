/*
 * Stand-in for com.evvemex.csg.lv5.lib.jni.FaceDataCache, the native frame cache of the liveness
 * SDK's vendor library, which no registry serves. Without the native library no frame is kept:
 * stores are ignored and reads find nothing.
 */
package com.evvemex.csg.lv5.lib.jni;

public final class FaceDataCache {

    private FaceDataCache() {
    }

    public static void setNV21Data(int source, int index, long timestamp, byte[] nv21) {
    }

    public static int copyActionData() {
        return 0;
    }

    public static void clearNV21CacheSize(int source) {
    }

    public static byte[] getActionStepImageBest(int step, int source) {
        return null;
    }
}
