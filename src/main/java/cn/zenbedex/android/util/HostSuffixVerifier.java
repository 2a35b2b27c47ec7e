/*
 * Accepts a TLS hostname only when three checks pass: the hostname ends with one fixed suffix, the
 * session's peer host ends with another, and the platform's default HTTPS hostname verifier also
 * accepts it. Every other host is rejected. Both suffixes are computed by the private decode
 * helper.
 */
package cn.zenbedex.android.util;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主备域名 证书校验
 */
class HostSuffixVerifier implements HostnameVerifier {

    // Decodes an obfuscated hex-encoded string
    private static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            // Uses the same hex-to-byte and chained-XOR steps as the thread factory's helper, but
            // with different constants. Any exception yields an empty string, for example empty
            // input failing at bytes[0].
            byte mask = (byte) (key ^ 0x32);
            byte current = (byte) (bytes[0] ^ 0x5b);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }
        if (hostname.endsWith(decode("751a5b414943515b00004b51", 114))) {
            // The default verifier is evaluated last, so it is consulted only after both suffix
            // checks succeed.
            return session.getPeerHost().endsWith(decode("7554150f070d1f154e4e051f", 60))
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
        return false;
    }
}
