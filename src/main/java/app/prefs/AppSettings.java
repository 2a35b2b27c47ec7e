package app.prefs;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * The app's key-value settings, kept in MMKV's default store. MMKV must have been initialised
 * (MMKV.initialize) before the first call. Putting a null string removes the key.
 */
public final class AppSettings {

    /** The user's chat setting: 1 limits who may open a chat with the user. */
    public static final String CHAT_SETTING_KEY = "chat_setting";

    private AppSettings() {
    }

    private static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public static void putString(String key, String value) {
        if (value == null) {
            kv().removeValueForKey(key);
        } else {
            kv().encode(key, value);
        }
    }

    public static String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        kv().encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return kv().decodeInt(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        kv().encode(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        kv().encode(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return kv().decodeLong(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        kv().encode(key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return kv().decodeFloat(key, defaultValue);
    }

    /**
     * Stores value as JSON; a null value removes the key.
     */
    public static void putObject(String key, Object value) {
        putString(key, value == null ? null : new Gson().toJson(value));
    }

    /**
     * Reads the JSON stored by putObject as type; null when the key is missing or the JSON does
     * not parse.
     */
    public static Object getObject(String key, Type type) {
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean contains(String key) {
        return kv().containsKey(key);
    }

    public static void remove(String key) {
        kv().removeValueForKey(key);
    }
}
