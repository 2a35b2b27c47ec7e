/*
 * Declares a static native decoder that returns a SafeConfigBean, plus a static loaded flag.
 */
package com.evvemex.csg.lv5.sdk.safe;

public abstract class NativeSafeDataUtil {

    public static boolean loaded;

    public native static SafeConfigBean decodeNative(String token, String faceValue, boolean fileFuzzyValue);
}
