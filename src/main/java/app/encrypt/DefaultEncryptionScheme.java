/*
 * AES/RSA scheme. wrapKey makes a fresh session key and returns it encrypted with the public key.
 * encryptPayload uses the key from the latest wrapKey, so a wrapKey call must come first.
 */
package app.encrypt;

public class DefaultEncryptionScheme implements EncryptionScheme {

    //会话密钥
    byte[] secretKey;

    //密钥密文
    String encryptedKey;

    @Override
    public String symmetricAlgorithm() {
        return "AES";
    }

    @Override
    public String asymmetricAlgorithm() {
        return "RSA";
    }

    @Override
    public String encryptPayload(String plaintext) {
        return EncryptionUtils.encryptData(secretKey, plaintext);
    }

    @Override
    public String wrapKey(String publicKey) {
        try {
            secretKey = EncryptionUtils.generateKey();
            return encryptedKey = EncryptionUtils.encryptKey(publicKey, secretKey);
        }  catch (Exception e) {
            return null;
        }
    }
}
