package com.galviza.gcd.sdk.util;

import android.provider.Settings;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.net.Headers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Values every request carries: nonce, time, SDK version, device data, and the signatures.
 */
public final class InitUtil {
    private static final String SDK_VERSION = "1.0.0";
    /** Requests come from the Android SDK. */
    private static final String APP_SOURCE = "2";

    private InitUtil() {
    }

    public static String nonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String requestTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String version() {
        return SDK_VERSION;
    }

    public static String appSource() {
        return APP_SOURCE;
    }

    /**
     * The Android id of the device.
     */
    public static String deviceId() {
        String id = Settings.Secure.getString(SdkUtils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String deviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }

    /**
     * RSA signature of the body text with the app key.
     */
    public static String signature(String content) {
        return RSA.sign((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * RSA signature of nonceStr, requestTime and bizInfo joined by '&'.
     */
    public static String signature(String nonceStr, String requestTime, String bizInfo) {
        return signature(nonceStr + "&" + requestTime + "&" + (bizInfo == null ? "" : bizInfo));
    }

    /**
     * Signature over the headers sorted by name, as key=value joined by '&'.
     */
    public static String signatureV2(Headers headers) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(headers.toMap()).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return signatureV2(builder.toString());
    }

    /**
     * HmacSHA256 of the text with the merchant sign key, Base64; SHA-256 when there is no key.
     */
    public static String signatureV2(String content) {
        try {
            byte[] data = (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
            String signKey = ConfigCenter.get().signKey;
            byte[] out;
            if (TextUtils.isEmpty(signKey)) {
                out = MessageDigest.getInstance("SHA-256").digest(data);
            } else {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                out = mac.doFinal(data);
            }
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
