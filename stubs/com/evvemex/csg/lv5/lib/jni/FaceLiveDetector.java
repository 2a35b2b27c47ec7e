/*
 * Stand-in for com.evvemex.csg.lv5.lib.jni.FaceLiveDetector, the native face-liveness detector of the
 * liveness SDK's vendor library, which no registry serves. Without the native library nothing is
 * detected: queries answer "no step, no face, no image" and settings are ignored.
 */
package com.evvemex.csg.lv5.lib.jni;

public final class FaceLiveDetector {

    private static final FaceLiveDetector INSTANCE = new FaceLiveDetector();

    private FaceLiveDetector() {
    }

    public static FaceLiveDetector getInstance() {
        return INSTANCE;
    }

    public int getBestImageActionIndex(long handle) {
        return -1;
    }

    public void setBadImageTypeArray(long handle, int stage, int[] badTypes) {
    }

    public int getCurrentStep(long handle) {
        return -1;
    }

    public int[] getFaceRect(long handle) {
        return null;
    }

    public byte[] getActionLookMirrorBest(long handle) {
        return null;
    }

    public void nativeSetEV(long handle, float ev) {
    }

    public void nativeSetActionBlockConfig(long handle, int threshold, boolean block1, boolean block2,
                                           boolean block3, boolean block4, boolean block5, boolean block6,
                                           boolean block7, boolean block8, boolean block9, boolean block10,
                                           boolean block11, boolean block12, boolean block13, boolean block14,
                                           boolean debug, boolean block15) {
    }

    /**
     * Creates a native detector; without the native library there is none and the handle is 0.
     */
    public long nativeCreateHandle(int liveType, int[] actions, byte[] rectModel, byte[] landmarkModel,
                                   byte[] actionModel, String config) {
        return 0L;
    }

    public com.evvemex.csg.lv5.lib.result.LivenessDetectResult nativeDetect(long handle, byte[] nv21, int width,
                                                                           int height, int rotation, float ev,
                                                                           boolean requestAgain) {
        return new com.evvemex.csg.lv5.lib.result.LivenessDetectResult();
    }

    public void nativeSetThresholds(long handle, float[] thresholds, int gravityMode, boolean greySensor,
                                    float motionThreshold, boolean mirrorCheck) {
    }

    public void nativeSetOption(long handle, String name, int value) {
    }

    public void nativeSetActionSequence(long handle, int[] actions) {
    }

    public void nativeSetBestActionImage(long handle, byte[] image, int index, int width, int height, int bestIndex) {
    }

    public byte[] nativeGetBestImage(long handle) {
        return null;
    }

    public byte[] nativeGetFarMirrorImage(long handle) {
        return null;
    }

    public byte[][] nativeGetActionImages(long handle) {
        return new byte[0][];
    }

    public String nativeGetQualityInfo(long handle, int kind) {
        return "";
    }

    public void nativeStop(long handle) {
    }

    public void nativeRelease(long handle) {
    }
}
