package liveness;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The encoded extra info of a start request: the package, the device and the caller's extra text,
 * as Base64 JSON.
 */
public final class CodecUtils {
    private CodecUtils() {
    }

    public static String encodeInfo(Context context, String extra) {
        try {
            JSONObject info = new JSONObject()
                    .put("package_name", context.getPackageName())
                    .put("model", Build.MODEL)
                    .put("extra", extra == null ? "" : extra);
            return Base64.encodeToString(info.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            return "";
        }
    }
}
