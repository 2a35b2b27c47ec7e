package cn.zenbedex.android.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shared preferences file in which the device-info library keeps its values.
 */
public final class PrefsHelper {

    private static final String NAME = "zenbedex_prefs";

    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
