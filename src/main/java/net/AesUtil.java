/*
 * Decodes Base64 text, AES-decrypts the bytes and reads the result as UTF-8. The key string and
 * the cipher transformation are both fetched from BPKeyManger on every call.
 */
package net;

import android.util.Base64;

import com.obrerel.lib.util.BPKeyManger;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

abstract class AesUtil {

  /**
   * decode holds the Android Base64 flags. Null or empty input is returned unchanged, and any
   * decode, decrypt or charset failure returns null.
   */
  public static String decryptBase64(String response, int decode) {
    if (response != null && !response.isEmpty()) {
      try {
        byte[] decodeByte = Base64.decode(response, decode);
        byte[] data = decryptAes(BPKeyManger.getInstance().getCBCIVFromJNI(), decodeByte);
        return new String(data, "utf-8");
      } catch (Exception e) {
        response = null;
      }
    }
    return response;
  }

  private static byte[] decryptAes(String encryptKey, byte[] encrypted)
      throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    // The key is the UTF-8 bytes of the string, so its byte length must be a valid AES key size or
    // init throws.
    SecretKeySpec skey = new SecretKeySpec(encryptKey.getBytes("utf-8"), "AES");
    Cipher cipher = Cipher.getInstance(BPKeyManger.getInstance().getECBPKCS5PADDINGFromJNI());
    cipher.init(Cipher.DECRYPT_MODE, skey);
    byte[] original = cipher.doFinal(encrypted);
    return original;
  }
}
