/*
 * Stand-in for com.evvemex.csg.lv5.lib.jni.FaceDelta, the native packer of the liveness SDK's
 * vendor library (it seals the result "delta" and opens the server's parameters), which no registry
 * serves. Without the native library nothing is packed or opened: the byte methods answer an empty
 * array and the frame checks answer false.
 */
package com.evvemex.csg.lv5.lib.jni;

public final class FaceDelta {

    private static final byte[] EMPTY = new byte[0];

    private FaceDelta() {
    }

    public static byte[] getDeltaWithoutVideo(boolean privateEdition, String dataPoints, String deltaInfo,
                                              String extra) {
        return EMPTY;
    }

    public static byte[] encodeDelta(boolean debug, byte[] request) {
        return EMPTY;
    }

    public static byte[] decodeParameter(boolean privateEdition, String key, byte[] encoded) {
        return EMPTY;
    }

    public static boolean checkWhite(byte[] nv21, int width, int height, int checkWidth, int checkHeight) {
        return false;
    }

    public static boolean checkExposure(byte[] nv21, int width, int height, int checkWidth, int checkHeight) {
        return false;
    }
}
