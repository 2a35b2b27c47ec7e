package app.liveness;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * Licence time, request keys, device requirements and the detector model of the liveness SDK.
 */
public final class DeviceUtils {
    public static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private DeviceUtils() {
    }

    /**
     * Milliseconds until the installed licence expires (stored as "face_liveness_expiretime").
     */
    public static long getRemainingTime(Context context) {
        long expireTime = (Long) SharedPrefsUtils.get(context, "face_liveness_expiretime", 0L);
        return expireTime - System.currentTimeMillis();
    }

    /**
     * A fresh 32-character key for one request's answer.
     */
    public static String createRequestKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return key.toString();
    }

    /**
     * The detector needs Android 5 or later on ARM or x86.
     */
    public static boolean hasRequiredFeatures() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm") || abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Configured actions must be positive and appear once each.
     */
    public static boolean validateConfigItems(int[] items) {
        if (items == null || items.length == 0) {
            return false;
        }
        Set<Integer> seen = new HashSet<>();
        for (int item : items) {
            if (item <= 0 || !seen.add(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the detector model (from path, else the given bytes) where DetectUtils.loadModel reads
     * it; false when there is no model.
     */
    public static boolean loadModel(Context context, String path, byte[] model) {
        byte[] data = !TextUtils.isEmpty(path) ? DetectUtils.readFile(new File(path)) : model;
        if (data == null || data.length == 0) {
            return false;
        }
        File dir = new File(context.getFilesDir(), "facelive_model");
        return DetectUtils.writeFile(data, new File(dir, "model").getAbsolutePath());
    }
}
