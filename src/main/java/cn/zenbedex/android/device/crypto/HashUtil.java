/*
 * Digest and hex helpers. hashString and hashBytes run a MessageDigest whose algorithm name is
 * decoded from a stored hex string, then render the digest with bytesToHex. hexToBytes is the
 * inverse of bytesToHex and is the form AesCipher uses for ciphertext. Both hash methods return an
 * empty string on any failure instead of throwing.
 */
package cn.zenbedex.android.device.crypto;

import java.security.MessageDigest;

public class HashUtil {

    public static String hashString(String value) {
        String hash = "";
        try {
            MessageDigest md;
            md = MessageDigest.getInstance(decodeText("1f5f4d285b4347",71));
            // A null value throws inside the try, so it also gives an empty string.
            md.update(value.getBytes(decodeText("196a79007e",104)));
            byte[] bytes = md.digest();
            hash = bytesToHex(bytes);
        } catch (Exception e) {
        }
        return hash;
    }

    public static String bytesToHex(byte[] data) {
        if (data != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString
                // gives ff rather than a sign-extended value.
                int v = data[i] & 0xff;
                String hv = Integer.toHexString(v);
                // Single-digit values get a leading zero so each byte takes exactly two
                // characters; for example, 10 becomes 0a.
                if (hv.length() == 1) {
                    sb.append("0" + hv);
                } else {
                    sb.append(hv);
                }

            }
            // The result is uppercase, e.g. bytes {10, -1} give 0AFF.
            return sb.toString().toUpperCase();
        }
        return "";
    }

    // Decodes a hex string that was obfuscated with a rolling XOR.
    private static String decodeText(String text, int key) {
        try{
            int length = text.length() / 2;
            char []hex_char = text.toCharArray();
            byte []bytes = new byte[length];
            String hex_base = "0123456789abcdef";
            for(int i = 0; i < length; i++) {
                bytes[i] = (byte) (hex_base.indexOf(hex_char[2 * i]) << 4 | hex_base
                        .indexOf(hex_char[2 * i + 1]));
            }
            // This uses the same scheme as the copy in AesCipher, but with different constants, so
            // strings encoded for one class do not decode in the other.
            byte key_byte = (byte) (key ^ 3);
            byte last = (bytes[0] ^= 76);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (last ^ bytes[i] ^ key_byte);
                last = bytes[i];
            }
            return new String(bytes, "UTF-8");
        }catch (Exception e){}
        return "";
    }

    public static byte[] hexToBytes(String data) {
        if (data == null) {
            return null;
        }
        // An empty string returns null, not an empty array.
        if (data.length() < 1) {
            return null;
        }
        // With odd length the last character is ignored because only length/2 pairs are read. Any
        // non-hex character makes parseInt throw NumberFormatException.
        byte[] result = new byte[data.length() / 2];
        for (int i = 0; i < data.length() / 2; i++) {
            int high = Integer.parseInt(data.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(data.substring(i * 2 + 1, i * 2 + 2), 16);
            // For example, 7F gives 7*16+15 = 127, and FF gives 255, which the cast stores as -1.
            result[i] = (byte) (high * 16 + low);
        }

        return result;
    }

    public static String hashBytes(byte[] value) {
        String hash = "";
        try {
            MessageDigest md;
            md = MessageDigest.getInstance(decodeText("1f190b6e1d0501",1));
            md.update(value);
            byte[] bytes = md.digest();
            hash = bytesToHex(bytes);
        } catch (Exception e) {
        }
        return hash;
    }
}
