package com.obrerel.lib.util;

/**
 * The app's string cipher (passwords, track points, event data, broadcast actions, source ids): the
 * scheme of StringCipher, so the same text always gives the same cipher text and decrypt inverts
 * encrypt and encode.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String encrypt(String text) {
        return StringCipher.encrypt(text);
    }

    public static String encode(String text) {
        return StringCipher.encrypt(text);
    }

    /** The plain text, or null when the text is not one that encrypt gave. */
    public static String decrypt(String text) {
        return StringCipher.decrypt(text);
    }
}
