package cn.zenbedex.android.u20a3u20b1PPPu20a3u20b1Pu20b1Pu20a3u20a3u20b1.u20b1Pu20b1u20b1u20b1u20a3u20a3u20a3u20b1u20b1u20b1Pu20a3;

import android.text.TextUtils;

public class u20b1u20a3u20b1u20a3u20b1u20a3u20a3Pu20b1u20a3 {

    /**
     * Decoded once, when the class is first loaded.
     */
    private static final String P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣ = P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("2f261c1a111c0d4e6e2601102f3a14", 125);

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    private static String P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣(String encoded, int key) {
        try {
            // An odd trailing hex character is ignored.
            int len = encoded.length() / 2;
            byte[] raw = new byte[len];
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < len; i++) {
                char high = chars[2 * i];
                char low = chars[2 * i + 1];
                raw[i] = (byte) ((("0123456789abcdef".indexOf(high) << 4) | "0123456789abcdef".indexOf(low)) & 255);
            }
            // The first byte uses the fixed mask 123, not this key.
            byte keyByte = (byte) (key ^ 106);
            raw[0] = (byte) (raw[0] ^ 123);
            // Each byte is XORed with the byte before it, which is already decoded, so the bytes
            // must be processed front to back.
            for (int i = 1; i < len; i++) {
                raw[i] = (byte) ((raw[i] ^ raw[i - 1]) ^ keyByte);
            }
            return new String(raw, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Null or empty input is always false; otherwise true only if it contains the decoded keyword.
     */
    public static boolean P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣(String deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo)) {
            return false;
        }
        String keyword = P₣₣₣P₣₣PPP₣₱₱₱PP₱₣₣("2f42787e7578692a0a4265744b5e70", 25);
        return deviceInfo.contains(keyword);
    }
}
