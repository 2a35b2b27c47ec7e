package com.obrerel.lib.util;

/**
 * Stand-in for the app's string cipher. Its keys and cipher modes come from the native key manager
 * (BPKeyManger's JNI getters), which is not in the tree, so its real form cannot be known: this class
 * encrypts and decodes nothing. encrypt and encode hand their input back unchanged, so a value
 * "encrypted" on one side (broadcast actions, event data) still matches the same value on the other;
 * decrypt answers null, which its callers take as a message that could not be read and drop.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    /** Returns text unchanged (no cipher). */
    public static String encrypt(String text) {
        return text;
    }

    /** Returns text unchanged (no cipher). */
    public static String encode(String text) {
        return text;
    }

    /** Decodes nothing: null. */
    public static String decrypt(String text) {
        return null;
    }
}
