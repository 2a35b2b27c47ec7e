package app.liveness;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The liveness SDK's preferences (file prefsName, which follows the edition) and the small frame,
 * text and file checks that go with them. The screen and video sizes are the last screen
 * recording's, sent with the request data.
 */
public final class SharedPrefsUtils {
    public static String prefsName = "facelive_data";
    public static int screenWidth;
    public static int screenHeight;
    public static int videoWidth;
    public static int videoHeight;
    public static int rotation;

    private SharedPrefsUtils() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Reads a value of the default's type; a null default reads a string.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        try {
            if (defaultValue instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return prefs.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return prefs.getFloat(key, (Float) defaultValue);
            }
            return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Stored form of a config text (Base64, no line breaks); checkRiskConfig takes either form.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static JSONObject parseConfig(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Each list in the risk config names properties of one kind (packages, files, ...); the device
     * is risky when the device bridge finds any of them.
     */
    public static boolean checkRiskConfig(Context context, String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        String json = config.trim();
        if (!json.startsWith("{")) {
            try {
                json = new String(Base64.decode(json, Base64.DEFAULT), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        JSONObject object = parseConfig(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray values = object.optJSONArray(key);
            if (values == null || values.length() == 0) {
                continue;
            }
            List<String> properties = new ArrayList<>();
            for (int i = 0; i < values.length(); i++) {
                properties.add(values.optString(i));
            }
            List found = ReflectiveDeviceBridge.getInstance().getCustomProperty(context, key, properties);
            if (found != null && !found.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rotates an NV21 frame clockwise by 0, 90, 180 or 270 degrees; a 90 or 270 turn swaps width
     * and height.
     */
    public static byte[] rotateNv21(byte[] data, int width, int height, int degrees) {
        if (data == null || degrees % 360 == 0 || data.length < width * height * 3 / 2) {
            return data;
        }
        int frameSize = width * height;
        byte[] out = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[target(x, y, width, height, degrees)] = data[y * width + x];
            }
        }
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int index = frameSize + 2 * target(x, y, width / 2, height / 2, degrees);
                int source = frameSize + y * width + 2 * x;
                out[index] = data[source];
                out[index + 1] = data[source + 1];
            }
        }
        return out;
    }

    public static int target(int x, int y, int width, int height, int degrees) {
        switch ((degrees % 360 + 360) % 360) {
            case 90:
                return x * height + (height - 1 - y);
            case 180:
                return (height - 1 - y) * width + (width - 1 - x);
            case 270:
                return (width - 1 - x) * height + y;
            default:
                return y * width + x;
        }
    }

    /**
     * Shrinks the text, one sp at a time down to minSp, until it fits in maxLines after each
     * layout.
     */
    public static void fitText(final TextView view, final int maxLines, final int minSp) {
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            float sp = view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
            if (view.getLineCount() > maxLines && sp > minSp) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp - 1);
            }
        });
    }

    public static boolean isScreenRecordEnabled(Context context) {
        return DetectUtils.loadConfig(context).screenRecordMode != 0;
    }

    /**
     * Video is recorded only where an H.264 encoder exists.
     */
    public static boolean isVideoRecordSupported(Context context) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * A video is valid when the file is there and its duration can be read.
     */
    public static boolean isVideoValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null && Long.parseLong(duration) > 0;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
