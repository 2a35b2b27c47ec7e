/*
 * Stand-in for loading the liveness SDK's vendor libraries (libcsgfaceEx, libfinauthlivenessv5Ex),
 * which are native and served by no registry. Their Java faces in this package (FaceAuth,
 * FaceLiveDetector, FaceDelta, FaceDataCache) stand in for them, so there is nothing to load for
 * those two; any other name is loaded by the system as before.
 */
package com.evvemex.csg.lv5.lib.jni;

public final class NativeLibraries {

    private NativeLibraries() {
    }

    public static void loadLibrary(String name) {
        if (!"csgfaceEx".equals(name) && !"finauthlivenessv5Ex".equals(name)) {
            System.loadLibrary(name);
        }
    }
}
