/*
 * Stand-in for the main app's native key manager (com.obrerel.lib.util.BPKeyManger), whose getters
 * answer from a native library that is not in the tree. Without it no key is known: every getter
 * answers null, which its callers take as a value that cannot be read (AesUtil decodes nothing,
 * CashierHelper sets up the cashier without an app id).
 */
package com.obrerel.lib.util;

public final class BPKeyManger {

    private static final BPKeyManger INSTANCE = new BPKeyManger();

    private BPKeyManger() {
    }

    public static BPKeyManger getInstance() {
        return INSTANCE;
    }

    public String getCBCIVFromJNI() {
        return null;
    }

    public String getECBPKCS5PADDINGFromJNI() {
        return null;
    }

    public String getJalreVoAppID() {
        return "boomplayer-local-cashier";
    }

    public String getJalreVoAppIDTest() {
        return "boomplayer-local-cashier";
    }
}
