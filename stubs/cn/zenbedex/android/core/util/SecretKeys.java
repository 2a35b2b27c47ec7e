/*
 * Stand-in for cn.zenbedex.android.core.util.SecretKeys, the device-info library's codec for the
 * strings it hides, which is not in the tree. The house rules forbid decoding those strings or
 * writing a decoder for them, so this stand-in decodes nothing: decodeString answers null, as when
 * the library's codec is unavailable, and the callers then report no value.
 */
package cn.zenbedex.android.core.util;

public final class SecretKeys {

    private SecretKeys() {
    }

    public static String decodeString(String encoded) {
        return null;
    }
}
