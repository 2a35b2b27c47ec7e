package com.obrerel.lib.util;

import android.util.Base64;

/**
 * Base64 text for bytes sent in requests and links (gzip output, id lists) and back.
 */
public abstract class ByteCodec {

    /** The bytes as one line of Base64. */
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of Base64 text; throws IllegalArgumentException on bad Base64. */
    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.DEFAULT);
    }
}
