package com.obrerel.lib.util;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's cipher of its own stored and sent strings (chat records, request params, event data):
 * AES with the key and mode of the native key manager (BPKeyManger, as AesUtil reads them), as
 * Base64 text. The same text always gives the same cipher text, and decrypt inverts encrypt; decrypt
 * answers null for a text it cannot read, which its callers take as "not encrypted".
 */
public final class StringCipher {

    private StringCipher() {
    }

    private static Cipher cipher(int mode) throws Exception {
        BPKeyManger keys = BPKeyManger.getInstance();
        Cipher cipher = Cipher.getInstance(keys.getECBPKCS5PADDINGFromJNI());
        cipher.init(mode, new SecretKeySpec(keys.getCBCIVFromJNI().getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** The text encrypted, as Base64 (null stays null). */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text that encrypt gave this cipher text for, or null when it is not one. */
    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim()));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns the name unchanged (decodes nothing). */
    public static String resolve(String name) {
        return name;
    }

    /** The params as a JSON object, encrypted. */
    public static String encryptParams(Map<String, String> params) {
        return params == null ? null : encrypt(new JSONObject(params).toString());
    }

    /**
     * Writes the whole of in to out encrypted (a shared .bpf file): AES with this cipher's PKCS5
     * padding, chained (CBC) from the given iv, under the key's UTF-8 bytes cut or zero-filled to
     * AES-128's 16. Closes both streams; true when all was written, false on any failure.
     */
    public static boolean encryptStream(InputStream in, OutputStream out, String iv, String key) {
        try (InputStream input = in; OutputStream output = out) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                byte[] part = cipher.update(buffer, 0, n);
                if (part != null) output.write(part);
            }
            output.write(cipher.doFinal());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
