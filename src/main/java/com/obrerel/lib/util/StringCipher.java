package com.obrerel.lib.util;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Stand-in for the app's cipher of its own stored and sent strings (chat records, request params,
 * shared files, hidden names). Its keys come from native code that is not in the tree, so its real
 * form cannot be known: it encrypts and decodes nothing. encrypt and resolve hand their input back;
 * encryptParams gives the params as plain JSON; decrypt answers null, which its callers take as
 * "not encrypted" and use the stored text as it is; encryptStream writes nothing and reports failure.
 */
public final class StringCipher {

    private StringCipher() {
    }

    /** Returns text unchanged (no cipher). */
    public static String encrypt(String text) {
        return text;
    }

    /** Decodes nothing: null. */
    public static String decrypt(String text) {
        return null;
    }

    /** Returns the name unchanged (decodes nothing). */
    public static String resolve(String name) {
        return name;
    }

    /** The params as a plain JSON object (no cipher). */
    public static String encryptParams(Map<String, String> params) {
        return params == null ? null : new JSONObject(params).toString();
    }

    /** Encrypts nothing: writes nothing and answers false. */
    public static boolean encryptStream(InputStream in, OutputStream out, String iv, String key) {
        return false;
    }
}
