/*
 * Stand-in for com.evvemex.csg.lv5.lib.jni.FaceDelta, the native packer of the liveness SDK's
 * vendor library (it seals the result "delta" and opens the server's parameters), which no registry
 * serves. It packs nothing: the delta methods answer an empty array and the frame checks answer false.
 * decodeParameter opens what is sealed for this project's stand-in alone (never the vendor's own
 * format, which it leaves unopened, answering an empty array): "FDS1" followed by the text XORed with
 * the key's stream, block i of which is SHA-256 of the key's UTF-8 bytes and i as 4 big-endian bytes.
 */
package com.evvemex.csg.lv5.lib.jni;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class FaceDelta {

    private static final byte[] EMPTY = new byte[0];
    private static final byte[] SEALED = "FDS1".getBytes(StandardCharsets.US_ASCII);

    private FaceDelta() {
    }

    public static byte[] getDeltaWithoutVideo(boolean privateEdition, String dataPoints, String deltaInfo,
                                              String extra) {
        return EMPTY;
    }

    public static byte[] encodeDelta(boolean debug, byte[] request) {
        return EMPTY;
    }

    public static byte[] decodeParameter(boolean privateEdition, String key, byte[] encoded) {
        if (encoded == null || encoded.length < SEALED.length
                || !Arrays.equals(SEALED, Arrays.copyOf(encoded, SEALED.length))) {
            return EMPTY;
        }
        byte[] opened = Arrays.copyOfRange(encoded, SEALED.length, encoded.length);
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] block = null;
            for (int i = 0; i < opened.length; i++) {
                if (i % 32 == 0) {
                    sha.update((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
                    block = sha.digest(ByteBuffer.allocate(4).putInt(i / 32).array());
                }
                opened[i] ^= block[i % 32];
            }
        } catch (NoSuchAlgorithmException e) {
            return EMPTY;
        }
        return opened;
    }

    public static boolean checkWhite(byte[] nv21, int width, int height, int checkWidth, int checkHeight) {
        return false;
    }

    public static boolean checkExposure(byte[] nv21, int width, int height, int checkWidth, int checkHeight) {
        return false;
    }
}
