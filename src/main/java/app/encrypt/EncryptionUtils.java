package app.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES and RSA steps of DefaultEncryptionScheme: a fresh AES session key, the key wrapped with
 * the server's RSA public key, and the payload encrypted with the session key. Results are
 * Base64 without line breaks.
 */
public final class EncryptionUtils {

    private EncryptionUtils() {
    }

    /** A new 128-bit AES key. */
    public static byte[] generateKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        return generator.generateKey().getEncoded();
    }

    /** The key encrypted with the Base64 (X.509) RSA public key. */
    public static String encryptKey(String publicKey, byte[] key) throws Exception {
        PublicKey rsaKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Decoder.decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        return Base64.encodeToString(cipher.doFinal(key), Base64.NO_WRAP);
    }

    /** The UTF-8 text encrypted with the AES key, or null when there is no key or it fails. */
    public static String encryptData(byte[] key, String plaintext) {
        if (key == null || plaintext == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8)),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
