/*
 * Symmetric encryption helpers built on javax.crypto. encrypt runs the cipher and returns the
 * ciphertext as uppercase hex text encoded back to bytes. decrypt reverses this: it turns the hex
 * text back into raw bytes before running the cipher. The key algorithm, transformation and
 * charset names are stored as hex strings and turned into text by decodeText on every call.
 */
package cn.zenbedex.android.device.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    final private static String textA = decodeText("5b16055c02",95);
    final private static String textB = decodeText("6f7163",61);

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
            // Each byte after the first is XORed with the byte decoded just before it and a byte
            // derived from the key. The first byte uses a fixed mask instead, so the bytes must be
            // decoded in order.
            byte key_byte = (byte) (key ^ 72);
            byte last = (bytes[0] ^= 46);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (last ^ bytes[i] ^ key_byte);
                last = bytes[i];
            }
            return new String(bytes, "UTF-8");
        }catch (Exception e){}
        // Any exception, such as empty input failing at bytes[0], is swallowed and gives an empty
        // string.
        return "";
    }

    public static byte[] encrypt(byte[] data, byte[] key) {

        // Null data or a null key returns null instead of throwing.
        if (data == null || key == null) {
            return null;
        }
        try {

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, decodeText("6f3426",120));
            Cipher cipher = Cipher.getInstance(decodeText("6f56442e3854533f2d495a4234376357525f555b",26));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encrypted = cipher.doFinal(data);

            return HashUtil.bytesToHex(encrypted).getBytes(decodeText("5b35267f21",124));
        } catch (Exception e) {
            return null;

        }

    }

    /**
     * Unlike encrypt, this method lets exceptions reach the caller. data must be hex text of the
     * kind encrypt produces.
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception{
        if (data == null || key == null) {
            return null;
        }

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, decodeText("6f081a",68));
        Cipher cipher = Cipher.getInstance(decodeText("6f2b395345292e425034273f494a1e2a2f222826",103));
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

        byte[] original = cipher.doFinal(HashUtil.hexToBytes(new String(data, decodeText("5b06154c12",79))));
        return original;

    }
}
