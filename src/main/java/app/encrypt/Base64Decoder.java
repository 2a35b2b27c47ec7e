/*
 * Decodes Base64 text in two passes over the characters. The first pass counts the characters the
 * table accepts, to size the output; the second packs their 6-bit values into bytes. Characters
 * above 255 are rejected before the table is indexed, so it is never read out of range.
 */
package app.encrypt;

/**
 * Base64 decoder backed by a 256-entry lookup table.
 * Characters outside the Base64 alphabet (including padding) are skipped.
 */
public abstract class Base64Decoder {

    /**
     * Maps each char code from 0 to 255 to its 6-bit value, or to -1 for characters outside the
     * alphabet.
     */
    private static final byte[] decodeTable = new byte[256];

    static {
        for (int index = 0; index < decodeTable.length; index++) {
            decodeTable[index] = -1;
        }
        for (int character = 'A'; character <= 'Z'; character++) {
            decodeTable[character] = (byte)(character - 'A');      // 0-25
        }
        for (int character = 'a'; character <= 'z'; character++) {
            decodeTable[character] = (byte)(character - 'a' + 26); // 26-51
        }
        for (int character = '0'; character <= '9'; character++) {
            decodeTable[character] = (byte)(character - '0' + 52); // 52-61
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    public static byte[] decode(String data) {
        return decodeChars(data.toCharArray());
    }

    public static byte[] decodeChars(char[] data) {
        int dataLength = data.length;
        for (char character : data) {
            if (character > 255 || decodeTable[character] < 0) {
                --dataLength;
            }
        }

        // Every 4 valid characters give 3 bytes, a leftover 3 give 2 and a leftover 2 give 1. A
        // leftover 1 carries only 6 bits and gives none, so 7 valid characters give 3 + 2 = 5
        // bytes.
        final int outputLength = ((dataLength / 4) * 3)
                                 + (dataLength % 4 == 3 ? 2 : 0)
                                 + (dataLength % 4 == 2 ? 1 : 0);

        byte[] output = new byte[outputLength];

        int outputIndex = 0;
        int accumulator = 0;
        int shiftCount = 0;
        for (char character : data) {
            final int value = character > 255 ? -1 : decodeTable[character];
            if (value >= 0) {
                // Each character appends 6 bits. Once 8 or more are pending, the top 8 are
                // emitted, which leaves at most 6 pending, so only the low 20 bits of the
                // accumulator ever matter.
                accumulator <<= 6;
                shiftCount += 6;
                accumulator |= value;
                if (shiftCount >= 8) {
                    shiftCount -= 8;
                    output[outputIndex++] = (byte)((accumulator >> shiftCount) & 0xFF);
                }
            }
        }
        // A mismatch between the first pass's count and the bytes written throws an Error instead
        // of returning a short array.
        if (outputIndex != output.length){
            throw new Error("Miscalculated data length (wrote " + outputIndex
                            + " instead of " + output.length + ")");
        }
        return output;
    }
}
