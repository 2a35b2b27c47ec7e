package app.liveness;

import java.util.Arrays;

/**
 * The standard Base64 alphabet (RFC 4648) as a decode table: the 6-bit value of each character,
 * -2 for the padding '=' and -1 for any other byte.
 */
public final class Base64Utils {
    private Base64Utils() {
    }

    public static final class Decoder {
        public static final int[] DECODE = new int[256];

        static {
            Arrays.fill(DECODE, -1);
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
            for (int i = 0; i < alphabet.length(); i++) {
                DECODE[alphabet.charAt(i)] = i;
            }
            DECODE['='] = -2;
        }

        private Decoder() {
        }
    }
}
