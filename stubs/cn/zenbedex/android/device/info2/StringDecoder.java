/*
 * Stand-in for cn.zenbedex.android.device.info2.StringDecoder, the device-info library's codec for
 * the strings it hides, which is not in the tree. The house rules forbid decoding those strings or
 * writing a decoder for them, so this stand-in decodes nothing: decode answers null, as when the
 * library's codec is unavailable, and the callers then report no value.
 */
package cn.zenbedex.android.device.info2;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return null;
    }
}
