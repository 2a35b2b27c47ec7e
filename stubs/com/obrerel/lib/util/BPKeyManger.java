/*
 * Stand-in for the main app's native key manager (com.obrerel.lib.util.BPKeyManger), whose getters
 * answer from a native library that is not in the tree. It holds one key, made for this project: the
 * cipher key of the app's own strings and params (AesUtil reads it from getCBCIVFromJNI, with the
 * mode getECBPKCS5PADDINGFromJNI names), used by the app's StringCipher / EncryptUtil and by the
 * backend stand-in alike; and the cashier app id, made for this project, with which CashierHelper sets
 * up the payment SDK against the gateway stand-in (which ends every payment unpaid).
 */
package com.obrerel.lib.util;

public final class BPKeyManger {

    private static final BPKeyManger INSTANCE = new BPKeyManger();

    private BPKeyManger() {
    }

    public static BPKeyManger getInstance() {
        return INSTANCE;
    }

    /** The cipher key (16 bytes, AES-128), made for this project. */
    public String getCBCIVFromJNI() {
        return "q7Vd2LmX9pR4sTw8";
    }

    /** The cipher mode the getter is named for. */
    public String getECBPKCS5PADDINGFromJNI() {
        return "AES/ECB/PKCS5Padding";
    }

    public String getJalreVoAppID() {
        return "boomplayer-local-cashier";
    }

    public String getJalreVoAppIDTest() {
        return "boomplayer-local-cashier";
    }
}
