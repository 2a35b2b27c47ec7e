/*
 * Contract for a key-wrapping scheme, named by its symmetric and asymmetric algorithms.
 */
package app.encrypt;

public interface EncryptionScheme {
    String symmetricAlgorithm();
    String asymmetricAlgorithm();
    String wrapKey(String publicKey);
    String encryptPayload(String payload);
}
