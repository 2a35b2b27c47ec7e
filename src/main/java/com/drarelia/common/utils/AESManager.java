/*
 * Holds one shared instance whose native methods return strings from the "drarelia" library, which
 * the static block loads when the class initialises, before any native call can run.
 */
package com.drarelia.common.utils;

import android.content.Context;

public class AESManager {
    static {
        System.loadLibrary("drarelia");
    }

    public static AESManager getInstance() {
        return AESManager.AESManagerHolder.getInstance();
    }

    public native String getCBCKEYFromJNI(Context context);

    public native String getCBCIVFromJNI(Context context);

    public native String getAESSECRETFromJNI();

    public native String getCBCPKCS5PADDINGFromJNI();

    public native String getECBPKCS5PADDINGFromJNI();

    public native String getCheckMd5KeyFromJNI();

    public static class AESManagerHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call.
         */
        public static final AESManager instance = new AESManager();

        public static AESManager getInstance() {
            return AESManager.AESManagerHolder.instance;
        }
    }
}
