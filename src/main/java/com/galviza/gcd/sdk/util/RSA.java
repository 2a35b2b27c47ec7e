/*
 * Signs a byte array with SHA1WithRSA, using a PKCS#8 private key read as Base64 from
 * ConfigCenter.get().key. It returns the signature as Base64 text.
 */
package com.galviza.gcd.sdk.util;

import android.util.Base64;

import com.galviza.gcd.sdk.config.ConfigCenter;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSA {

    /**
     * 签名算法
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    /**
     * 算法
     */
    private static final String KEY_ALGORITHM = "RSA";

    /**
     * The key is decoded and rebuilt on every call. Any exception from decoding, key parsing or
     * signing ends in an empty string instead of a signature.
     */
    public static String sign(byte[] content) {
        try {
            byte[] keyBytes = Base64.decode(ConfigCenter.get().key, Base64.NO_WRAP);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(key);
            signature.update(content);
            byte[] bytes1 = signature.sign();
            // NO_WRAP keeps the Base64 signature on a single line with no newline characters.
            return new String(Base64.encode(bytes1, Base64.NO_WRAP));
        } catch (Exception e) {

        }
        return "";
    }
}
